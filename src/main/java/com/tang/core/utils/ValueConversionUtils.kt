/*
 * Turns raw setting values reported by a camera device into the text shown to users, mostly by
 * matching many spellings of the same value case-insensitively and returning a string resource.
 * Each converter takes a Context and returns null when it is missing, or "" for the lookup helpers
 * that end in _S, mirrorFlipValueToStr and volumeText. The lookup helpers scan the Option lists
 * that GetData builds and return the id of the entry whose index matches. Unknown values usually
 * pass through unchanged. volumeProgress, volumeValue and findClosestInt together map four device
 * volume codes onto a 0–100 progress scale and back.
 */
package com.tang.core.utils

import android.content.Context
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.GetData
import com.tang.core.data_cam.Option
import com.tang.res.R
import java.text.MessageFormat

/**
 * Holds only stateless companion functions, so callers use it without creating an instance.
 */
class ValueConversionUtils {
    /**
     * Except for reading DeviceManege.nowDevice, the members keep no state, so they can be called
     * in any order.
     */
    companion object {
        /**
         * 比对数值相等
         */
        fun String?.equalsAny(vararg values: String): Boolean {
            // Uses the stdlib nullable equals with ignoreCase, so a null receiver never matches
            // any of the non-null candidates and the result is false. For example
            // "Med".equalsAny("MED") is true.
            return values.any { this.equals(it, true) }
        }

        /**
         * 碰撞触发感应灵敏度
         */
        fun collisionSensingText_S(valueGSensor: String?, mContext: Context?): String {
            // Matches the exact, case-sensitive index against the G-sensor options and returns
            // that option's id. A null context or no match yields "".
            return mContext?.let {
                GetData.getGSensorData_S(it).firstOrNull { valueGSensor == it.index }?.id
            } ?: ""
        }

        /**
         * 音量
         */
        fun getVolume(mContext: Context?, value: String?): String? {
            return mContext?.run {
                // Branches are tried top to bottom, so each code maps to the first branch that
                // lists it. For example "2" and "LEVEL2" both give the medium text, while an
                // unlisted value such as "LEVEL1" is returned as is.
                when {
                    value.equalsAny("ON") ->
                        getString(R.string.on)

                    value.equalsAny("OFF", "0") ->
                        getString(R.string.abc_capital_off)

                    value.equalsAny("LOW", "LEVEL0", "1") ->
                        getString(R.string.low)

                    value.equalsAny("medium", "middle", "MED", "LEVEL2", "2") ->
                        getString(R.string.med)

                    value.equalsAny("HIGH", "LEVEL4", "3") ->
                        getString(R.string.high)

                    value.equalsAny("MAX", "very high") ->
                        getString(R.string.max)

                    value.equalsAny("mute") ->
                        getString(R.string.mute)

                    else -> value
                }
            }
        }

        /**
         * 灵敏度/静音模式/语音播报开关
         */
        fun getSensingName(mContext: Context?, value: String?): String? {
            return mContext?.run {
                // A null nowDevice or provider falls into the else branch.
                when (DeviceManege.nowDevice?.deviceProvider) {
                    // For provider 0 the numeric codes "1" and "3" are swapped compared with the
                    // other branch: here "1" means high and "3" means low.
                    0 -> {
                        when {
                            value.equalsAny("ON") ->
                                getString(R.string.on)

                            value.equalsAny("OFF", "0") ->
                                getString(R.string.abc_capital_off)

                            value.equalsAny("LOW", "LEVEL0", "3") ->
                                getString(R.string.low)

                            value.equalsAny("medium", "middle", "MED", "LEVEL2", "2") ->
                                getString(R.string.med)

                            value.equalsAny("HIGH", "LEVEL4", "1") ->
                                getString(R.string.high)

                            value.equalsAny("MAX", "very high") ->
                                getString(R.string.max)

                            value.equalsAny("mute") ->
                                getString(R.string.mute)

                            else -> value
                        }
                    }

                    else -> {
                        // Same table as getVolume, where "1" is low and "3" is high.
                        when {
                            value.equalsAny("ON") ->
                                getString(R.string.on)

                            value.equalsAny("OFF", "0") ->
                                getString(R.string.abc_capital_off)

                            value.equalsAny("LOW", "LEVEL0", "1") ->
                                getString(R.string.low)

                            value.equalsAny("medium", "middle", "MED", "LEVEL2", "2") ->
                                getString(R.string.med)

                            value.equalsAny("HIGH", "LEVEL4", "3") ->
                                getString(R.string.high)

                            value.equalsAny("MAX", "very high") ->
                                getString(R.string.max)

                            value.equalsAny("mute") ->
                                getString(R.string.mute)

                            else -> value
                        }
                    }
                }
            }
        }


        /**
         * 疲劳驾驶提醒间隔
         */
        fun getFatigueAlertName(mContext: Context?, value: String?): String? {
            return mContext?.run {
                if (value.equals("OFF", true)) {
                    getString(R.string.abc_capital_off)
                } else {
                    // Only an uppercase "H" is removed, so "2H" becomes "2" followed by the plural
                    // hours text. The singular text is used only when CoreUtils.toInt of the
                    // remainder gives 1.
                    val s = value?.replace("H", "")

                    val hours =
                        if (CoreUtils.toInt(s) == 1) getString(R.string.hour) else getString(R.string.hours)
                    s?.plus(hours)
                }
            }
        }

        fun getYizhiFatigueAlertName(mContext: Context?, value: String?): String? {
            return mContext?.run {
                // Treats "0" as off as well. Otherwise it strips the literal "hour" suffix, so
                // "1hour" gives "1" plus the singular hour text.
                if (value.equals("OFF", true) or value.equals("0", true)) {
                    getString(R.string.abc_capital_off)
                } else {
                    val s = value?.replace("hour", "")

                    val hours =
                        if (CoreUtils.toInt(s) == 1) getString(R.string.hour) else getString(R.string.hours)
                    s?.plus(hours)
                }
            }
        }

        /**
         * 录像时间
         */
        fun getMin(mContext: Context?, value: String?): String? {
            return if (mContext != null && !value.isNullOrEmpty()) {
                // The regex matches "min" or "minute" in any case and replaces each match with the
                // localised unit, so "3min" becomes "3" followed by minute_unit. A null context or
                // an empty value returns the input untouched.
                value?.replace(Regex("(?i)min(ute)?"), mContext.getString(R.string.minute_unit))
            } else {
                value
            }
        }

        /**
         * 速度单位
         */
        fun getSpeedName(mContext: Context?, value: String?): String? {
            return mContext?.run {
                // Replaces the unit text inside the value case-insensitively and keeps the number,
                // so "60KM/H" becomes "60" followed by the kmh text.
                value?.replace("km/h", getString(R.string.kmh), true)
                    ?.replace("mph", getString(R.string.mph), true)
            }
        }

        /**
         * 速度
         */
        fun getYizhiLdwSpeed(option: ArrayList<Option>?, value: String?): String? {
            // Exact, case-sensitive match on index. A null list or a missing value gives null, not
            // "".
            return option?.firstOrNull { it.index == value }?.id

        }

        fun getYizhiFcwSpeed(option: ArrayList<Option>?, value: String?): String? {
            // Same lookup as getYizhiLdwSpeed, kept separate for the forward-collision setting.
            return option?.firstOrNull { it.index == value }?.id
        }

        /**
         * 格式化提醒
         */
        fun getFormatReminder(mContext: Context?, value: String?): String? {
            return mContext?.run {

                // These returns are non-local returns from the function, which works because run
                // is inline.
                if (value.equals("OFF", true)) {
                    return getString(R.string.abc_capital_off)
                }

                // "Days" is checked before "Day". Stripping "Day" from "7Days" would leave "7s",
                // so the plural form must be handled first.
                if (value != null && value.contains("Days", true)) {
                    val s = value.replace("Days", "", true)
                    return s + getString(R.string.days)
                }
                // For example "1Day" becomes "1" followed by the day text. A null value gives
                // null.
                return value?.replace("Day", "", true)?.plus(getString(R.string.day))

            }
        }


        /**
         * 停车录像
         */
        fun getParkingName(mContext: Context?, value: String?): String? {
            return mContext?.run {
                when {
                    // Groups every known spelling of each parking mode under one resource.
                    // Spellings are compared case-insensitively, so "gsensor" also matches.
                    value.equalsAny("OFF", "Power Off") -> getString(R.string.abc_capital_off)
                    value.equalsAny(
                        "wakeup",
                        "GTRIGGER",
                        "GSensor Trigger Record",
                        "GSENSOR",
                        "Collision",
                        "G-Trigger Recording"
                    )
                    -> getString(
                        R.string.collision_wake_up
                    )

                    value.equalsAny(
                        "Timelapse record 12hour",
                        "Timelapse recording 12hour",
                        "Timelapse 12h",
                        "12H",
                        "Lapse 12Hours",
                        "12hour",
                        "12H Time-lapse Recording"
                    )
                    -> getString(R.string.timelapse_12h)

                    value.equalsAny(
                        "Timelapse record 24hour",
                        "Timelapse recording 24hour",
                        "Timelapse 24h",
                        "24H",
                        "Lapse 24Hours",
                        "24hour",
                        "24H Time-lapse Recording"
                    )
                    -> getString(R.string.timelapse_24h)

                    value.equalsAny(
                        "Timelapse record 48hour",
                        "Timelapse recording 48hour",
                        "Timelapse 48h",
                        "48H",
                        "Lapse 48Hours",
                        "48hour",
                        "48H Time-lapse Recording"
                    )
                    -> getString(R.string.timelapse_48h)

                    // Only the exact spelling "72hour" is recognised for the 72-hour mode. Any
                    // other value is returned unchanged.
                    value.equalsAny("72hour") -> getString(R.string.timelapse_72h)
                    else -> value
                }
            }
        }

        /**
         * 24小时制
         */
        fun getHourType24(value: String): Boolean {
            // Case-insensitive, so "24h" counts as 24-hour. Every other value, including "12H",
            // gives false.
            return value.equalsAny("24H", "24CLOCK")
        }


        /**
         * 系统语言比对
         */
        fun getLanguageName(mContext: Context?, lan: String?): String? {
            return mContext?.run {
                when {
                    // Compares device language codes case-insensitively. Some languages accept two
                    // codes, such as "JP"/"JA" and "pt"/"PO". An unknown code is returned
                    // unchanged.
                    lan.equals("EN", true) -> getString(R.string.language_en)
                    lan.equals("FR", true) -> getString(R.string.language_fr)
                    lan.equals("ES", true) -> getString(R.string.language_es)
                    lan.equals("DE", true) -> getString(R.string.language_de)
                    lan.equals("IT", true) -> getString(R.string.language_it)
                    lan.equals("SC", true) -> getString(R.string.language_cn)
                    lan.equals("JP", true) || lan.equals("JA", true) -> getString(R.string.language_ja)
                    lan.equals("한글", true) || lan.equals("ko", true) -> getString(R.string.language_ko)
                    lan.equals("TR", true) -> getString(R.string.language_tr)
                    lan.equals("th", true) -> getString(R.string.language_th)
                    lan.equals("pt", true) || lan.equals("PO", true) -> getString(R.string.language_pt)
                    lan.equals("pl", true) -> getString(R.string.language_pl)
                    lan.equals("ru", true) -> getString(R.string.language_ru)
                    lan.equals("ar", true) -> getString(R.string.language_ar)
                    lan.equals("TC", true) -> getString(R.string.language_tw)
                    else -> lan
                }
            }
        }

        /**
         * 速度
         */
        fun speedText_S(value: String?, mContext: Context?): String {
            return mContext?.let {
                // Exact-index lookup in the speed options. A null context or no match gives "".
                GetData.getSpeedData_S(it).firstOrNull { value == it.index }?.id
            } ?: ""
        }

        /**
         * 速度单位
         */
        fun getSpeedUnitName(mContext: Context?, value: String?): String? {
            return mContext?.run {
                when {
                    // Unlike getSpeedName, this matches only when the whole value is the unit, in
                    // any case, with or without the slash.
                    value.equals("km/h", true) || value.equals("kmh", true) -> getString(R.string.kmh)
                    value.equals("mph", true) -> getString(R.string.mph)
                    else -> value
                }
            }
        }

        /**
         * 系统语言转字符串
         */
        fun LanguageText_S(value: String?, mContext: Context?): String {
            return mContext?.let {
                // The language option list depends on the current device's model, which may be
                // null. The result is the id of the entry whose index equals value, or "".
                GetData.getLanguage_S(it, DeviceManege.nowDevice?.model)
                    .firstOrNull { value == it.index }?.id
            } ?: ""
        }

        fun positionStr(mContext: Context?, pInt: Int): String? {
            // Returns null when there is no context to load strings from.
            mContext ?: return null
            // Picks the direction text by angle in degrees: exact 0, 90, 180 and 270 give the pure
            // directions, and values between them give the diagonal ones. For example 45 gives
            // east_north. Negative values fall into the first range below 90, and anything above
            // 270 gives west_north.
            return when {
                pInt == 0 -> R.string.sport_direc_north_front
                pInt < 90 -> R.string.sport_direc_east_north
                pInt == 90 -> R.string.sport_direc_east_front
                pInt < 180 -> R.string.sport_direc_east_south
                pInt == 180 -> R.string.sport_direc_south_front
                pInt < 270 -> R.string.sport_direc_west_south
                pInt == 270 -> R.string.sport_direc_west_front
                else -> R.string.sport_direc_west_north
            }.let {
                // The chosen string is formatted with pInt as its first MessageFormat argument.
                MessageFormat.format(mContext.getString(it), pInt)
            }
        }

        fun mirrorFlipValueToStr(value: String?, mContext: Context): String {
            // Requires a non-null context. An unmatched value gives "".
            return GetData.getMirror_S(mContext).firstOrNull { value == it.index }?.id ?: ""
        }

        /**
         * Snaps a progress value to the nearest of the four volume steps. For example 50 gives 66,
         * because 16 is less than 17.
         */
        fun findClosestInt(number: Int): Int {
            val list = listOf(0, 33, 66, 100)
            var closest = list.first()
            var minDifference = Math.abs(number - closest)

            for (item in list) {
                val difference = Math.abs(number - item)
                // The strict less-than keeps the earlier item on ties. For example 83 is 17 away
                // from both 66 and 100 and returns 66.
                if (difference < minDifference) {
                    closest = item
                    minDifference = difference
                }
            }
            return closest
        }

        fun volumeText(value: String?, mContext: Context?): String {
            return mContext?.run {
                // Only the four device codes 0, 1, 5 and 9 have text. Any other value, or a null
                // context, gives "".
                when (value) {
                    "0" -> {
                        mContext.getString(R.string.video_addmusic_itemname_mute)
                    }

                    "1" -> {
                        mContext.getString(R.string.low)
                    }

                    "5" -> {
                        mContext.getString(R.string.med)
                    }

                    "9" -> {
                        mContext.getString(R.string.high)
                    }

                    else -> {
                        ""
                    }
                }
            } ?: ""
        }

        fun volumeProgress(value: String?): Int {
            // Maps the device codes onto the steps used by findClosestInt. Unknown or null values
            // fall back to 0, the same as mute.
            return when (value) {
                "0" -> 0
                "1" -> 33
                "5" -> 66
                "9" -> 100
                else -> 0
            }
        }

        fun volumeValue(progress: Int): String {
            // The inverse of volumeProgress. The 0u.toInt() constants equal 0, 33, 66 and 100. Any
            // progress not exactly on a step gives "0", so callers should snap it with
            // findClosestInt first.
            return when (progress) {
                0u.toInt() -> "0"
                33u.toInt() -> "1"
                66u.toInt() -> "5"
                100u.toInt() -> "9"
                else -> "0"
            }
        }

        fun getPromptToneLanguage(value: String?): String? {
            // Maps the numeric prompt-tone code to that language's own name. Unknown codes and
            // null are returned unchanged.
            return when (value) {
                "0" -> "English"
                "1" -> "العربية"
                "2" -> "Español"
                "3" -> "ไทย"
                "4" -> "Deutsch"
                else -> value
            }
        }

    }
}
