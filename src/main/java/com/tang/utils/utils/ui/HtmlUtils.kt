package com.tang.utils.utils.ui

object HtmlUtils {
    /** Wraps text in a bold tag for Html.fromHtml. */
    fun formatBold(text: String): String = "<b>$text</b>"
}
