package com.jalnovia.device.viewmodel

import com.jalnovia.device.bean.SettingItemBean
import com.tang.common.mvi.effect.XEffect

/** The rows of the device settings screen. */
data class SettingsState(val settingItemBeans: List<SettingItemBean>)

/** Effects of the device settings screen besides the common ones. */
sealed interface SettingsEffect : XEffect {
    /** Redraw the rows (a switch the device refused goes back). */
    object NotifyAdapter : SettingsEffect

    /** Close the screen. */
    object Finish : SettingsEffect
}
