/*
 * Maps a device version string to fixed lists of Option pairs that describe the choices a setting
 * offers; some lookups also use a model string and a flag. Each lookup reads fixed character
 * positions of the same version string: positions 2 and 3 for video resolution, position 9 for
 * loop length, and position 4 for both parking power and parking frame rate, so one character
 * drives two lists. The functions hold no state and can be called in any order. Unknown codes
 * yield null from some lookups and an empty list from others, so callers must handle both
 * outcomes.
 */
package com.jalnovia.lib.protocol.command.mstart

import android.util.Log
import com.jalnovia.lib.protocol.bean.Option

object MStartUtils {

    /**
     * Picks the resolution list by matching the two-character code against literal strings.
     * isAfterOpening is read only for codes 51, 48, 47, 33, 28, 54 and 57, and model only for 26.
     * The version must have at least four characters, because substring(2, 4) throws for anything
     * shorter. Example: for a version "xx51yyyy" the code is "51"; with isAfterOpening true the
     * first option pairs "2160P25FPS" with "4K(25FPS)+1080P(25FPS)", otherwise with "4K 25FPS".
     */
    fun getVideoRes(version: String?, isAfterOpening: Boolean, model: String?): List<Option>? {
        // Characters 2..3 of the version string identify the resolution set
        val result = version?.substring(2, 4).apply {
            // apply returns its receiver unchanged, so result is the two-character code itself and
            // the log call is only a side effect. Kotlin does not short-circuit the rest of a
            // chain after ?., so for a null version apply still runs with a null receiver. It logs
            // "getVideoRes: null", and the function then falls through to the final null return.
            Log.d("MStartUtils", "getVideoRes: $this")
        }
        // Strings are compared by equality and each code has exactly one branch, so branch order
        // does not matter. Codes such as "30" or "52" have no branch and reach the null return at
        // the end.
        when(result) {
            "50" -> {
                return listOf(
                    Option("2160P30FPS", "4k"),
                    Option("1600P30FPS", "3K"),
                    Option("1440P30FPS", "2K"),
                    Option("1080P30FPS", "1080P")
                )
            }
            "51" -> {
                // For code 51 the first strings are identical in both branches; only the labels
                // change. With the flag set, each label names a second 1080P 25FPS stream
                // alongside the main resolution.
                return if (isAfterOpening) {
                    listOf(
                        Option("2160P25FPS", "4K(25FPS)+1080P(25FPS)"),
                        Option("1440P30FPS", "2.5K(30FPS)+1080P(25FPS)"),
                        Option("1080P30FPS", "1080P(30FPS)+1080P(25FPS)")
                    )
                } else {
                    listOf(
                        Option("2160P25FPS", "4K 25FPS"),
                        Option("1440P30FPS", "2.5K 30FPS"),
                        Option("1080P30FPS", "1080P 30FPS")
                    )
                }
            }
            "49" -> {
                return listOf(
                    Option("1620P30FPS", "3K"),
                    Option("1440P30FPS", "2.5K")
                )
            }
            "48" -> {
                // Code 48 follows the same pattern as 51: the same three values are used, and with
                // the flag set each label gains a "+1080P(25FPS)" suffix.
                return if (isAfterOpening) {
                    listOf(
                        Option("2160P25FPS", "2160P(25FPS)+1080P(25FPS)"),
                        Option("1440P30FPS", "1440P(30FPS)+1080P(25FPS)"),
                        Option("1080P30FPS", "1080P(30FPS)+1080P(25FPS)")
                    )
                } else {
                    listOf(
                        Option("2160P25FPS", "2160P(25FPS)"),
                        Option("1440P30FPS", "1440P(30FPS)"),
                        Option("1080P30FPS", "1080P(30FPS)")
                    )
                }
            }
            "47" -> {
                return if (isAfterOpening) {
                    listOf(
                        Option("2160P30FPS", "2160P(30FPS)+1080P(25FPS)"),
                        Option("1440P30FPS", "1440P(30FPS)+1080P(25FPS)"),
                        Option("1080P30FPS", "1080P(30FPS)+1080P(25FPS)")
                    )
                } else {
                    listOf(
                        Option("2160P30FPS", "2160P(30FPS)"),
                        Option("1440P30FPS", "1440P(30FPS)"),
                        Option("1080P30FPS", "1080P(30FPS)")
                    )
                }
            }
            "46" -> {
                return listOf(
                    Option("2160P30FPS", "4K WDR"),
                    Option("1440P30FPS", "2K HDR"),
                    Option("1080P60FPS", "1080p 60fps HDR"),
                    Option("1080P30FPS", "1080p HDR")
                )
            }
            "45" -> {
                return listOf(
                    Option("1080P25FPS", "1080FHD 1920*1080"),
                    Option("720P25FPS", "720P 1280*720")
                )
            }
            "00" -> {
                // Here and in several other low codes the values use a shorter spelling such as
                // "1080P30" with no FPS suffix. Each value is returned exactly as written for its
                // code.
                return listOf(
                    Option("1080P30", "1920x1080 30fps"),
                    Option("720P30", "1280x720 30fps")
                )
            }
            "44" -> {
                return listOf(
                    Option("2160P30FPS", "2160P"),
                    Option("1620P30FPS", "1620P"),
                    Option("1440P30FPS", "1440P"),
                    Option("1080P30FPS", "1080P")
                )
            }
            "43" -> {
                return listOf(
                    Option("2160P30FPS", "4K"),
                    Option("1440P30FPS", "2.5K"),
                    Option("1080P30FPS", "1080P")
                )
            }
            "42" -> {
                return listOf(
                    Option("1620P30FPS", "3K"),
                    Option("1440P30FPS", "2K"),
                    Option("1080P30FPS", "1080P")
                )
            }
            "41" -> {
                return listOf(
                    Option("1800P30FPS", "3K"),
                    Option("1440P30FPS", "2K"),
                    Option("1080P30FPS", "1080P")
                )
            }
            "40" -> {
                return listOf(
                    Option("1440P30FPS", "2.5K+1080P"),
                    Option("1080P30FPS", "1080P+1080P")
                )
            }
            "39" -> {
                return listOf(
                    Option("1440P30FPS", "2K"),
                    Option("1080P30FPS", "1080P")
                )
            }
            "38" -> {
                return listOf(
                    Option("1440P27.5FPS", "2560x1440 27.5fps WDR"),
                    Option("1080P55FPS", "1920x1080 55fps WDR"),
                    Option("1080P27.5FPS", "1920x1080 27.5fps HDR")
                )
            }
            "37" -> {
                return listOf(
                    Option("1440P25FPS", "1440P 25FPS"),
                    Option("1080P30FPS", "1080P 30FPS")
                )
            }
            "36" -> {
                return listOf(
                    Option("2160P30FPS", "4K"),
                    Option("1440P30FPS", "2K")
                )
            }
            "35" -> {
                return listOf(
                    Option("1440P30FPS", "2560x1440 30fps HDR"),
                    Option("1080P60FPS", "1920x1080 60fps HDR"),
                    Option("1080P30FPS", "1920x1080 30fps HDR")
                )
            }
            "34" -> {
                return listOf(
                    Option("1440P30FPS", "2560x1440 30fps WDR"),
                    Option("1080P30FPS", "1920x1080 30fps WDR")
                )
            }
            "33" -> {
                return if (isAfterOpening) {
                    listOf(
                        Option("2160P30FPS", "2160P+1440P"),
                        Option("1440P30FPS", "1440P+1440P")
                    )
                } else {
                    listOf(
                        Option("2160P30FPS", "2160P"),
                        Option("1440P30FPS", "1440P")
                    )
                }
            }
            "32" -> {
                return listOf(
                    Option("2160P30FPS", "4K+1080P"),
                    Option("1440P30FPS", "2.5K+1080P"),
                    Option("1080P30FPS", "1080P+1080P")
                )
            }
            "31" -> {
                return listOf(
                    Option("2160P25FPS", "3840x2160 25fps HDR"),
                    Option("1440P30FPS", "2560x1440 30fps HDR"),
                    Option("1080P60FPS", "1920x1080 60fps HDR"),
                    Option("1080P30FPS", "1920x1080 30fps HDR")
                )
            }
            "29" -> {
                return listOf(
                    Option("2160P30FPS", "4K+2.5K"),
                    Option("1440P30FPS", "2.5K+1080P")
                )
            }
            "28" -> {
                // Unlike most flag-dependent codes, the two branches differ in more than their
                // labels. The false branch offers three entries, including 1440P60FPS and
                // 1080P120FPS, while the true branch offers two 30FPS entries.
                return if (isAfterOpening) {
                    listOf(
                        Option("2160P30FPS", "2160P+1080P"),
                        Option("1440P30FPS", "1440P+1080P")
                    )
                } else {
                    listOf(
                        Option("2160P30FPS", "2160P"),
                        Option("1440P60FPS", "1440P"),
                        Option("1080P120FPS", "1080P")
                    )
                }
            }
            "27" -> {
                return listOf(
                    Option("1440P30FPS", "1440P 30FPS"),
                    Option("1440P25FPS", "1440P 25FPS"),
                    Option("1080P30FPS", "1080P 30FPS"),
                    Option("1080P25FPS", "1080P 25FPS"),
                )
            }
            "25" -> {
                return listOf(
                    Option("1440P30FPS", "1440P 30FPS"),
                    Option("1080P30FPS", "1080P 30FPS"),
                )
            }
            "26" -> {
                // contains is called with ignoreCase true, so "840h" also matches. For a null
                // model the safe call yields null, null == true is false, and the 1080P/720P list
                // below is returned.
                if (model?.contains("840H", true) == true) {
                    return listOf(
                        Option("1440P30FPS", "2.5K+1080P"),
                        Option("1080P30FPS", "1080P+1080P"),
                    )
                } else {
                    return listOf(
                        Option("1080P30FPS", "1080P 30FPS"),
                        Option("1080P25FPS", "1080P 25FPS"),
                        Option("720P30FPS", "720P 30FPS"),
                        Option("720P25FPS", "720P 25FPS"),
                    )
                }
            }
            "24" -> {
                return listOf(
                    Option("1440P30FPS", "1440P"),
                    Option("1080P30FPS", "1080P"),
                )
            }
            "23" -> {
                return listOf(
                    Option("1440P30FPS", "1440P 30fps"),
                    Option("1080P60FPS", "1080P 60fps"),
                    Option("1080P30FPS", "1080P 30fps"),
                )
            }
            "22" -> {
                return listOf(
                    Option("1944P30FPS", "1944P"),
                    Option("1600P30FPS", "1600P"),
                    Option("1440P30FPS", "1440P")
                )
            }
            "21" -> {
                return listOf(
                    Option("2160P25fps", "2160P 25fps"),
                    Option("1440P25fps", "1440P 25fps"),
                    Option("1080P25fps", "1080P 25fps")
                )
            }
            "20" -> {
                return listOf(
                    Option("1080P", "1080P"),
                    Option("720P", "720P")
                )
            }
            "07" -> {
                return listOf(
                    Option("1080P27.5", "1920X1080 27.5fps"),
                    Option("720P27.5", "1280X720 27.5fps")
                )
            }
            "09", "13" -> {
                // Codes 09 and 13 share this list through one combined branch.
                return listOf(
                    Option("2160P30fps", "2160P"),
                    Option("1440P30fps", "1440P"),
                    Option("1080P30fps", "1080P")
                )
            }
            "02" -> {
                return listOf(
                    Option("1296P30", "1296P@30"),
                    Option("1080P30", "1080P@30"),
                    Option("720P30", "720P@30")
                )
            }
            "19" -> {
                return listOf(
                    Option("2160P30fps", "2160P"),
                    Option("1600P30fps", "1600P"),
                    Option("1440P30fps", "1440P"),
                    Option("1080P30fps", "1080P")
                )
            }
            "17" -> {
                return listOf(
                    Option("1440P30FPS", "1440P"),
                    Option("1080P30FPS", "1080P"),
                    Option("720P30FPS", "720P")
                )
            }
            "15" -> {
                return listOf(
                    Option("2160P30FPS", "2160P 30fps"),
                    Option("1440P30FPS", "1440P 30fps"),
                    Option("1080P30FPS", "1080P 30fps"),
                    Option("2160P25FPS", "2160P 25fps"),
                    Option("1440P25FPS", "1440P 25fps"),
                    Option("1080P25FPS", "1080P 25fps")
                )
            }
            "16" -> {
                return listOf(
                    Option("1600P30FPS", "1600P"),
                    Option("1440P30FPS", "1440P"),
                    Option("1080P30FPS", "1080P"),
                    Option("720P30FPS", "720P")
                )
            }
            "14" -> {
                return listOf(
                    Option("1600P30fps", "1600P"),
                    Option("1080P30fps", "1080P"),
                    Option("720P30fps", "720P")
                )
            }
            "18" -> {
                return listOf(
                    Option("1296P", "1296P"),
                    Option("1080P", "1080P")
                )
            }
            "01" -> {
                return listOf(
                    Option("1080P30", "1080P@30"),
                    Option("1080P25", "1080P@25"),
                    Option("720P30", "720P@30"),
                    Option("720P25", "720P@25")
                )
            }
            "03" -> {
                return listOf(
                    Option("1080P30", "1080P@30"),
                    Option("720P30", "720P@30"),
                    Option("1080P27.5", "1080P@27.5"),
                    Option("720P27.5", "720P@27.5")
                )
            }
            "05" -> {
                return listOf(
                    Option("1296P30", "1296P"),
                    Option("720P30", "720P")
                )
            }
            "06" -> {
                // Returns an empty list rather than null, so a caller can tell a recognised code
                // with no resolution choices from an unrecognised code.
                return emptyList()
            }

            "04" -> {
                return listOf(
                    Option("1080P30", "1080P"),
                    Option("720P29.1", "720P")
                )
            }
            "53" -> {
                return listOf(
                    Option("2160P25FPS", "2160P"),
                    Option("1440P30FPS", "1440P"),
                    Option("1080P30FPS", "1080P")
                )
            }
            "54" -> {
                // The true branch drops the 1080P120FPS entry. That leaves two pairs whose labels
                // name a 1080P second stream, while the values match the first two entries of the
                // false branch.
                return if (isAfterOpening) {
                    listOf(
                        Option("2160P30FPS", "4K+1080P"),
                        Option("1440P60FPS", "2.5K+1080P")
                    )
                } else {
                    listOf(
                        Option("2160P30FPS", "4K30fps"),
                        Option("1440P60FPS", "2.5K60fps"),
                        Option("1080P120FPS", "1080p120fps")
                    )
                }
            }
            "55" -> {
                return listOf(Option("1440P30FPS", "2k"))
            }

            "56" -> {
                return listOf(
                    Option("2160P30FPS", "4K30fps"),
                    Option("1440P30FPS", "1440P 30FPS")
                )
            }
            "57" -> {
                return if (isAfterOpening) {
                    listOf(
                        Option("2160P30FPS", "4K+1080P"),
                        Option("1440P30FPS", "2.5K+1080P"),
                        Option("1080P30FPS", "1080P+1080P")
                    )
                } else {
                    listOf(
                        Option("2160P30FPS", "4K30fps"),
                        Option("1440P30FPS", "2.5K30fps"),
                        Option("1080P30FPS", "1080p30fps")
                    )
                }
            }
        }
        // Reached for a null version and for any two-character code without a branch.
        return null
    }

