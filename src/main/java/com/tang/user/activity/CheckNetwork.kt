package com.tang.user.activity

import android.net.Network
import com.tang.utils.utils.network.PingUtils

/** 云端是否可达（账号页 onResume 检查） */
suspend fun checkNetworkConnected(): Pair<Boolean, Network?> = PingUtils.isDalvaLinAvailable()
