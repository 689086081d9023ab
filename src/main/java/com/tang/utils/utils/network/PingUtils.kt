/*
 * Probes each network the device knows about for a reachable host, one network at a time. For
 * each, it binds the whole process to that network, resolves the host name with a time limit, then
 * runs the system ping binary once against the resolved address. The first network whose ping
 * exits with code 0 stays bound and is returned with true. If none succeeds, the binding is
 * cleared and (false, null) is returned. Both suspend probes run on the IO dispatcher and share
 * resolveDomainWithTimeout; isDalvaLinAvailable also logs per-stage timings.
 */
package com.tang.utils.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.tang.utils.utils.GlobalUtilsHolder
import com.tang.utils.utils.log.LogUtil
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.text.trimIndent

class PingUtils {
    companion object {
        private val TAG = PingUtils::class.java.simpleName
        private val baseDomainDebug = "app.debug-host.example"
        private val baseDomainRelease = "app.release-host.example"


        suspend fun isGoogleAvailable(): Pair<Boolean, Network?> = withContext(Dispatchers.IO) {

            val connectivityManager = GlobalUtilsHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val allNetworks = connectivityManager.allNetworks

            for (network in allNetworks) {
                try {
                    // Binding first makes this process's DNS lookup below go through the network
                    // under test.
                    connectivityManager.bindProcessToNetwork(network)
                    // A null result means the lookup failed or took over 2 seconds, so the next
                    // network is tried.
                    val resolvedIp = resolveDomainWithTimeout("maps.google.com", 2) ?: continue
                    val process = Runtime.getRuntime().exec("/system/bin/ping -c 1 $resolvedIp")
                    // The finally block destroys the process even if waitFor throws, such as on
                    // interruption.
                    val exitCode = try { process.waitFor() } finally { process.destroy() }
                    // Exit code 0 means ping got a reply, so the network is left bound for the
                    // caller.
                    if (exitCode == 0) {
                        connectivityManager.bindProcessToNetwork(network)
                        LogUtil.d(TAG, "ping通google map。绑定网络:$network")
                        return@withContext Pair(true, network)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Reached only when no network passed; null restores default routing for the process.
            connectivityManager.bindProcessToNetwork(null)
            return@withContext Pair(false, null)
        }

        suspend fun isDalvaLinAvailable(): Pair<Boolean, Network?> = withContext(Dispatchers.IO) {
            val t1 = System.currentTimeMillis()
            val connectivityManager = GlobalUtilsHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val allNetworks = connectivityManager.allNetworks

            for (network in allNetworks) {
                try {
                    // This t1 shadows the outer one, so totalCost covers only the current
                    // network's attempt, not earlier failed ones.
                    val t1 = System.currentTimeMillis()

                    connectivityManager.bindProcessToNetwork(network)

                    // A malformed URL property makes getDomain throw, which the catch below logs
                    // before moving to the next network.
                    val domainToPing =getDomain()
                   val t2 = System.currentTimeMillis()
                    val resolvedIp = resolveDomainWithTimeout(domainToPing, 2)

                    val t3 = System.currentTimeMillis()
                    if (resolvedIp == null) {
                        LogUtil.d(TAG, "【解析域名失败】 耗时: ${t3 - t2} ms")
                        continue
                    }

                    val t4 = System.currentTimeMillis()

                    // The "regtiger.ping" property can replace the ping binary path; -w 2 limits
                    // ping's own run to 2 seconds.
                    val process = Runtime.getRuntime().exec("${System.getProperty("regtiger.ping", "/system/bin/ping")} -c 1 -w 2 $resolvedIp")
                    val exitCode = try { process.waitFor() } finally { process.destroy() }

                    val t5 = System.currentTimeMillis()
                    if (exitCode == 0) {
                        val totalCost = System.currentTimeMillis() - t1
                        LogUtil.d(TAG, """ 【Ping成功】 dns: ${t3 - t2} ms  Ping: ${t5 - t4} ms 总检测耗时: $totalCost ms """.trimIndent())
                        return@withContext Pair(true, network)  // 返回对应的Network
                    } else {
                        LogUtil.d(TAG, "【Ping失败】网络: $network, IP: $resolvedIp, 耗时: ${t5 - t4} ms")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.d(TAG, "【网络检测异常】网络: $network, 异常信息: ${e.message}")
                }
            }
            connectivityManager.bindProcessToNetwork(null)
            val t6 = System.currentTimeMillis()

            LogUtil.d(TAG, "【网络检测结束】无可用网络, 总耗时: ${t6 - t1} ms")


            return@withContext Pair(false, null)
        }

        /**
         * Each call uses a fresh single-thread executor, so one slow lookup cannot hold up
         * another. Returns the first resolved address as text, or null on an unknown host, on
         * timeout, or on any other failure from get.
         */
        fun resolveDomainWithTimeout(domain: String, timeoutSeconds: Long): String? {
            val executor = Executors.newSingleThreadExecutor()
            val future: Future<String?> = executor.submit(Callable {
                try {
                    InetAddress.getByName(domain).hostAddress
                } catch (e: UnknownHostException) {
                    null
                }
            })
            return try {
                future.get(timeoutSeconds, TimeUnit.SECONDS)
            } catch (e: TimeoutException) {
                // Cancelling with true interrupts the worker thread.
                future.cancel(true)
                null
            } catch (e: Exception) {
                null
            } finally {
                // Shutdown lets the worker thread end once its task finishes.
                executor.shutdown()
            }
        }


        private fun getDomain() = System.getProperty("regtiger.cloud.url")?.let { java.net.URI(it).host } ?: baseDomainRelease

    }
}
