/*
 * Turns the device's setting commands and the option lists it reports into what the settings
 * screen shows. For each Cmd, isSwitch decides whether it is drawn as an on/off switch, and
 * toTitle and toSubTitle supply its labels. The two transform functions rebuild every Option.
 * Switch commands are wrapped in a SwitchOption with a checked state, and each name may be swapped
 * for a localized label from getOptionsName. The checked state reads the current device model from
 * DeviceManege, and the label lookup reads a per-device mapping from WifiDeviceCommit, so results
 * depend on which device is connected when they run.
 */
package com.jalnovia.device.utils

import android.content.Context
import com.tang.core.constants.DeviceManege
import com.tang.core.utils.CoreUtils
import com.jalnovia.device.R
import com.jalnovia.device.bean.SwitchOption
import com.jalnovia.lib.protocol.bean.DeviceMenuExtra
import com.jalnovia.lib.protocol.bean.Option
import com.jalnovia.lib.protocol.bean.SdCardExtra
import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.DeviceType

/**
 * 是否是开关类型
 */
fun Cmd.isSwitch(deviceType: DeviceType?): Boolean {
    // The when has no else branch, so it must cover every Cmd value: adding a command fails to
    // compile until it is listed here. Only REAR_CAMERA_FLIP depends on deviceType; every other
    // answer is fixed per command.
    return when (this) {
        /* 视频相关 */
        Cmd.AUDIO_RECORD -> {//录音
            true
        }
        Cmd.SPEAKER_VOLUME -> false
        Cmd.VIDEO_RESOLUTION -> false
        Cmd.LOOPING_RECORD -> false
        Cmd.G_SENSOR -> false
        Cmd.TIME_WATERMARK -> {//时间水印
            true
        }
        // Example: on M_START this returns false and the flip setting is listed as choices; on any
        // other DeviceType it is a switch.
        Cmd.REAR_CAMERA_FLIP -> {
            // M_START 设备上此项不作为开关
            if (deviceType == DeviceType.M_START) false
            else true
        }
        Cmd.REAR_CAMERA_MIRROR -> {
            true
        }
        Cmd.SPEED_UNIT -> false
        Cmd.TIME_FORMAT -> {//时间格式
            true
        }
        Cmd.LANGUAGE -> false
        Cmd.PARKING_MODE_TIME -> false
        Cmd.PARKING_GUARD -> {//停车守护 / 停车监控
            true
        }
        Cmd.PARKING_TIMELAPSE -> false
        Cmd.FIRMWARE_VERSION -> false
        Cmd.SD_FORMAT -> false
        Cmd.SPEED_WATERMARK,
        Cmd.GPS_WATERMARK -> { // 速度水印开关 || GPS 坐标开关
            true
        }
        Cmd.FATIGUE_REMINDER -> false
        Cmd.KEY_TONE,
        Cmd.BOOT_TONE -> { // 按键音 开关 || 开机音 开关
            true
        }

        Cmd.FORMAT_REMINDER -> false
        Cmd.LANE_DEPARTURE_WARNING -> false
        Cmd.LANE_DEPARTURE_SPEED -> false
        Cmd.FORWARD_COLLISION_WARNING -> false
        Cmd.FORWARD_COLLISION_SPEED -> false
        Cmd.FRONT_CAR_START -> false
        Cmd.PCM_SENSITIVITY -> false
        Cmd.ANTI_FLICKER -> false
        Cmd.PROMPT_TONE -> false
        Cmd.MOVE_DETECT -> true
        Cmd.WIFI_PASSWORD -> false
        Cmd.RESET -> false
        Cmd.EIS -> true
        Cmd.REAR_CAMERA_FLIP_ALONE -> true
        Cmd.ADAS -> true
        Cmd.HRD -> true
        Cmd.LONG_FOCUS -> false
        Cmd.IMG_ENHANCE -> true
        Cmd.DEHAZE -> true
        Cmd.HDR -> false
    }
}

