package com.tang.common.lifecycle

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.ScopeProvider
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * AutoDispose scope that ends when the owner's lifecycle reaches the given event (or is already
 * destroyed), so subscriptions made with autoDisposable(scopeProvider) are disposed then.
 */
class AndroidLifecycleScopeProvider private constructor(
    private val owner: LifecycleOwner,
    private val untilEvent: Lifecycle.Event
) : ScopeProvider {

    override fun requestScope(): CompletableSource {
        val scope = Completable.create { emitter ->
            val lifecycle = owner.lifecycle
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                emitter.onComplete()
                return@create
            }
            val observer = LifecycleEventObserver { _, event ->
                if (event == untilEvent || event == Lifecycle.Event.ON_DESTROY) emitter.onComplete()
            }
            lifecycle.addObserver(observer)
            emitter.setCancellable { AndroidSchedulers.mainThread().scheduleDirect { lifecycle.removeObserver(observer) } }
        }
        // Lifecycle observers may only be added on the main thread.
        return if (Looper.myLooper() == Looper.getMainLooper()) scope else scope.subscribeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        @JvmStatic
        fun from(owner: LifecycleOwner, untilEvent: Lifecycle.Event): AndroidLifecycleScopeProvider =
            AndroidLifecycleScopeProvider(owner, untilEvent)
    }
}
