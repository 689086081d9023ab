/*
 * Models one state of an asynchronous call: idle, loading, success with data, or one of two
 * failure forms. Idle and Loading are typed as Nothing, so with the covariant T each factory can
 * return them as any RxResult<T>.
 */
package com.tang.common.http

import com.tang.common.http.handler.ExceptionUtil
import com.tang.common.http.module.RestError

/**
 * 统一的返回数据的封装类。
 */
sealed class RxResult<out T> {

    data class Success<out T>(val data: T) : RxResult<T>()

    object Idle : RxResult<Nothing>()

    object Loading : RxResult<Nothing>()

    data class RxFailure(val restError: RestError) : RxResult<Nothing>()

    data class Failure(val error: Throwable) : RxResult<Nothing>()

    companion object {

        fun <T> success(result: T): RxResult<T> {
            return Success(result)
        }

        fun <T> idle(): RxResult<T> {
            return Idle
        }

        fun <T> loading(): RxResult<T> {
            return Loading
        }

        fun <T> failure(error: Throwable): RxResult<T> {
            return Failure(error)
        }

        /**
         * The throwable goes through ExceptionUtil.generateRestError into a RestError, whereas
         * failure keeps the raw Throwable.
         */
        fun <T> rxfailure(restError: Throwable): RxResult<T> {
            return RxFailure(ExceptionUtil.generateRestError(restError))
        }

    }

}
