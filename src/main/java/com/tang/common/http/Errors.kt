/*
 * Singleton error markers, usable as Throwables, that carry no message or data.
 */
package com.tang.common.http

internal sealed class Errors : Throwable() {

  object SingleError : Errors()

  object EmptyResultsError : Errors()

  object EmptyInputError : Errors()

  object NetworkError : Errors()

}
