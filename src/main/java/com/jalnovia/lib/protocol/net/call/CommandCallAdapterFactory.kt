/*
 * Lets API methods be declared `suspend fun x(..): CommandResult<T>`: the reply bean the converter
 * built is unwrapped (MStar code 0, His success, Yizhi result 0) into Success, and any other reply,
 * HTTP error or I/O failure becomes Error, so callers never see an exception.
 */
package com.jalnovia.lib.protocol.net.call

import com.jalnovia.lib.protocol.bean.his.HisBean
import com.jalnovia.lib.protocol.bean.mstart.MStartBean
import com.jalnovia.lib.protocol.bean.yizhi.YiZhiBean
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Retrofit asks each call adapter factory in turn, and a null return passes the method on to the
 * next one; only `Call<CommandResult<T>>` return types are handled here.
 */
class CommandCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A raw `Call` with no type argument also returns null, since it cannot carry a
        // `CommandResult`.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        // For `Call<CommandResult<Foo>>` this is `CommandResult<Foo>`, so a `Call` of any other
        // type is left to the other factories.
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != CommandResult::class.java) return null
        return object : CallAdapter<Any, Call<CommandResult<Any?>>> {
            // the whole CommandResult<T>: CommandConverterFactory reads T from it
            override fun responseType(): Type = resultType
            /**
             * The delegate parses the body with the converter chosen for `responseType`, and the
             * wrapper unwraps that parsed bean.
             */
            override fun adapt(call: Call<Any>): Call<CommandResult<Any?>> = CommandCall(call)
        }
    }

    private class CommandCall(private val delegate: Call<Any>) : Call<CommandResult<Any?>> {
        override fun enqueue(callback: Callback<CommandResult<Any?>>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // Any HTTP status reaches this method, so `toResult` must sort successes from
                    // failures itself.
                    callback.onResponse(this@CommandCall, Response.success(toResult(response)))
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    // Network failures are also delivered through `onResponse`, as a successful
                    // `Response` holding an `Error`; this wrapper never calls
                    // `callback.onFailure`.
                    callback.onResponse(this@CommandCall, Response.success(CommandResult.Error(t.message ?: t.toString())))
                }
            })
        }

        /**
         * The blocking path mirrors `enqueue`, but it only catches `Exception`, so a `Throwable`
         * that is not an `Exception` still propagates to the caller.
         */
        override fun execute(): Response<CommandResult<Any?>> = Response.success(
            try {
                toResult(delegate.execute())
            } catch (e: Exception) {
                CommandResult.Error(e.message ?: e.toString())
            }
        )

        /**
         * Unwraps the known bean families by their own success flags, and passes any other body
         * through unchanged as `Success`.
         */
        private fun toResult(response: Response<Any>): CommandResult<Any?> {
            // A non-2xx reply becomes, for example, "HTTP 500", and its body is never read.
            if (!response.isSuccessful) return CommandResult.Error("HTTP ${response.code()}")
            // A null body falls to the else branch and becomes `Success(null)`.
            return when (val body = response.body()) {
                is MStartBean<*> -> if (body.code == 0) CommandResult.Success(body.config) else CommandResult.Error(body.msg)
                is HisBean<*> -> if (body.success) CommandResult.Success(body.data) else CommandResult.Error(body.data.toString())
                is YiZhiBean<*> -> if (body.result == 0) CommandResult.Success(body.info) else CommandResult.Error(body.info.toString())
                else -> CommandResult.Success(body)
            }
        }

        /**
         * The clone wraps a clone of the delegate, so the copy keeps the same unwrapping.
         */
        override fun clone(): Call<CommandResult<Any?>> = CommandCall(delegate.clone())
        override fun isExecuted() = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled() = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
