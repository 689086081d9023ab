/*
 * The settings the newer command stack knows, with each family's key: NVT command number, MStar
 * menu key, His parameter, Yizhi parameter ("#" separates alternatives) and iCatch property id.
 * Key strings the first commit does not fix are chosen to match the camera stand-ins.
 */
package com.jalnovia.lib.protocol.command

enum class Cmd(
    val nvt: String? = null,
    val mstart: String? = null,
    val his: String? = null,
    val yizhi: String? = null,
    val icatch: Int? = null,
) {
    AUDIO_RECORD("2007", "Camera.Menu.AudioRecord", "AUDIO", "mic"),
    SPEAKER_VOLUME("9024", "Camera.Menu.Volume", "VOLUME", "speaker"),
    VIDEO_RESOLUTION("2002", "Camera.Menu.VideoRes", "MEDIAMODE", "rec_resolution", 54789),
    LOOPING_RECORD("2003", "Camera.Menu.LoopingVideo", "RECSPLITTIME", "rec_split_duration", 55077),
    G_SENSOR("2011", "Camera.Menu.GSensor", "GSENSOR", "gsr_sensitivity", 55218),
    TIME_WATERMARK("2008", "Camera.Menu.TimeWatermark", "TIMEOSD", "osd"),
    REAR_CAMERA_FLIP(null, "Camera.Menu.Mirror", null, "mirror"),
    REAR_CAMERA_MIRROR,
    SPEED_UNIT("9129", "Camera.Menu.SpeedUint", "SPEEDUNIT", "speed_unit", 55225),
    TIME_FORMAT(null, "Camera.Menu.TimeFormat", "TIMEFORMAT", "time_format"),
    LANGUAGE("3008", "Camera.Menu.Language", "LANGUAGE"),
    PARKING_MODE_TIME("8050", "Camera.Menu.TimelapsePowerOff", "PARKINGTIME", "parking_mode"),
    PARKING_GUARD(null, "Camera.Menu.ParkingGuard"),
    PARKING_TIMELAPSE(null, "Camera.Menu.Timelapse"),
    FIRMWARE_VERSION("3012", "Camera.Menu.FWversion", "softversion", "softver"),
    SD_FORMAT("3010"),
    SPEED_WATERMARK(null, null, "SPEEDOSD", "speed_osd"),
    GPS_WATERMARK(null, null, "GPSOSD", "gps_osd"),
    FATIGUE_REMINDER(null, null, "FATIGUEDRIVE", "fatigue_alert"),
    KEY_TONE(null, null, "KEYTONE"),
    BOOT_TONE(null, null, "BOOTSOUND"),
    FORMAT_REMINDER(null, null, "FORMATREMIND"),
    LANE_DEPARTURE_WARNING(null, null, "LDWSENS", "ldw_sensitivity"),
    LANE_DEPARTURE_SPEED(null, null, "LDWSPEED", "ldw_speed"),
    FORWARD_COLLISION_WARNING(null, null, "FCWSENS", "fcw_sensitivity"),
    FORWARD_COLLISION_SPEED(null, null, "FCWSPEED", "fcw_speed"),
    FRONT_CAR_START(null, null, "FMWSENS", "fmw_sensitivity"),
    PCM_SENSITIVITY(null, null, null, "pcw_sensitivity"),
    ANTI_FLICKER(null, "Camera.Menu.Flicker", "FLICKER", "light_fre"),
    PROMPT_TONE(null, null, null, "prompt_tone"),
    MOVE_DETECT,
    WIFI_PASSWORD("3004", null, null, "pwd", 55356),
    RESET("3011", null, null, null, 55224),
    EIS,
    REAR_CAMERA_FLIP_ALONE,
    ADAS,
    HRD,
    LONG_FOCUS,
    IMG_ENHANCE,
    DEHAZE,
    HDR;

    companion object {
        /** The Cmd one of whose family keys equals [key] (an iCatch id as text counts too). */
        fun parse(key: String?): Cmd? = if (key.isNullOrEmpty()) null else values().firstOrNull { cmd ->
            listOfNotNull(cmd.nvt, cmd.mstart, cmd.his, cmd.yizhi).any { key in it.split("#") } || cmd.icatch?.toString() == key
        }
    }
}
