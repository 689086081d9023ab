/*
 * Wraps a nullable list of Banner entries so the whole set parcels together.
 */
package com.tang.main.data_dalvalin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BannerBean(
    var list: List<Banner>? = null
) : Parcelable