    /**
     * Reads the single character at index 9, so the version must be at least ten characters long
     * or get(9) throws. For a null version the safe call gives a null Char, and toString() on it
     * yields the text "null", which matches no branch. Example: "0123456781" has '1' at index 9
     * and returns 1MIN, 2MIN, 3MIN.
     */
    fun getLooperVideoTime(version: String?): List<Option>? {
        // Character 9 of the version string selects the loop recording durations
        // Branches compare one-character strings because the Char is converted with toString.
        when(version?.get(9).toString()) {
            "0" -> {
                return listOf(
                    Option("30S", "30S"),
                    Option("1MIN", "1MIN"),
                    Option("3MIN", "3MIN"),
                )
            }
            "1" -> {
                return listOf(
                    Option("1MIN", "1MIN"),
                    Option("2MIN", "2MIN"),
                    Option("3MIN", "3MIN")
                )
            }
            "2" -> {
                return listOf(
                    Option("1MIN", "1MIN"),
                    Option("3MIN", "3MIN"),
                    Option("5MIN", "5MIN")
                )
            }
            "4" -> {
                return listOf(
                    Option("1MIN", "1MIN"),
                    Option("3MIN", "3MIN")
                )
            }
            "3" -> {
                // Code "3" is recognised but offers no durations, so it returns an empty list
                // instead of the null returned below for unknown characters.
                return emptyList()
            }
        }
        return null
    }

