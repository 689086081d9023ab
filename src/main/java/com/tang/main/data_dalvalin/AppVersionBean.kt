/*
 * Holds app version details parsed by Gson and passed between Android components as a Parcelable;
 * every field is a nullable string.
 */
package com.tang.main.data_dalvalin

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppVersionBean(
    @SerializedName("buildId")
    val build_id: String? = null,
    val description: String? = null,
    @SerializedName("mustUpdated")
    val must_updated: String? = null,
    @SerializedName("apkLink")
    val pkg_link: String? = null,
    @SerializedName("playLink")
    val play_link: String?  =null,
    @SerializedName("popWindows")
    val pop_windows: String? = null,
    @SerializedName("publishTime")
    val publish_time: String? = null,
    @SerializedName("systemType")
    val system_type: String? = null,
    val title: String? = null,
    @SerializedName("versionName")
    val version_name: String? = null
) : Parcelable