fun Cmd.toTitle(context: Context): String {
    // Exhaustive like isSwitch, so every Cmd needs a title here; most come from string resources
    // and so follow the app's locale.
    return when (this) {
        Cmd.AUDIO_RECORD -> context.getString(R.string.device_setting_audio_record)
        Cmd.SPEAKER_VOLUME -> context.getString(R.string.device_setting_speaker)
        Cmd.VIDEO_RESOLUTION -> context.getString(R.string.device_setting_resolution)
        Cmd.LOOPING_RECORD -> context.getString(R.string.device_setting_loop)
        Cmd.G_SENSOR -> context.getString(R.string.device_setting_g_sensor_level)
        Cmd.TIME_WATERMARK -> context.getString(R.string.device_setting_time_watermark)
        Cmd.REAR_CAMERA_FLIP -> context.getString(R.string.device_setting_rear_flip)
        Cmd.REAR_CAMERA_MIRROR -> context.getString(R.string.device_setting_rear_mirror)
        Cmd.SPEED_UNIT -> context.getString(R.string.device_setting_speed_unit)
        Cmd.TIME_FORMAT -> context.getString(R.string.device_setting_hour_format)
        Cmd.LANGUAGE -> context.getString(R.string.device_setting_language)
        Cmd.PARKING_MODE_TIME -> context.getString(R.string.device_setting_park_mode)
        Cmd.PARKING_GUARD -> context.getString(R.string.device_setting_g_sensor_switch)
        Cmd.PARKING_TIMELAPSE -> context.getString(R.string.device_setting_timelapse_video_frame_rate)
        Cmd.FIRMWARE_VERSION -> context.getString(R.string.device_setting_fw_version)
        Cmd.SD_FORMAT -> context.getString(R.string.device_setting_format_sd)
        Cmd.SPEED_WATERMARK -> context.getString(R.string.device_setting_speed_watermark)
        Cmd.GPS_WATERMARK -> context.getString(R.string.device_setting_gps_coordinates)
        Cmd.FATIGUE_REMINDER -> context.getString(R.string.device_setting_fatigue_reminder)
        Cmd.KEY_TONE -> context.getString(R.string.device_setting_key_tone)
        Cmd.BOOT_TONE -> context.getString(R.string.device_setting_boot_tone)
        Cmd.FORMAT_REMINDER -> context.getString(R.string.device_setting_sdformat_reminder)
        Cmd.LANE_DEPARTURE_WARNING -> context.getString(R.string.device_setting_lane_departure_warning)
        Cmd.LANE_DEPARTURE_SPEED -> context.getString(R.string.device_setting_lane_departure_speed)
        Cmd.FORWARD_COLLISION_WARNING -> context.getString(R.string.device_setting_forward_collision_warning)
        Cmd.FORWARD_COLLISION_SPEED -> context.getString(R.string.device_setting_forward_collision_speed)
        Cmd.FRONT_CAR_START -> context.getString(R.string.device_setting_front_car_start)
        Cmd.PCM_SENSITIVITY -> context.getString(R.string.device_setting_pedestrian_detect)
        Cmd.ANTI_FLICKER -> context.getString(R.string.device_setting_anti_flicker)
        Cmd.PROMPT_TONE -> context.getString(R.string.device_setting_prompt_tone)
        Cmd.MOVE_DETECT -> context.getString(R.string.device_setting_displacement_detect)
        Cmd.WIFI_PASSWORD -> context.getString(R.string.device_setting_wifi_pwd)
        Cmd.RESET -> context.getString(R.string.device_setting_restore)
        Cmd.EIS -> context.getString(R.string.device_setting_video_stabilizer)
        // Shares the same string resource as REAR_CAMERA_FLIP, so both commands show the same
        // label.
        Cmd.REAR_CAMERA_FLIP_ALONE -> context.getString(R.string.device_setting_rear_flip)
        // ADAS and HRD are returned as fixed text and are not translated.
        Cmd.ADAS -> "ADAS"
        Cmd.HRD -> "HRD"
        Cmd.LONG_FOCUS -> context.getString(R.string.device_setting_telephoto_lens)
        Cmd.IMG_ENHANCE -> context.getString(R.string.device_setting_img_enhance)
        Cmd.DEHAZE -> context.getString(R.string.device_setting_dehaze)
        Cmd.HDR -> context.getString(R.string.device_setting_hdr)
    }
}

fun Cmd.toSubTitle(context: Context):String? {
    // Only these three commands get a second line of text; every other command yields null, which
    // callers must handle.
    return when (this) {
        Cmd.HRD ->context.getString( R.string.device_setting_subtitle_hdr)
        Cmd.G_SENSOR -> context.getString(R.string.device_setting_subtitle_g_sensor)
        Cmd.LOOPING_RECORD -> context.getString(R.string.device_setting_subtitle_loop)
        else->null
    }
}

