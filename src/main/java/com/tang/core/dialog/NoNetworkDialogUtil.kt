/*
 * Shows the two no-network prompts, each built as a PSMsgDialog with cancel and confirm labels.
 * Both return without showing anything when the activity is finishing or destroyed. The lambda
 * given to setBtnOkListener carries the action, and the dialog closes itself after every button
 * click.
 */
package com.tang.core.dialog

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.tang.res.R

/**
 * 无网络提示框
 */
object NoNetworkDialogUtil {
    /** 提示无网络，可去网络设置 */
    fun show(activity: Activity) {
        // A dialog needs a live activity window, so a finishing or destroyed activity gets no
        // prompt.
        if (activity.isFinishing || activity.isDestroyed) return
        // The action opens the system wireless settings screen with a plain startActivity, so no
        // result comes back.
        PSMsgDialog(activity)
            .setTitle(activity.getString(R.string.not_connected_to_the_network))
            .setMsg(activity.getString(R.string.no_internet_connection))
            .setLeft(activity.getString(R.string.cancel))
            .setRight(activity.getString(R.string.to_network_setting))
            .setBtnOkListener { activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
            .show()
    }

    /** 连着记录仪WiFi且有SIM卡时，提示开启VPN；确定后执行 openVpn */
    fun showVpn(activity: Activity, openVpn: () -> Unit) {
        if (activity.isFinishing || activity.isDestroyed) return
        // openVpn runs only from the button listener; dismissing the dialog any other way leaves
        // it uncalled.
        PSMsgDialog(activity)
            .setTitle(activity.getString(R.string.not_connected_to_the_network))
            .setMsg(activity.getString(R.string.vpn_tips))
            .setLeft(activity.getString(R.string.cancel))
            .setRight(activity.getString(R.string.ok))
            .setBtnOkListener { openVpn() }
            .show()
    }
}
