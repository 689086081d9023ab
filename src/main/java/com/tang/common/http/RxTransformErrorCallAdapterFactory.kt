package com.tang.common.http

import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.tang.common.http.exception.DealException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Retrofit's RxJava2 call adapter with the errors mapped to what the screens check: an HTTP error
 * becomes a DealException carrying the envelope's code/message (or the HTTP code and reason when
 * the body is no envelope); other errors (network, conversion) pass unchanged.
 */
class RxTransformErrorCallAdapterFactory private constructor(
    private val original: RxJava2CallAdapterFactory
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val wrapped = original.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = wrapped.responseType()

            override fun adapt(call: Call<Any>): Any = when (val adapted = wrapped.adapt(call)) {
                is Observable<*> -> adapted.onErrorResumeNext { t: Throwable -> Observable.error(mapError(t)) }
                is Flowable<*> -> adapted.onErrorResumeNext { t: Throwable -> Flowable.error(mapError(t)) }
                is Single<*> -> adapted.onErrorResumeNext { t: Throwable -> Single.error(mapError(t)) }
                is Maybe<*> -> adapted.onErrorResumeNext { t: Throwable -> Maybe.error(mapError(t)) }
                is Completable -> adapted.onErrorResumeNext { t: Throwable -> Completable.error(mapError(t)) }
                else -> adapted
            }
        }
    }

    companion object {
        @JvmStatic
        fun createWithScheduler(scheduler: Scheduler): RxTransformErrorCallAdapterFactory =
            RxTransformErrorCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(scheduler))

        fun mapError(t: Throwable): Throwable = when (t) {
            is HttpException -> {
                val body = try {
                    t.response()?.errorBody()?.string()
                } catch (e: Exception) {
                    null
                }
                val envelope = try {
                    body?.let { JsonParser.parseString(it) }?.takeIf { it.isJsonObject }?.asJsonObject
                } catch (e: JsonParseException) {
                    null
                }
                if (envelope != null && envelope.has("code")) {
                    DealException(envelope.get("message")?.takeIf { !it.isJsonNull }?.asString, envelope.get("code").asString, body)
                } else {
                    DealException(t.message(), t.code().toString(), body ?: "")
                }
            }
            else -> t
        }
    }
}
