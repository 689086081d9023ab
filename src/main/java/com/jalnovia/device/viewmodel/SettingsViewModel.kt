/*
 * Holds the settings screen's state as a list of SettingItemBean rows and turns user actions into
 * device commands through WifiDeviceCommit.commit, reporting results as effects. Every public
 * action runs inside intent and wraps its work in ShowLoading/HideLoading effects. A change either
 * replaces one row's status in place or reloads the whole menu via getDeviceMenu when
 * isRefreshMenu says other rows depend on it. Formatting refreshes only the SD_FORMAT row through
 * getMenuItem, which must be called from inside an existing intent block. The formatting flag in
 * MWifiManager is set before a format and cleared after it.
 */
package com.jalnovia.device.viewmodel

import android.content.Context
import com.tang.common.mvi.effect.XEffect
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.RefreshEvent
import com.tang.core.wifi.MWifiManager
import com.tang.res.R
import com.jalnovia.device.bean.SettingItemBean
import com.jalnovia.device.bean.SwitchOption
import com.jalnovia.device.utils.isSwitch
import com.jalnovia.device.utils.WifiDeviceCommit
import com.jalnovia.lib.mvi.viewmodel.MviViewModel
import com.jalnovia.lib.protocol.bean.DeviceMenu
import com.jalnovia.lib.protocol.bean.Option
import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.type.SettingModel
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

class SettingsViewModel : MviViewModel<SettingsState, SettingsEffect>() {

    /**
     * Set back to 0 by sendCmd when the current device model is "x3pro" and the command is EIS or
     * VIDEO_RESOLUTION.
     */
    var numberSwitches = 0

    /**
     * Read only on formatMemory's deviceProvider 1 path after its 4 s wait: when true it is reset
     * to false and the menu refresh is skipped.
     */
    var isCancel = false

    fun getDeviceMenu(context: Context, action: (suspend () -> Unit)? = null) {
        intent {
            val deviceMenu =
                WifiDeviceCommit.commit?.getDeviceMenu(context)
            updateState {
                // The whole list is treated as SettingItemBean when its first element is one, so
                // the cast rests on that single check; a null or empty menu gives an empty state.
                if (!deviceMenu.isNullOrEmpty() && deviceMenu[0] is SettingItemBean) {
                    @Suppress("UNCHECKED_CAST")
                    val list = deviceMenu as List<SettingItemBean>
                    SettingsState(list)
                } else {
                    SettingsState(emptyList())
                }
            }

            // The caller's action runs after the new state is set and before loading is hidden.
            action?.invoke()
            sendEffect(XEffect.HideLoading)
        }
    }

    /**
     * Returns true when a change affects other rows: a speed-unit change while a row titled "ADAS"
     * exists, or a resolution change on model "x3", matched ignoring case.
     */
    fun isRefreshMenu(cmd: Cmd?): Boolean {
        if (cmd == Cmd.SPEED_UNIT) {
            val adasTitle = state.value?.settingItemBeans?.find {
                it.title == "ADAS"
            }
            if (adasTitle != null) return true
        }
        if (cmd == Cmd.VIDEO_RESOLUTION) {
            if (DeviceManege.getNowDevice()?.model.equals("x3", true)) return true
        }
        return false
    }

    fun sendCmd(
        context: Context,
        option: Option?,
        settingItemBean: SettingItemBean?
    ) {
        intent {
            var selectedOption = option
            // For a switch, the option whose value differs from the tapped one is sent: with
            // options A and B, tapping A sends B. If no option differs, selectedOption becomes
            // null.
            if (option is SwitchOption) {
                // 开关类选项取与当前值不同的那一项
                selectedOption = settingItemBean?.options?.find { it.value != option.value }
            }
            if (DeviceManege.getNowDevice()?.model.equals("x3pro", true)) {
                when (settingItemBean?.cmd) {
                    Cmd.EIS -> {
                        numberSwitches = 0
                    }
                    Cmd.VIDEO_RESOLUTION -> {
                        numberSwitches = 0
                    }
                    else -> {}
                }
            }
            sendEffect(XEffect.ShowLoading)

            val commitStatus = WifiDeviceCommit.commit?.setOption(settingItemBean?.cmdStr, selectedOption)
                ?: run {
                    sendEffect(XEffect.HideLoading)
                    return@intent
                }
            // When the device rejects a switch change, NotifyAdapter makes the view redraw so the
            // switch shows its old position again.
            if (commitStatus == false) {
                if (Cmd.parse(settingItemBean?.cmdStr)?.isSwitch(settingItemBean?.deviceType) == true) {
                    sendEffect(SettingsEffect.NotifyAdapter)
                }
                sendEffect(XEffect.ShowToast(context.getString(R.string.operation_failed)))
                sendEffect(XEffect.HideLoading)
                return@intent
            }
            // On "x3pro", an EIS or resolution choice equal to the current status only hides
            // loading, with no state change. The check uses the tapped option, not selectedOption.
            if (DeviceManege.getNowDevice()?.model.equals(
                    "x3pro",
                    true
                ) && (settingItemBean?.cmd == Cmd.EIS || settingItemBean?.cmd == Cmd.VIDEO_RESOLUTION) && option?.value == settingItemBean.status?.value
            ) {
                sendEffect(XEffect.HideLoading)
                return@intent
            }
            // A full reload replaces the list, so the in-place update below is not needed.
            if (isRefreshMenu(settingItemBean?.cmd)) {
                getDeviceMenu(context)
                return@intent
            }//判断是否需要刷新菜单
            // Only the row with the same cmd is copied with the new status, and the rest of the
            // list keeps its instances.
            updateState { settingState ->
                settingState?.copy(settingItemBeans = settingState.settingItemBeans.map {
                    if (it.cmd == settingItemBean?.cmd) {
                        it.copy(status = selectedOption)//局部刷新状态
                    } else {
                        it
                    }
                })
            }
            sendEffect(XEffect.HideLoading)
        }
    }

