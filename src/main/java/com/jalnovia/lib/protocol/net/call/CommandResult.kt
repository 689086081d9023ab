package com.jalnovia.lib.protocol.net.call

/** A device reply as the command classes see it: the unwrapped data, or why the request failed. */
sealed class CommandResult<out T> {
    data class Success<out T>(val data: T?) : CommandResult<T>()
    data class Error(val message: String?) : CommandResult<Nothing>()
}
