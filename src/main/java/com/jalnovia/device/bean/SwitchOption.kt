/*
 * An Option whose only state is on or off, shown as a switch in the settings list.
 */
package com.jalnovia.device.bean

import com.jalnovia.lib.protocol.bean.Option

data class SwitchOption(
    val isOpen: Boolean,
) : Option()
