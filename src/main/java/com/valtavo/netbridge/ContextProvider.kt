/*
 * Supplies an application Context to code that cannot obtain one itself.
 */
package com.valtavo.netbridge

import android.content.Context

interface ContextProvider {
    val appContext: Context
}
