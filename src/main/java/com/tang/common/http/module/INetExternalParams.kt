package com.tang.common.http.module

/** What the app tells a network client: the base URL and whether it is a release build. */
interface INetExternalParams {
    fun baseUrl(): String

    fun isRelease(): Boolean
}
