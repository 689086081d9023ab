package com.tang.common.permission

import android.content.Context
import android.content.Intent
import android.provider.Settings

object ExternalIntentManager {
    /** Opens the system Wi-Fi settings. */
    fun jumpWifiSetActivity(context: Context) {
        context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