    fun setSettingModel(settingModel: SettingModel, action: (() -> Unit)? = null) {
        intent {
            sendEffect(XEffect.ShowLoading)
            WifiDeviceCommit.commit?.setSettingModel(settingModel)
            // On deviceProvider 3 the action runs after a 1 s wait. On any other provider, EXIT
            // saves all settings and calls recording(true), which closes the screen, so action is
            // not run for EXIT.
            if (DeviceManege.getNowDevice()?.deviceProvider == 3) {
                delay(1000)
                action?.invoke()
            } else {
                if (settingModel == SettingModel.EXIT) {
                    WifiDeviceCommit.commit?.saveAllSet()
                    recording(true)
                } else {
                    action?.invoke()
                }
            }
        }
    }

    fun recording(isOpen: Boolean) {
        intent {
            WifiDeviceCommit.commit?.recording(isOpen)

            // RefreshEvent(1) is posted before Finish so listeners see it before the screen
            // closes.
            EventBus.getDefault().post(RefreshEvent(1))
            sendEffect(SettingsEffect.Finish)
            sendEffect(XEffect.HideLoading)
        }
    }

    fun formatMemory(context: Context, index: String) {
        intent {
            sendEffect(XEffect.ShowLoading)
            MWifiManager.setFormatSdCardIng(true)
            val cmdStatus = WifiDeviceCommit.commit?.formatMemory(index) ?: run {
                MWifiManager.setFormatSdCardIng(false)
                sendEffect(XEffect.HideLoading)
                return@intent
            }
            // On deviceProvider 1 the command result is ignored: the code waits 4 s and then
            // refreshes. Other providers wait 4000 ms (provider 3) or 3000 ms only after success,
            // then refresh.
            if (DeviceManege.getNowDevice()?.deviceProvider != 1) {
                if (cmdStatus == true) {
                    delay(
                        if (DeviceManege.getNowDevice()?.deviceProvider == 3)
                            4000
                        else
                            3000
                    )
                    EventBus.getDefault().post(RefreshEvent(0))
                    getMenuItem(context, Cmd.SD_FORMAT) {
                        sendEffect(XEffect.HideLoading)
                        sendEffect(XEffect.ShowToast(context.getString(R.string.storage_msg_dev_sdcard_format_success)))
                    }
                    MWifiManager.setFormatSdCardIng(false)
                } else {
                    sendEffect(XEffect.HideLoading)
                    sendEffect(XEffect.ShowToast(context.getString(R.string.operation_failed)))
                    MWifiManager.setFormatSdCardIng(false)
                }
            } else {
                delay(4000)
                if (isCancel) {
                    isCancel = false
                    return@intent
                }
                getMenuItem(context, Cmd.SD_FORMAT) {
                    sendEffect(XEffect.HideLoading)
                    sendEffect(XEffect.ShowToast(context.getString(R.string.storage_msg_dev_sdcard_format_success)))
                }
                MWifiManager.setFormatSdCardIng(false)
            }
        }
    }

    /**
     * 禁止使用intent{}闭包
     */
    suspend fun getMenuItem(context: Context, cmd: Cmd, action: (suspend () -> Unit)? = null) {
        // The deviceProvider 1 format path does not post RefreshEvent(0) itself, so it is posted
        // here.
        if (DeviceManege.getNowDevice()?.deviceProvider == 1 && cmd == Cmd.SD_FORMAT) {
            EventBus.getDefault().post(RefreshEvent(0))
        }
        WifiDeviceCommit.commit?.getMenuItem(context, cmd)?.let {
            // Only a SettingItemBean result replaces the row with the same cmd. Any other result
            // leaves the state unchanged, and action runs in either case.
            if (it is SettingItemBean) {
                updateState { settingState ->
                    settingState?.copy(settingItemBeans = settingState.settingItemBeans.map { item ->
                            if (item.cmd == it.cmd) {
                                it //局部刷新状态
                            } else {
                                item
                            }
                    })
                }
            }
        }
        action?.invoke()
    }

    fun systemReset(context: Context) {
        intent {
            sendEffect(XEffect.ShowLoading)
            WifiDeviceCommit.commit?.systemReset() ?: return@intent

            // The current device record is changed before the camera info is saved.
            DeviceManege.getNowDevice()?.wifiPassword = "12345678"
            DeviceManege.saveDevice(DeviceManege.getCameraInfo())
        }
    }

}
