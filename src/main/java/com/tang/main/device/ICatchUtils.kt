package com.tang.main.device

import java.util.Locale

object ICatchUtils {
    /** Front "1" / rear "2" camera marking from an iCatch file path. */
    fun rearMarkers(path: String?): String {
        val lower = path?.lowercase(Locale.getDefault()) ?: return "1"
        return if (lower.contains("rear") || lower.contains("_r.")) "2" else "1"
    }
}
