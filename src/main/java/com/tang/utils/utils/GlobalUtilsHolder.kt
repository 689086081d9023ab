package com.tang.utils.utils

import android.content.Context

/**
 * Holds the application context for the utils layer; the application calls init(this) in onCreate.
 * Read as the property `context`, or as getContext(), which is null before init.
 */
object GlobalUtilsHolder {
    @get:JvmName("requireContext")
    lateinit var context: Context
        private set

    fun init(contextProvider: ContextProvider) {
        context = contextProvider.getAppContext()
    }

    fun getContext(): Context? = if (::context.isInitialized) context else null
}
