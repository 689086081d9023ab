/*
 * Maps a List XML reply carrying an SSID and passphrase onto a Parcelable object. Both elements
 * are required.
 */
package com.tang.core.data_cam

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Parcelize
@Root(name = "List")
data class XmlSsidData(
        @field:Element(name = "SSID")
        var ssid: String? = null,
        @field:Element(name = "PASSPHRASE")
        var passphrase: String? = null
) : Parcelable
