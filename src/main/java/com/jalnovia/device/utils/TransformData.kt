/*
 * Turns the raw menu items a device reports into the flat row list shown on the settings screen.
 * transformMenu walks five fixed command lists in order: video, senior, ADAS, parking, general.
 * For each command it takes the first reported item with the same cmd and wraps it as a content
 * row with title, subtitle, converted options and converted status. Each group that yields at
 * least one row gets a title row in front and has its first and last rows flagged; groups with no
 * rows are left out. transformMenuItem builds a single row the same way, repeating the SD_FORMAT
 * status rule so a refreshed row matches the full menu.
 */
package com.jalnovia.device.utils

import android.content.Context
import com.google.gson.Gson
import com.tang.core.constants.DeviceManege
import com.tang.utils.utils.log.LogUtil
import com.jalnovia.device.R
import com.jalnovia.device.bean.SettingItemBean
import com.jalnovia.device.bean.SettingType
import com.jalnovia.lib.protocol.bean.DeviceMenu
import com.jalnovia.lib.protocol.bean.DeviceMenuItemBean
import com.jalnovia.lib.protocol.bean.Option
import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.DeviceType
import com.jalnovia.lib.protocol.command.Transform

/**
 * 将设备返回的数据转换为UI可识别的数据
 */
class TransformData : Transform {
    /**
     * Order in each list is the display order of rows in its group. A command the device reports
     * but that is in no list never appears in the menu.
     */
    private val settingVideo = listOf(Cmd.AUDIO_RECORD,Cmd.SPEAKER_VOLUME,Cmd.VIDEO_RESOLUTION,Cmd.LOOPING_RECORD,Cmd.TIME_WATERMARK,
        Cmd.ANTI_FLICKER,Cmd.REAR_CAMERA_FLIP, Cmd.REAR_CAMERA_FLIP_ALONE,Cmd.REAR_CAMERA_MIRROR,
        Cmd.SPEED_WATERMARK,Cmd.GPS_WATERMARK,Cmd.EIS,Cmd.HRD,Cmd.LONG_FOCUS,Cmd.IMG_ENHANCE,Cmd.DEHAZE)

    private val settingSenior = listOf(Cmd.G_SENSOR,Cmd.FATIGUE_REMINDER,Cmd.KEY_TONE,Cmd.BOOT_TONE,Cmd.SPEED_UNIT,
        Cmd.TIME_FORMAT,Cmd.FORMAT_REMINDER,Cmd.PROMPT_TONE, Cmd.MOVE_DETECT,Cmd.ADAS,Cmd.LANGUAGE)

    private val settingAdas = listOf(Cmd.LANE_DEPARTURE_SPEED,Cmd.LANE_DEPARTURE_WARNING,
        Cmd.FORWARD_COLLISION_WARNING,Cmd.FORWARD_COLLISION_SPEED,Cmd.FRONT_CAR_START,Cmd.PCM_SENSITIVITY)

    private val settingParking = listOf(Cmd.PARKING_MODE_TIME,Cmd.PARKING_GUARD,Cmd.PARKING_TIMELAPSE)

    /**
     * Rows in this group get their status set after construction, since SD_FORMAT may carry its
     * text in options instead of status.
     */
    private val settingGeneral = listOf(Cmd.WIFI_PASSWORD,Cmd.FIRMWARE_VERSION,Cmd.SD_FORMAT,Cmd.RESET)