    /**
     * This and the following fixed lists never depend on version or model, and they never return
     * null or an empty list.
     */
    fun getLightSourceData(): List<Option> {
        return listOf(
            Option("50Hz", "50Hz"),
            Option("60Hz", "60Hz")
        )
    }

    fun getSpeedUnit(): List<Option> {
        return listOf(
            Option("km/h", "km/h"),
            Option("mph", "mph")
        )
    }

    /**
     * Entries run from LEVEL4 down to OFF, and callers receive them in exactly this order.
     */
    fun getGSensor(): List<Option> {
        return listOf(
            Option("LEVEL4", "LEVEL4"),
            Option("LEVEL2", "LEVEL2"),
            Option("LEVEL0", "LEVEL0"),
            Option("OFF", "OFF")
        )
    }

    /**
     * Branches are tested top to bottom. A model containing "F9" in any letter case takes the
     * first, three-language branch. "F7N" and "F8" are matched case-sensitively and give the
     * nine-language list, and any other model, including null, gets Chinese and English. Example:
     * "xf9" returns the first list, while "xf8" reaches the last one because "f8" does not match
     * "F8" case-sensitively.
     */
    fun getLanguage(model: String?): List<Option> {
        if (model?.contains("F9", true) == true) {
            return listOf(
                Option("SCHINESE", "中文"),
                Option("JAPANESE", "日本語"),
                Option("ENGLISH", "ENGLISH")
            )
        } else if(model?.contains("F9", true) == true || model?.contains("F7N") == true || model?.contains("F8") == true) {
            // The SCHINESE value appears in all three lists, but its label here differs from the
            // one in the other two branches.
            return listOf(
                Option("ENGLISH", "ENGLISH"),
                Option("FRENCH", "Français"),
                Option("RUSSIAN", "Русский"),
                Option("SPANISH", "Español"),
                Option("ITALIAN", "Italiano"),
                Option("SCHINESE", "简体中文"),
                Option("JAPANESE", "日本語"),
                Option("GERMAN", "Deutsch"),
                Option("TURKISH", "Türkçe")
            )
        } else {
            return listOf(
                Option("SCHINESE", "中文"),
                Option("ENGLISH", "ENGLISH")
            )
        }
    }

