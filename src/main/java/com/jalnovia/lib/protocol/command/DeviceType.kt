package com.jalnovia.lib.protocol.command

/** Camera families of the newer command stack; SHARE_IP and UNKNOWN are only used while detecting one. */
enum class DeviceType { NVT, M_START, HIS, YIZHI, I_CATCH, SHARE_IP, UNKNOWN }
