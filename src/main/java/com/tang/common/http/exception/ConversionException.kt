package com.tang.common.http.exception

/** A reply envelope whose status could not be read. */
class ConversionException : RuntimeException("data conversion failed")