    /**
     * Returns an empty list when menu is null, because every lookup then yields null and no group
     * is added. If the device sends several items with the same cmd, only the first is used. For
     * example, a device reporting only AUDIO_RECORD and RESET yields four rows: video title,
     * AUDIO_RECORD (first and last), general title, RESET (first and last).
     */
    override fun transformMenu(
        context: Context,
        menu: List<DeviceMenuItemBean>?,
        deviceType: DeviceType
    ): List<DeviceMenu> {
        // The raw input is logged before any conversion, so the log shows exactly what the device
        // sent.
        LogUtil.i("DeviceLog","transformMenu: ${Gson().toJson(menu)}")
        val menus = mutableListOf<DeviceMenu>()
        val settingVideoMenu = mutableListOf<SettingItemBean>()
        // For two specific models, matched case-insensitively, SPEED_WATERMARK never matches, so
        // that row is dropped even when the device reports it. A null current device or model
        // compares unequal, so no command is excluded.
        settingVideo.forEach { cmd ->
            val item = menu?.firstOrNull { cmd == it.cmd &&
                    !((DeviceManege.nowDevice?.model.equals("f8",true) || DeviceManege.nowDevice?.model.equals("F7NPro",true))
                            && cmd == Cmd.SPEED_WATERMARK) }?.let { menuItem ->
                SettingItemBean(
                    SettingType.CONTENT,
                    cmd.toTitle(context),
                    cmd.toSubTitle(context),
                    cmd,
                    menuItem.options?.let { it.transform(context, deviceType, cmd) },
                    menuItem.status?.let { it.transform(context, deviceType, cmd) },
                    deviceType,menuItem.cmdStr)
            }?.let {
                if (DeviceManege.nowDevice?.model.equals("g930",true)){
                    if (!(cmd == Cmd.SPEAKER_VOLUME && (it.status?.value == "4" || it.status?.value == "5"))){
                        it
                    }
                    else{
                        null
                    }
                }
                else it
            }
            // Commands the device did not report stay null and are skipped, so a group holds only
            // settings the device supports.
            if (item != null) settingVideoMenu.add(item)
        }

        // The title row goes in before its content rows. A group with one row gets both isFirst
        // and isLast on the same item.
        if (settingVideoMenu.isNotEmpty()){
            menus.add(SettingItemBean(SettingType.TITLE, context.getString(R.string.device_setting_title_video)))
            settingVideoMenu.first().isFirst = true
            settingVideoMenu.last().isLast = true
            menus.addAll(settingVideoMenu)
        }

        val settingSeniorMenu = mutableListOf<SettingItemBean>()
        settingSenior.forEach { cmd ->
            val item = menu?.firstOrNull {
                (if (DeviceManege.nowDevice?.model.equals("a4",true) && (cmd == Cmd.SPEED_UNIT)){
                it.cmdStr.equals("Camera.Menu.SpeedUint")
            }
            else cmd == it.cmd)}?.let { menuItem ->
                SettingItemBean(
                    SettingType.CONTENT,
                    cmd.toTitle(context),
                    cmd.toSubTitle(context),
                    cmd,
                    menuItem.options?.let { it.transform(context, deviceType, cmd) },
                    menuItem.status?.let { it.transform(context, deviceType, cmd) },
                    deviceType,menuItem.cmdStr)
            }
            // Rows are collected in settingSenior order, not in the order the device sent them.
            if (item != null) settingSeniorMenu.add(item)
        }

        if (settingSeniorMenu.isNotEmpty()){
            menus.add(SettingItemBean(SettingType.TITLE, context.getString(R.string.device_setting_title_senior)))
            settingSeniorMenu.first().isFirst = true
            settingSeniorMenu.last().isLast = true
            menus.addAll(settingSeniorMenu)
        }

        val settingAdasMenu = mutableListOf<SettingItemBean>()
        settingAdas.forEach { cmd ->
            val item = menu?.firstOrNull { cmd == it.cmd }?.let { menuItem ->
                SettingItemBean(
                    SettingType.CONTENT,
                    cmd.toTitle(context),
                    cmd.toSubTitle(context),
                    cmd,
                    menuItem.options?.let { it.transform(context, deviceType, cmd) },
                    menuItem.status?.let { it.transform(context, deviceType, cmd) },
                    deviceType,menuItem.cmdStr)
            }
            if (item != null) settingAdasMenu.add(item)
        }

        if (settingAdasMenu.isNotEmpty()){
            // This title is a fixed literal, not a string resource, so it reads the same in every
            // locale.
            menus.add(SettingItemBean(SettingType.TITLE, "ADAS"))
            settingAdasMenu.first().isFirst = true
            settingAdasMenu.last().isLast = true
            menus.addAll(settingAdasMenu)
        }

        val settingParkingMenu = mutableListOf<SettingItemBean>()
        settingParking.forEach { cmd ->
            val item = menu?.firstOrNull { cmd == it.cmd }?.let { menuItem ->
                SettingItemBean(
                    SettingType.CONTENT,
                    cmd.toTitle(context),
                    cmd.toSubTitle(context),
                    cmd,
                    menuItem.options?.let { it.transform(context, deviceType, cmd) },
                    menuItem.status?.let { it.transform(context, deviceType, cmd) },
                    deviceType,menuItem.cmdStr)
            }
            if (item != null) settingParkingMenu.add(item)
        }
        // Same pattern as the other groups: title, then rows with edge flags.
        if (settingParkingMenu.isNotEmpty()){
            menus.add(SettingItemBean(SettingType.TITLE, context.getString(R.string.device_setting_title_parking_mode)))
            settingParkingMenu.first().isFirst = true
            settingParkingMenu.last().isLast = true
            menus.addAll(settingParkingMenu)
        }

        val settingGeneralMenu = mutableListOf<SettingItemBean>()
        settingGeneral.forEach { cmd ->
            val item = menu?.firstOrNull { cmd == it.cmd }?.let { menuItem ->
                SettingItemBean(
                    SettingType.CONTENT,
                    cmd.toTitle(context),
                    cmd.toSubTitle(context),
                    cmd,
                    menuItem.options?.let { it.transform(context, deviceType, cmd) },
                    null,
                    deviceType,menuItem.cmdStr).apply {
                    // For SD_FORMAT, status comes from the converted options. NVT devices get one
                    // Option built from null and every option name followed by a newline; names
                    // "A" and "B" give "A\nB\n", and a null option adds "null\n". Other device
                    // types use the first option as status.
                    status = if (cmd == Cmd.SD_FORMAT){
                        if (!this.options.isNullOrEmpty()){
                            if (deviceType == DeviceType.NVT){
                                Option(null, options?.joinToString("") { option -> option?.name + "\n" })
                            }
                            else{
                                this.options?.firstOrNull()
                            }
                        }
                        else{
                            //有的机型不会返回SD_FORMAT的options
                            menuItem.status?.let { it.transform(context, deviceType, cmd) }
                        }
                    }
                    else{
                        // Every other general command keeps its converted reported status, or null
                        // when the device sent none.
                        menuItem.status?.let { it.transform(context, deviceType, cmd) }
                    }
                }
            }
            if (item != null) settingGeneralMenu.add(item)
        }
        if (settingGeneralMenu.isNotEmpty()){
            menus.add(SettingItemBean(SettingType.TITLE, context.getString(R.string.device_setting_title_general)))
            settingGeneralMenu.first().isFirst = true
            settingGeneralMenu.last().isLast = true
            menus.addAll(settingGeneralMenu)
        }
        // The same filtered list is logged and returned, so the log matches what the screen
        // receives.
        LogUtil.i("DeviceLog","transformMenu: ${Gson().toJson(menus.filterNotNull())}")
        return menus.filterNotNull()
    }

