/*
 * Provides one shared fixed pool of five threads, created lazily on first access and returned to
 * every caller.
 */
package com.tang.core.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** 线程池 */
object ThreadPoolProxyFactory {
    private val normal: ExecutorService by lazy { Executors.newFixedThreadPool(5) }

    @JvmStatic
    fun getNormalThreadPoolProxy(): ExecutorService = normal
}
