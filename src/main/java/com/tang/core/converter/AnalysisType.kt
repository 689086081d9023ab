/*
 * Names the two body formats a request method can choose for parsing its response.
 */
package com.tang.core.converter

enum class AnalysisType {
    /**
     * json解析
     * */
    JSON,

    /**
     * xml解析
     * */
    XML
}
