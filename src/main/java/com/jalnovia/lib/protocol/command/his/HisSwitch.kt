package com.jalnovia.lib.protocol.command.his

import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.DeviceType

/**
 * Whether a His setting is an on/off switch (its capability list may then be empty); the same
 * table as the settings screen's Cmd.isSwitch (com.jalnovia.device.utils.TransformDataExt).
 */
internal fun isSwitch(cmd: Cmd, deviceType: DeviceType): Boolean = when (cmd) {
    Cmd.AUDIO_RECORD, Cmd.TIME_WATERMARK, Cmd.REAR_CAMERA_MIRROR, Cmd.TIME_FORMAT, Cmd.PARKING_GUARD,
    Cmd.SPEED_WATERMARK, Cmd.GPS_WATERMARK, Cmd.KEY_TONE, Cmd.BOOT_TONE, Cmd.MOVE_DETECT, Cmd.EIS,
    Cmd.REAR_CAMERA_FLIP_ALONE, Cmd.ADAS, Cmd.HRD, Cmd.IMG_ENHANCE, Cmd.DEHAZE -> true
    Cmd.REAR_CAMERA_FLIP -> deviceType != DeviceType.M_START
    else -> false
}
