/*
 * mapOfData for a single CommandResult, the form the command classes chain their replies with:
 * each becomes a one-element Flow that the Flow overloads in TransFormExt.kt continue.
 */
package com.jalnovia.lib.protocol.command

import com.jalnovia.lib.protocol.net.call.CommandResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

inline fun <T, reified R> CommandResult<T>.mapOfData(crossinline action: suspend (value: T?) -> R): Flow<R> =
    flowOf(this).mapOfData(action)

@JvmName("mapOfResult")
inline fun <T, reified R> mapOfData(result: CommandResult<T>, crossinline action: suspend (value: T?) -> R): Flow<R> =
    result.mapOfData(action)

inline fun <T, R, reified S> mapOfData(
    flow: Flow<S>,
    request: CommandResult<T>,
    crossinline action: suspend (value: S, data: T?) -> R
): Flow<R> = flow.mapOfData(request, action)
