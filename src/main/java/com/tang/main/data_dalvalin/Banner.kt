/*
 * Describes one banner entry passed as a Parcelable; every field is mutable and nullable,
 * defaulting to null.
 */
package com.tang.main.data_dalvalin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Banner(
    var id: Int? = null,
    var image: String? = null,
    var link: String? = null,
    var title: String? = null,
    var localImage: String? = null,
    var link_area: Int? = null,
    var imageMipmap: Int? = null
) : Parcelable
