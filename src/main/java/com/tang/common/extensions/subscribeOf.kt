/*
 * Subscribe helpers for RxJava 2 `Observable` and `Flowable` that take the error handler first, so
 * the success handler can be a trailing lambda. Each helper returns the `Disposable`; two of them
 * also add it to a `CompositeDisposable`.
 */
package com.tang.common.extensions

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Subscribes with an error handler, an optional completion handler and the success handler. */
fun <T> Observable<T>.subscribeOf(
    onError: (Throwable) -> Unit,
    onComplete: (() -> Unit)? = null,
    success: (T) -> Unit
): Disposable = subscribe({ success(it) }, { onError(it) }, { onComplete?.invoke() })

/**
 * A completion handler is optional; when it is null, completion is ignored.
 */
fun <T> Flowable<T>.subscribeOf(
    onError: (Throwable) -> Unit,
    onComplete: (() -> Unit)? = null,
    success: (T) -> Unit
): Disposable = subscribe({ success(it) }, { onError(it) }, { onComplete?.invoke() })

/**
 * This two-handler form has no completion handler.
 */
fun <T> Flowable<T>.subscribeOf(onError: (Throwable) -> Unit, back: (T) -> Unit): Disposable =
    subscribe({ back(it) }, { onError(it) })

/** Subscribes and keeps the subscription in compositeDisposable, so the owner can dispose it. */
fun <T> Flowable<T>.subscribeOf(
    compositeDisposable: CompositeDisposable,
    onError: (Throwable) -> Unit,
    onNext: (T) -> Unit
): Disposable = subscribe({ onNext(it) }, { onError(it) }).also { compositeDisposable.add(it) }

@JvmName("subscribeFlowableOf")
fun <T> subscribeOf(
    flowable: Flowable<T>,
    compositeDisposable: CompositeDisposable,
    onError: (Throwable) -> Unit,
    onNext: (T) -> Unit
): Disposable = flowable.subscribeOf(compositeDisposable, onError, onNext)
