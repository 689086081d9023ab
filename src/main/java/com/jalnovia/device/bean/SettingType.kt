/*
 * Distinguishes section-title rows from content rows in the settings list.
 */
package com.jalnovia.device.bean

enum class SettingType {
    TITLE,
    CONTENT
}
