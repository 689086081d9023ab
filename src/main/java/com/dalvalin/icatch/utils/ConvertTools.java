/*
 * Formats a second count as zero-padded clock text, adding an hours field from 3600 seconds on;
 * Locale.US keeps the digits ASCII.
 */
package com.dalvalin.icatch.utils;

import java.util.Locale;

public class ConvertTools {
    /** 75 → "01:15", 3725 → "01:02:05". */
    public static String secondsToMinuteOrHours(int seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        // Minutes are not capped below an hour: 3599 gives "59:59".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
