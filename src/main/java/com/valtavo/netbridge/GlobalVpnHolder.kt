/*
 * Holds the ContextProvider; init must run before context is read, or the lateinit field throws.
 */
package com.valtavo.netbridge

import android.content.Context

object GlobalVpnHolder {
    private lateinit var contextProvider: ContextProvider

    fun init(contextProvider: ContextProvider) {
        this.contextProvider = contextProvider
    }

    val context: Context
        get() = contextProvider.appContext
}