    /**
     * Returns null when menu is null. Unlike transformMenu, it does not compare cmd with menu.cmd,
     * does not check the group lists or model exclusions, and never sets isFirst or isLast, so
     * callers get a standalone row for whatever cmd they pass.
     */
    override fun transformMenuItem(
        context: Context,
        menu: DeviceMenuItemBean?,
        cmd: Cmd,
        deviceType: DeviceType
    ): DeviceMenu? {
        LogUtil.i("DeviceLog","transformMenuItem: ${Gson().toJson(menu)}")
        return menu?.let { menuItem ->
            SettingItemBean(
                SettingType.CONTENT,
                cmd.toTitle(context),
                cmd.toSubTitle(context),
                cmd,
                menuItem.options?.let { it.transform(context, deviceType, cmd) },
                null,
                deviceType,menuItem.cmdStr).apply {
                    // Same SD_FORMAT rule as the general group in transformMenu: joined option
                    // names for NVT, the first option otherwise, and the reported status when
                    // options are null or empty.
                    status = if (cmd == Cmd.SD_FORMAT){
                        if (!this.options.isNullOrEmpty()){
                            if (deviceType == DeviceType.NVT){
                                Option(null, options?.joinToString("") { option -> option?.name + "\n" })
                            }
                            else{
                                this.options?.firstOrNull()
                            }
                        }
                        else{
                            menuItem.status?.let { it.transform(context, deviceType, cmd) }
                        }
                    }
                    else{
                        // Commands other than SD_FORMAT take the converted reported status, or
                        // null when none was sent.
                        menuItem.status?.let { it.transform(context, deviceType, cmd) }
                    }
            }
        }
    }
}
