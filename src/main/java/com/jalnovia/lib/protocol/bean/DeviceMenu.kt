package com.jalnovia.lib.protocol.bean

/** A row of a device settings menu, raw (DeviceMenuItemBean) or prepared for a screen by a Transform. */
interface DeviceMenu
