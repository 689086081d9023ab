/*
 * Base of the newer screens' view models: one state value (null until first set) and a stream of
 * one-off effects, both changed only from work started by intent on the main thread.
 */
package com.jalnovia.lib.mvi.viewmodel

import androidx.lifecycle.ViewModel
import com.tang.common.mvi.effect.XEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class MviViewModel<S, E : XEffect> : ViewModel() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val _state = MutableStateFlow<S?>(null)
    val state: StateFlow<S?> = _state

    private val _effect = MutableSharedFlow<XEffect>(extraBufferCapacity = 16)
    val effect: SharedFlow<XEffect> = _effect

    protected fun intent(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    protected fun updateState(reducer: (S?) -> S?) = _state.update(reducer)

    protected suspend fun sendEffect(effect: XEffect) = _effect.emit(effect)

    override fun onCleared() = scope.cancel()
}
