package com.tang.common.permission

/** Answers of PermissionActivity's request. */
interface PermissionCallback {
    /** Denied, and the system would show a rationale before asking again. */
    fun shouldShowRational(permission: String)

    /** Denied for good ("don't ask again"). */
    fun onPermissionReject(permission: String)

    /** All granted; special is the request's special code. */
    fun onPermissionGranted(special: Int)
}
