/*
 * Turns a view's clicks into an Observable so that throttleFirst can drop taps and AutoDispose can
 * end the subscription with the scope.
 */
package com.tang.common.utils

import android.view.View
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Click listeners that ignore repeated taps: after a click, further clicks within the delay are
 * dropped. The listener lives until the scope (the screen) ends.
 */
class QuickClick {
    companion object {
        private const val DEFAULT_DELAY = 500L

        fun setOnClickListener(view: View, scopeProvider: ScopeProvider, block: () -> Unit) {
            setOnClickListener(view, DEFAULT_DELAY, scopeProvider, block)
        }

        fun setOnClickListener(view: View, delay: Long, scopeProvider: ScopeProvider, block: () -> Unit) {
            // Each click emits Unit. throttleFirst, timed on the main thread, passes the first
            // click and drops the rest for delay ms. For example, with taps at 0, 300 and 600 ms
            // and a 500 ms delay, block runs at 0 and 600.
            Observable.create<Unit> { emitter ->
                view.setOnClickListener { emitter.onNext(Unit) }
                // When the subscription is disposed, the view's listener is cleared, so the view
                // no longer calls into the emitter.
                emitter.setCancellable { view.setOnClickListener(null) }
            }.throttleFirst(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe { block() }
        }

        /**
         * Without this JVM name, the extension would compile to the same signature as the
         * three-argument overload above and clash with it.
         */
        @JvmName("setViewOnClickListener")
        fun View.setOnClickListener(scopeProvider: ScopeProvider, block: () -> Unit) {
            setOnClickListener(this, DEFAULT_DELAY, scopeProvider, block)
        }
    }
}
