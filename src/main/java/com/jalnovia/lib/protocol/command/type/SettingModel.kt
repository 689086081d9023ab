package com.jalnovia.lib.protocol.command.type

/** Entering or leaving the camera's settings mode. */
enum class SettingModel { ENTER, EXIT }