/**
 * Option 转换成设置界面使用的 Option
 * 开关类选项直接转换成 SwitchOption
 * 名称按配置映射做多语言替换
 */
fun Option.transform(
    context: Context,
    deviceType: DeviceType,
    cmd: Cmd
): Option {
    // The constructor argument of SwitchOption is the checked state; non-switch commands become a
    // plain Option with the same value and extra.
    return if (cmd.isSwitch(deviceType)) {
        // nowDevice may be null; the standard library's String?.equals returns false for a null
        // model, so the general rule below is used.
        val model = DeviceManege.nowDevice?.model
        SwitchOption(
            if (model.equals("f77", true)) {// f77 只按取值 1 判断为开
                value == "1"
            } else {
                // Example: name "on" with value "2" is checked because the name matches ignoring
                // case; name "OFF" with value "0" is unchecked.
                name.equals("ON", true) || value == "1" || value.equals("ON", true)
            }
        ).apply {
            // The raw value and extra are carried over unchanged; only the name is replaced.
            this.value = this@transform.value
            // The lookup is keyed by the option's name. A null result keeps the original name, but
            // an empty string from the storage branch of getOptionsName becomes the name.
            this.name = getOptionsName(context, deviceType, cmd, this@transform.name, this@transform.extra)?:this@transform.name
            this.extra = this@transform.extra
        }
    } else {
        // Non-switch options keep value and extra; only the name may be localized.
        Option(value = value,name= getOptionsName(context, deviceType, cmd, name,extra)?:name, extra = extra)
    }
}

/**
 * Applies the conversion to a whole list in order, returning a new list without modifying the
 * input options.
 */
fun List<Option>.transform(context: Context,deviceType: DeviceType, cmd: Cmd): List<Option> {
    // Evaluated once for the whole list because it depends only on cmd and deviceType.
    val switchable = cmd.isSwitch(deviceType)
    return map {
        if (switchable) {
            // The current device model is read again for every element.
            val model = DeviceManege.nowDevice?.model
            SwitchOption(
                if (model.equals("f77", true)){
                    // On an f77 device (case ignored), an element is checked only when its value
                    // is "1".
                    it.value == "1"
                } else {
                    // Other models are checked when the name or value equals "ON" ignoring case,
                    // or the value is "1".
                    it.name.equals("ON", true) || it.value == "1" || it.value.equals("ON", true)
                }
            ).apply {
                this.value = it.value
                // For switch elements the lookup is keyed by the option's value, not its name, so
                // the mapping entry must use that key; null keeps the original name.
                this.name = getOptionsName(context, deviceType, cmd, it.value, it.extra)?:it.name
                this.extra = it.extra
            }
        } else {
            // Non-switch elements are looked up by name, as in the single-option transform.
            Option(it.value,name=getOptionsName(context, deviceType, cmd, it.name,it.extra) ?: it.name, extra = it.extra)
        }
    }
}

/**
 * 支持配置文件下发数据的多语言
 */