    /**
     * Reads index 4, the same character getParkingFrameRate reads, so both lists change together
     * for one device; the version needs at least five characters. Unlike getVideoRes and
     * getLooperVideoTime, this returns a non-null empty list for a null version or an unlisted
     * character such as "5". Example: '3' at index 4 gives OFF, 8H, 12H here, and 1fps/s, 2fps/s,
     * 5fps/s from getParkingFrameRate.
     */
    fun getTimelapsePower(version: String?): List<Option> {
        // Character 4 of the version string selects the parking power options
        when (version?.get(4).toString()) {
            "0", "1", "2" -> {
                return listOf(
                    Option("OFF", "OFF"),
                    Option("12H", "12H"),
                    Option("24H", "24H")
                )
            }
            "3" -> {
                return listOf(
                    Option("OFF", "OFF"),
                    Option("8H", "8H"),
                    Option("12H", "12H")
                )
            }
            "4" -> {
                return listOf(
                    Option("OFF", "OFF"),
                    Option("12H", "12H"),
                    Option("24H", "24H"),
                    Option("48H", "48H")
                )
            }
            "6" -> {
                // Code "6" adds a GSENSOR entry between OFF and the hour values.
                return listOf(
                    Option("OFF", "OFF"),
                    Option("GSENSOR", "GSENSOR"),
                    Option("12H", "12H"),
                    Option("24H", "24H"),
                    Option("48H", "48H")
                )
            }
            "7" -> {
                return listOf(
                    Option("OFF", "OFF"),
                    Option("12H", "12H"),
                    Option("24H", "24H"),
                    Option("48H", "48H")
                )
            }
            "8" -> {
                // Code "8" has no OFF entry; its list starts at 6H.
                return listOf(
                    Option("6H", "6H"),
                    Option("12H", "12H"),
                    Option("24H", "24H"),
                    Option("48H", "48H")
                )
            }
        }
        // Reached for a null version, which becomes the text "null", and for characters without a
        // branch.
        return emptyList()
    }

