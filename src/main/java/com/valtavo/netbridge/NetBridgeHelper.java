/*
 * Starts and stops the VPN service through static calls. start launches NetBridgeService directly
 * when VpnService.prepare reports consent already given; otherwise it opens the consent screen for
 * result from an Activity. stop forwards to the service's stop command.
 */
package com.valtavo.netbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

/**
 * Vpn连接的辅助类
 */
public class NetBridgeHelper {

    public static final int REQUEST_CODE_START_VPN = 3214;

    /**
     * 启动VPN
     *
     * @param activity 当前Activity
     * @return 是否启动VPN
     */
    public static boolean start(final Context activity) {
        if (activity == null) return false;
        final Intent intent = VpnService.prepare(activity);
        if (intent == null) {
            NetBridgeService.startNetBridgeService(activity);
            return true;
        }
        // 如果用户还没有授权VPN连接，则申请用户授权
        if (activity instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            ((Activity) activity).startActivityForResult(intent, REQUEST_CODE_START_VPN);
        }
        // False also covers a non-Activity context, where no consent screen is shown at all.
        return false;
    }

    /**
     * 停止VPN
     */
    public static void stop(Context context) {
        if (context == null) return;
        NetBridgeService.stopNetBridgeService(context);
    }

}
