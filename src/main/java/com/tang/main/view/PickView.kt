/*
 * Shows a non-wrapping wheel of year strings from 1970 to the current year, starting on the
 * newest. currentData reads the shown year; setSelect moves to a given year and ignores one that
 * is not in the list.
 */
package com.tang.main.view

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import java.util.Calendar

/**
 * 年份滚动选择（1970 至今年）
 */
class PickView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    private val years = (1970..Calendar.getInstance().get(Calendar.YEAR)).map { it.toString() }.toTypedArray()

    init {
        minValue = 0
        maxValue = years.size - 1
        displayedValues = years
        wrapSelectorWheel = false
        // Keeps the picker's inner text field from taking focus, so a year is chosen only by
        // scrolling.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        value = maxValue
    }

    val currentData: String get() = years[value]

    fun setSelect(year: String) {
        val index = years.indexOf(year)
        if (index >= 0) value = index
    }
}