    /**
     * The values are the numeric levels 0, 1, 5 and 9 held as text, paired with Mute, Low, Medium
     * and High. Levels in between are not offered.
     */
    fun getVolume(): List<Option> {
        return listOf(
            Option("0", "Mute"),
            Option("1", "Low"),
            Option("5", "Medium"),
            Option("9", "High")
        )
    }

    /**
     * The value names the clock format and the label is its switch state, so 24H pairs with ON and
     * 12H with OFF.
     */
    fun getTimeFormat(): List<Option> {
        return listOf(
            Option("12H", "OFF"),
            Option("24H", "ON")
        )
    }

    /**
     * Shares the index-4 character with getTimelapsePower. The return type allows null, but every
     * path here returns a list: unknown characters and a null version reach the empty list at the
     * end. Example: '5' at index 4 yields OFF and 1fps/s here, but an empty power list from
     * getTimelapsePower.
     */
    fun getParkingFrameRate(version: String?): List<Option>? {
        when(version?.get(4).toString()) {
            "1", "3" -> {
                return listOf(
                    Option("1fps/s", "1fps/s"),
                    Option("2fps/s", "2fps/s"),
                    Option("5fps/s", "5fps/s")
                )
            }
            "2" -> {
                return listOf(
                    Option("OFF", "OFF"),
                    Option("1fps/s", "1fps/s"),
                    Option("2fps/s", "2fps/s"),
                    Option("5fps/s", "5fps/s")
                )
            }
            "4", "5" -> {
                return listOf(
                    Option("OFF", "OFF"),
                    Option("1fps/s", "1fps/s")
                )
            }
            "8" -> {
                // Code "8" is the only one offering 30fps/s.
                return listOf(
                    Option("OFF", "OFF"),
                    Option("1fps/s", "1fps/s"),
                    Option("30fps/s", "30fps/s")
                )
            }
        }
        return emptyList()
    }

    /**
     * A fixed set of reminder intervals from OFF to 3HOUR, the same for every device.
     */
    fun getRestRemind(): List<Option> {
        return listOf(
            Option("OFF", "OFF"),
            Option("1HOUR", "1HOUR"),
            Option("2HOUR", "2HOUR"),
            Option("3HOUR", "3HOUR")
        )
    }

}
