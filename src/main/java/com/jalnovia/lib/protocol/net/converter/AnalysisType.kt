/*
 * Names the three body formats a CommandType annotation can request for response parsing.
 */
package com.jalnovia.lib.protocol.net.converter

enum class AnalysisType {
    JSON,
    XML,
    TEXT
}
