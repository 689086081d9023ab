/*
 * Extension helpers that unwrap CommandResult values, singly or per Flow element, passing Success
 * data to a mapper and either throwing an Exception for Error or handing the mapper null.
 */
package com.jalnovia.lib.protocol.command

import com.jalnovia.lib.protocol.net.call.CommandResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * description: 使用默认的函数来进行映射转换
 */
@Throws(Exception::class)
fun <T, R> CommandResult<T>.toDataAndCatch(action: ((T?) -> R)? = null): CommandResult<R>? {
    return when (this) {
        is CommandResult.Success -> {
            // With no mapper even a Success yields null, so callers must pass action to get any
            // data back.
            if (action == null) null
            else {
                CommandResult.Success(action.invoke(this.data))
            }
        }

        is CommandResult.Error -> {
            // An Error becomes a thrown Exception carrying its message, as the @Throws declaration
            // warns.
            throw Exception(this.message)
        }

        else -> {
            throw Exception()
        }
    }
}

/**
 * description: 使用默认的函数来进行映射转换
 */
fun <T, R> CommandResult<T>.toData(action: (T?) -> R): R {
    return when (this) {
        is CommandResult.Success -> {
            action.invoke(this.data)
        }

        is CommandResult.Error -> {
            // Errors are not thrown here; the mapper receives null and must handle that failure
            // case itself.
            action.invoke(null)
        }
    }
}

/**
 * description: Flow<CommandResult<S>> -> Flow<R>，失败时抛出异常
 */
inline fun <S, T : CommandResult<S>, R> Flow<T>.toSimple(crossinline action: suspend (value: S?) -> R): Flow<R> {
    // The throw happens inside map, so it reaches the collector at the failing element and ends
    // collection unless caught downstream.
    return this.map {
        when (val result: CommandResult<S> = it) {
            is CommandResult.Success -> {
                action.invoke(result.data)
            }
            is CommandResult.Error -> {
                throw Exception(result.message)
            }
            else -> {
                throw Exception()
            }
        }
    }
}

/**
 * description: 默认定义的Flow转换， Flow<CommandResult<T>> -> Flow<R>
 */
inline fun <T, reified R> Flow<CommandResult<T>>.mapOfData(
    crossinline action: suspend (value: T?) -> R
): Flow<R> {
    return map {
        when (it) {
            is CommandResult.Success -> {
                action.invoke(it.data)
            }
            is CommandResult.Error -> {
                action.invoke(null)
            }
        }
    }
}

/**
 * description: 默认定义的Flow转换， Flow<S> -> Flow<R>
 */
inline fun <T, R, reified S> Flow<S>.mapOfData(
    request: CommandResult<T>,
    crossinline action: suspend (value: S, data: T?) -> R
): Flow<R> {
    return map {
        // request is fixed before the flow runs, so every upstream element is paired with the same
        // data, or with null when request is an Error.
        when (request) {
            is CommandResult.Success -> {
                action.invoke(it, request.data)
            }
            is CommandResult.Error -> {
                action.invoke(it, null)
            }
        }
    }
}