private fun getOptionsName(context: Context,deviceType: DeviceType, cmd: Cmd,value: String?,extra: DeviceMenuExtra?):String?{
    // Storage options carry capacity data in SdCardExtra, so their label is built from free and
    // total space instead of the mapping table; the units depend on deviceType.
    if (extra is SdCardExtra){
        //存储卡容量信息
        when(deviceType){
            // NVT sizes are passed through CoreUtils.byteToGB before display.
            DeviceType.NVT->{
                // Without an index, the combined label is formatted with free space first and
                // total second; a null total shows "-".
                if (extra.index == null) {
                    return  context.getString(com.tang.res.R.string.comm_lable_sdcard_space_all).format(
                        "${CoreUtils.byteToGB(extra.free)} GB",
                        extra.total?.let { "${CoreUtils.byteToGB(it)} GB"}?:"-")
                }
                // index 为 1 表示外置存储，否则为内置存储
                return if (extra.index == "1")context.getString(com.tang.res.R.string.external_storage) + "${CoreUtils.byteToGB(extra.free)}G/${CoreUtils.byteToGB(extra.total)}G"
                else context.getString(com.tang.res.R.string.built_in_storage) + "${CoreUtils.byteToGB(extra.free)}G/${CoreUtils.byteToGB(extra.total)}G"
            }
            // M_START values are inserted as they are, with only " GB" appended.
            DeviceType.M_START->{
                return context.getString(com.tang.res.R.string.comm_lable_sdcard_space_all).format(
                    "${extra.free} GB",
                    "${extra.total} GB"
                )
            }
            // HIS and YIZHI sizes are passed through CoreUtils.mbToGB before display.
            DeviceType.HIS,
            DeviceType.YIZHI->{
                return context.getString(com.tang.res.R.string.comm_lable_sdcard_space_all).format(
                    "${CoreUtils.mbToGB(extra.free)} GB",
                    "${CoreUtils.mbToGB(extra.total)} GB"
                )
            }
            else->{
                // Other device types get an empty string rather than null, so the callers' ?:
                // fallback does not apply and the option shows an empty name.
                return ""
            }
        }
    }else{
        // The mapping is nested by deviceType, then cmd, then the option key; a missing entry at
        // any level yields null.
        val mappedName = WifiDeviceCommit.getDeviceMapping(context)[deviceType]?.get(cmd)?.get(value)
        if(mappedName!=null){
            // Known resource keys are resolved to localized text; for example a mapped
            // "ds_option_kmh" returns the string of R.string.ds_option_kmh in the current locale.
            when(mappedName){
                "ds_option_48_time_lapse"->return context.getString(R.string.ds_option_48_time_lapse)
                "ds_option_24_time_lapse"->return context.getString(R.string.ds_option_24_time_lapse)
                "ds_option_12_time_lapse"->return context.getString(R.string.ds_option_12_time_lapse)
                "sd_card_error"->return context.getString(com.tang.res.R.string.preview_lable_sdcard_error)
                "ds_option_1_hour"->return context.getString(R.string.ds_option_1_hour)
                "ds_option_2_hour"->return context.getString(R.string.ds_option_2_hour)
                "ds_option_3_hour"->return context.getString(R.string.ds_option_3_hour)
                "ds_option_4_hour"->return context.getString(R.string.ds_option_4_hour)
                "ds_option_15_days"->return context.getString(R.string.ds_option_15_days)
                "language_ar"->return context.getString(R.string.language_ar)
                "language_cn"->return context.getString(R.string.language_cn)
                "language_de"->return context.getString(R.string.language_de)
                "language_en"->return context.getString(R.string.language_en)
                "language_es"->return context.getString(R.string.language_es)
                "language_fr"->return context.getString(R.string.language_fr)
                "language_it"->return context.getString(R.string.language_it)
                "language_jp"->return context.getString(R.string.language_ja)
                "language_pl"->return context.getString(R.string.language_pl)
                "language_pt"->return context.getString(R.string.language_pt)
                "language_ru"->return context.getString(R.string.language_ru)
                "language_th"->return context.getString(R.string.language_th)
                "language_tr"->return context.getString(R.string.language_tr)
                "language_tw"->return context.getString(R.string.language_tw)
                "ds_option_g_trigger"->return context.getString(R.string.ds_option_g_trigger)
                "ds_option_25_days"->return context.getString(R.string.ds_option_25_days)
                "ds_option_50"->return context.getString(R.string.ds_option_50)
                "ds_option_60"->return context.getString(R.string.ds_option_60)
                "ds_option_on"->return context.getString(R.string.ds_option_on)
                "ds_option_medium"->return context.getString(R.string.ds_option_medium)
                "ds_option_mirror"->return context.getString(R.string.ds_option_mirror)
                "ds_option_flip"->return context.getString(R.string.ds_option_flip)
                "ds_option_high"->return context.getString(R.string.ds_option_high)
                "ds_option_kmh"->return context.getString(R.string.ds_option_kmh)
                "ds_option_low"->return context.getString(R.string.ds_option_low)
                "ds_option_mph"->return context.getString(R.string.ds_option_mph)
                "ds_option_off"->return context.getString(R.string.ds_option_off)
                "ds_option_1_min"->return context.getString(R.string.ds_option_1_min)
                "ds_option_2_min"->return context.getString(R.string.ds_option_2_min)
                "ds_option_3_min"->return context.getString(R.string.ds_option_3_min)
                "ds_option_4_min"->return context.getString(R.string.ds_option_4_min)
                "ds_option_5_min"->return context.getString(R.string.ds_option_5_min)
            }
        }
        // A mapped value that is not one of the keys above is returned as it is and shown as the
        // label; null means no mapping, so the caller keeps the device's own name.
        return mappedName
    }
}
