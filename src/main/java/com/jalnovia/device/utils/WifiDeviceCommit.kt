/*
 * The camera handler the settings screen works through, and the table that gives device option
 * names a localized label (TransformDataExt.getOptionsName: device type -> Cmd -> option -> key).
 */
package com.jalnovia.device.utils

import android.content.Context
import com.jalnovia.lib.protocol.command.Cmd
import com.jalnovia.lib.protocol.command.Command
import com.jalnovia.lib.protocol.command.DeviceType

object WifiDeviceCommit {

    /** The handler SettingsViewModel sends through. Nothing in the app sets it (nothing starts the newer command stack), so it stays null until a caller assigns one. */
    var commit: Command? = null

    private val optionNames = mapOf(
        Cmd.SPEED_UNIT to mapOf<String?, String>("km/h" to "ds_option_kmh", "KMH" to "ds_option_kmh", "mph" to "ds_option_mph", "MPH" to "ds_option_mph"),
        Cmd.ANTI_FLICKER to mapOf<String?, String>("50HZ" to "ds_option_50", "60HZ" to "ds_option_60"),
    )

    fun getDeviceMapping(context: Context): Map<DeviceType, Map<Cmd, Map<String?, String>>> =
        DeviceType.values().associateWith { optionNames }
}
