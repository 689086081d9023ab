package com.tang.common.permission

/** One explanation row on the permission screen. */
data class PermissionInfoData(val title: String, val content: String)
