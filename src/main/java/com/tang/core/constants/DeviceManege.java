package com.tang.core.constants;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tang.common.utils.KVUtils;
import com.tang.core.data_cam.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理：cameraInfo 正在连接的设备，nowDevice 当前使用的设备，deviceList 已保存的设备（KV KEY_DEVICE_LIST）
 */
public class DeviceManege {
    private static final String KEY_DEVICE_LIST = "KEY_DEVICE_LIST";

    public static CameraInfo cameraInfo;
    public static CameraInfo nowDevice;
    public static List<CameraInfo> deviceList;

    public static CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public static void setCameraInfo(CameraInfo info) {
        cameraInfo = info;
    }

    public static CameraInfo getNowDevice() {
        return nowDevice;
    }

    public static List<CameraInfo> getDeviceList() {
        if (deviceList == null) {
            String json = KVUtils.get().getString(KEY_DEVICE_LIST, "");
            List<CameraInfo> list = TextUtils.isEmpty(json) ? null
                    : new Gson().fromJson(json, new TypeToken<List<CameraInfo>>() {}.getType());
            deviceList = list == null ? new ArrayList<>() : list;
        }
        return deviceList;
    }

    /** 保存（或按 BSSID 替换）设备，并设为当前设备 */
    public static void saveDevice(CameraInfo info) {
        if (info == null) return;
        List<CameraInfo> list = getDeviceList();
        for (int i = 0; i < list.size(); i++) {
            if (bssidEquals(list.get(i).getBssid(), info.getBssid())) {
                list.remove(i);
                break;
            }
        }
        list.add(0, info);
        nowDevice = info;
        saveDeviceList();
    }

    /** 保存设备列表 */
    public static void saveDeviceList() {
        KVUtils.get().putString(KEY_DEVICE_LIST, new Gson().toJson(getDeviceList()));
    }

    /** 同一台设备（BSSID 相同） */
    public static boolean isSameCameraInfo(CameraInfo a, CameraInfo b) {
        return a != null && b != null && bssidEquals(a.getBssid(), b.getBssid());
    }

    public static boolean isAlreadyAdd() {
        return isAlreadyAdd(cameraInfo);
    }

    public static boolean isAlreadyAdd(CameraInfo info) {
        if (info == null) return false;
        for (CameraInfo item : getDeviceList()) {
            if (bssidEquals(item.getBssid(), info.getBssid())) return true;
        }
        return false;
    }

    /** BSSID 相同（忽略大小写） */
    public static boolean bssidEquals(String a, String b) {
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    /** 所有设备标为未连接 */
    public static void cleanLine() {
        for (CameraInfo item : getDeviceList()) {
            item.setLine(false);
        }
        if (cameraInfo != null) cameraInfo.setLine(false);
        if (nowDevice != null) nowDevice.setLine(false);
    }

    /** 退出登录：清掉当前设备与设备列表 */
    public static void clean() {
        cameraInfo = null;
        nowDevice = null;
        deviceList = null;
    }
}
