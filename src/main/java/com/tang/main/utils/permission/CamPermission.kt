/*
 * Checks device state and runtime permissions before camera and VPN features run, and gives the
 * result through a Boolean callback, not a return value. checkCamPermission tests Wi-Fi
 * (optional), then GPS, then location permission, and stops at the first failure.
 * checkVpnPermission first requests phone-state permission, then reuses checkSimWifiIp, then
 * checks SIM data. In the branches that request a permission, the answer comes from the permission
 * helper's own callback, so callers must treat back as the only result.
 */
package com.tang.main.utils.permission

import android.content.Context
import com.tang.common.GlobalApplication
import com.tang.common.permission.PermissionAspectJ
import com.tang.common.utils.ToastUtils
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.AnalyticsHelper
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.PowerUtils
import com.tang.core.wifi.MWifiManager
import com.tang.res.R
import com.tang.utils.utils.log.LogUtil
import com.valtavo.netbridge.ConnectUtil

class CamPermission {
    companion object {
        val TAG = "CamPermission"

        /**
         * 检测wifi/GPS状态和定位权限
         * @param requestPermission 如果未获得权限 是否立即进行申请
         */
        fun checkCamPermission(mContext: Context, isCheckWifi: Boolean, requestPermission: Boolean, back: ((Boolean) -> Unit)) {
            // The Wi-Fi check runs only when the caller asks for it. The settings jump does not
            // wait for the user, so back(false) is still reported at once and the caller has to
            // check again after the user returns.
            if (isCheckWifi && !MWifiManager.isWifiEnabled()) { // wifi不可用
                LogUtil.i(TAG, "wifi不可用")
                if (requestPermission) { //需要申请权限 跳转到wifi网络设置页
                    CoreUtils.jumpWifiSetActivity(mContext)
                }
                back(false)
                return
            }

            // GPS is checked whether or not isCheckWifi is set. The dialog only sends the user to
            // settings from its right button, and false is reported before the user picks
            // anything.
            if (!PowerUtils.isGPSAvailable(mContext)) { // gps定位服务不可用
                LogUtil.i(TAG, "GPS不可用")
                if (requestPermission) { //需要申请权限 跳转到gps定位设置页
                    PSMsgDialog(mContext)
                        .setTitle(mContext.getString(R.string.comm_msg_location_service))
                        .setMsgGone(true)
                        .setRight(mContext.getString(R.string.comm_btn_goto_setting))
                        .setBtnOkListener(object :
                            BtnMsgOkListener {
                            override fun onBtnRightClick() {
                                CoreUtils.jumpGpsSetActivity(mContext)
                            }
                        }).show()
                }
                back(false)
                return
            }
            // Both fine and coarse location are passed to the check. This is the only branch that
            // can still end in true after a failed check, because the request result is forwarded
            // to back unchanged.
            if (!PermissionAspectJ.checkPermission(
                    mContext,
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
                )
            ) {
                // 定位权限不可用
                if (requestPermission) {//需要申请权限 申请定位权限
                    LogUtil.i(TAG, "申请定位权限")
                    val cameraPermission = PermissionAspectJ()
                    // The local is named cameraPermission, but it only requests the two location
                    // permissions.
                    cameraPermission.aroundJoinPoint(
                            mContext, mContext.getString(R.string.location_permissions),
                            arrayOf(
                                "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION"
                            ), { granted ->
                        back(granted)
                        LogUtil.i(TAG, "定位权限${if (granted) "申请成功" else "申请失败"}")
                    })
                } else {
                    LogUtil.i(TAG, "定位权限不可用")
                    back(false)
                }
                return
            }
            // Reached only when every check that ran has passed.
            back(true)

        }

        /**
         * 检测vpn权限
         * @param isAuto 是否为自动打开
         * @param isOpenVpn 是否为手动点击判断打开vpn
         */
        fun checkVpnPermission(mContext: Context?, isAuto: Boolean, isOpenVpn: Boolean? = false, back: (Boolean) -> Unit) {
            // Without a context nothing is requested and the result is false.
            if (mContext != null) {
                //动态申请vpn所需权限
                PermissionAspectJ().aroundJoinPoint(mContext, mContext.getString(R.string.vpn_permission),
                        arrayOf("android.permission.READ_PHONE_STATE"), { granted ->
                    if (!granted) {
                        // A denial is logged and counted in analytics, and the network checks are
                        // skipped.
                        back(false)
                        LogUtil.e(TAG, "获取vpn权限失败")
                        AnalyticsHelper.vpnAuthFail()
                        return@aroundJoinPoint
                    }
                    //校验sim卡 wifi ip 情况
                    if (!checkSimWifiIp()) {
                        // checkSimWifiIp already logs which condition failed, so no extra log is
                        // written here.
                        back(false)
                        return@aroundJoinPoint
                    }
                    //判断仅使用数据网络的情况下
                    if (!ConnectUtil.checkSimData(GlobalApplication.getContext())) {
                        // The toast is shown only for a manual switch: isAuto is false and
                        // isOpenVpn is not true. A null isOpenVpn counts as not true, so it also
                        // shows the toast.
                        if (!isAuto && isOpenVpn != true) {
                            ToastUtils.showToast(mContext.getString(R.string.vpn_sim_data))
                        }
                        LogUtil.i(TAG, "vpn开关失败，sim卡数据网络不可用")
                        back(false)
                        return@aroundJoinPoint
                    }
                    //正常情况
                    back(true)
                })
            } else {
                // No context means no permission prompt, so this reports failure.
                back(false)
            }
        }


        /**
         *简单场景判断时使用（直接判断sim、wifi，没有检查sim的数据网络情况）
         * */
        fun checkSimWifiIp(): Boolean {
            // Both values are read before deciding, so the failure log can name each missing
            // condition. For example, a SIM that passes with Wi-Fi off logs only the Wi-Fi part.
            val checkSim = ConnectUtil.checkSim(GlobalApplication.getContext())
            val checkWifi = ConnectUtil.checkWifi(GlobalApplication.getContext())
            if (checkSim && checkWifi) {
                return true
            } else {
                var str = if (checkSim) "" else "校验sim卡失败"
                str += if (checkWifi) "" else "未启用wifi"
                LogUtil.e(TAG, "获取vpn权限失败$str")
                return false
            }
        }

    }

}
