/*
 * Supplies the application Context that GlobalUtilsHolder.init stores.
 */
package com.tang.utils.utils

import android.content.Context

interface ContextProvider {
    fun getAppContext(): Context
}
