/*
 * Tests of RxTransformErrorCallAdapterFactory wired into Retrofit with Gson, against a JDK
 * HttpServer on a free loopback port. One path answers 401 with a JSON envelope and another
 * answers 502 with plain text. The factory turns such HTTP errors into DealException, taking the
 * code and message from the envelope, or the HTTP status when there is none. A refused connection
 * reaches the subscriber as the original ConnectException.
 */
package com.tang.common.http

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import com.tang.common.http.exception.DealException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

/** How failed calls reach the screens: the error a subscriber gets for each kind of failure. */
class RxTransformErrorCallAdapterFactoryTest {
    interface Api {
        @GET("{case}")
        fun call(@Path("case") case: String): Observable<JsonObject>
    }

    /**
     * Port 0 makes the system choose a free port, read back later through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        fun reply(path: String, code: Int, body: String) = createContext("/$path") { ex ->
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        reply("envelope", 401, "{\"code\":\"1021\",\"message\":\"token error\",\"data\":null}")
        reply("plain", 502, "Bad Gateway")
        start()
    }

    private fun api(port: Int) = Retrofit.Builder()
        .baseUrl("http://127.0.0.1:$port/")
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxTransformErrorCallAdapterFactory.createWithScheduler(Schedulers.trampoline()))
        .build().create(Api::class.java)

    /**
     * trampoline runs work on the calling thread; the test observer still waits for the terminal
     * event, and single() requires exactly one error.
     */
    private fun errorOf(case: String, port: Int = server.address.port): Throwable =
        api(port).call(case).test().apply { awaitTerminalEvent() }.errors().single()

    @After
    fun stop() = server.stop(0)

    @Test
    fun httpErrorsBecomeDealExceptionsWithTheServerCode() {
        val envelope = errorOf("envelope") as DealException
        assertEquals("1021", envelope.code)
        assertEquals("token error", envelope.message)

        val plain = errorOf("plain") as DealException
        assertEquals("502", plain.code)
    }

    @Test
    fun networkErrorsPassUnchanged() {
        // Binds a free loopback port and closes it at once, leaving a port where the connection is
        // expected to be refused.
        val closedPort = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        assertTrue(errorOf("envelope", closedPort) is ConnectException)
    }
}
