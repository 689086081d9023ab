/*
 * Collects Option elements that sit directly under List, with no wrapper element, into items,
 * which stays null when none appear.
 */
package com.jalnovia.lib.protocol.bean.nvt

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Parcelize
@Root(name = "List", strict = false)
data class MMOptionList(

    @field:ElementList(name = "Option", inline = true, required = false)
    var items: List<MMOption>? = null

) : Parcelable
