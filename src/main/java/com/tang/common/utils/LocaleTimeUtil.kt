package com.tang.common.utils

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates shown to the user, in the order and separators of the screen's locale. */
object LocaleTimeUtil {
    private fun locale(context: Context): Locale = context.resources.configuration.locales[0]

    private fun format(context: Context, skeleton: String): SimpleDateFormat {
        val locale = locale(context)
        return SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale)
    }

    fun getFormatYMD(context: Context): SimpleDateFormat = format(context, "yyyyMMdd")

    fun getFormatAll(context: Context): SimpleDateFormat = format(context, "yyyyMMddHHmmss")

    fun getNowTimeYMD(context: Context): String = getFormatYMD(context).format(Date())

    fun getYesterdayYMD(context: Context): String =
        getFormatYMD(context).format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L))

    /** A timestamp (ms) as date and time; empty for none. */
    fun tsToStr(context: Context, ts: Long?): String = if (ts == null || ts == 0L) "" else getFormatAll(context).format(Date(ts))
}
