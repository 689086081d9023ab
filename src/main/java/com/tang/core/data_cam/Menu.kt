/*
 * Describes one titled menu from a device's XML menu list and the items under it, read by Simple
 * XML. strict = false lets the parser skip elements and attributes that are not mapped here.
 * inline = true means each item element sits directly under menu with no wrapper element.
 * Parcelize lets a parsed menu travel in an Intent or Bundle.
 */
package com.tang.core.data_cam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

/** MStar/AIT 菜单 XML 的一项：<menu title="Flicker"><item id="50Hz">50Hz</item>...</menu> */
@Parcelize
@Root(name = "menu", strict = false)
data class Menu(
    @field:Attribute(name = "title", required = false)
    var title: String? = null,
    @field:ElementList(entry = "item", inline = true, required = false)
    var items: MutableList<Item>? = null
) : Parcelable {
    /**
     * id comes from the item's attribute and value from its text; either is null when absent.
     */
    @Parcelize
    @Root(name = "item", strict = false)
    data class Item(
        @field:Attribute(name = "id", required = false)
        var id: String? = null,
        @field:Text(required = false)
        var value: String? = null
    ) : Parcelable
}
