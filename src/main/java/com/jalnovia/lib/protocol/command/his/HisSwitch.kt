package com.jalnovia.lib.protocol.command.his

import com.jalnovia.device.utils.isSwitch
import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.DeviceType

/** Whether a His setting is an on/off switch: the settings screen's rule (TransformDataExt). */
internal fun isSwitch(cmd: Cmd, deviceType: DeviceType): Boolean = cmd.isSwitch(deviceType)
