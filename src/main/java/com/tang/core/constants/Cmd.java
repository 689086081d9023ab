/*
 * Maps each recorder setting to the command number or key that each device scheme uses. Every
 * constant passes its four values in the order nvt, mstar, yizhi, his, and a null means that
 * scheme has no such command. getCmd(int) picks the value by provider number; getCmd() first reads
 * the provider of DeviceManege's current device.
 */
package com.tang.core.constants;

import com.tang.core.data_cam.CameraInfo;

/**
 * 设备命令：每个设置在各方案中的命令号 / 键名，getCmd(provider) 按 deviceProvider 取值
 * （0 NVT 命令号，1 MStar 键，3 Yizhi 参数，4 His 参数；2 iCatch 无），"#" 分隔可选的多个值。
 * 首次提交未定的键名与 stubs/standin/camera 下的设备替身一致。
 */
public enum Cmd {
    /**
     * BATTERY has no provider 1 or 4 value, so getCmd returns null for those providers and callers
     * must handle the null.
     */
    BATTERY("3019", null, "battery", null),
    BOOT_SOUND(null, null, null, "BOOTSOUND"),
    CAPABILITY_S(null, "Camera.Menu.Capability", null, null),
    CARD_STATUS(null, "Camera.Menu.SDInfo", "sd", "sdstatus"),
    CMD_MOVIE_AUDIO("2007", "Camera.Menu.AudioRecord", "mic", "AUDIO"),
    CMD_RECORDING("2001", "Camera.Menu.Record", "rec", "recstate"),
    COLLISION_SENSING("2011", "Camera.Menu.GSensor", "gsr_sensitivity", "GSENSOR"),
    /**
     * This constant and the next two, along with LOGIN, SYNC_DATE and SYNC_TIME, have a value only
     * for provider 0.
     */
    DEVICE_CAPABILITY("9143", null, null, null),
    DEVICE_ID("9091", null, null, null),
    EIS("9227", null, null, null),
    FATIGUE_ALERT(null, null, "fatigue_alert", "FATIGUEDRIVE"),
    FCW_SENSITIVITY("9222", null, "fcw_sensitivity", "FCWSENS"),
    FCW_SPEED("9223", null, "fcw_speed", "FCWSPEED"),
    FMW_SENSITIVITY("9224", null, "fmw_sensitivity", "FMWSENS"),
    FORMAT_ALERT(null, null, null, "FORMATREMIND"),
    FW_VERSION("3012", "Camera.Menu.FWversion", null, null),
    GET_CAM_NUM(null, null, null, "camnum"),
    GPS_OSD("9225", null, "gps_osd", "GPSOSD"),
    HOUR_TYPE(null, "Camera.Menu.TimeFormat", "time_format", "TIMEFORMAT"),
    KEY_TONE(null, null, null, "KEYTONE"),
    LANGUAGE("3008", "Camera.Menu.Language", null, "LANGUAGE"),
    LDW_SENSITIVITY("9220", null, "ldw_sensitivity", "LDWSENS"),
    LDW_SPEED("9221", null, "ldw_speed", "LDWSPEED"),
    LIGHT_SOURCE(null, "Camera.Menu.Flicker", "light_fre", "FLICKER"),
    LOGIN("3023", null, null, null),
    MENU_XML(null, "Camera.Menu.MenuXML", null, null),
    MIRROR(null, null, "mirror", null),
    /**
     * Mirroring is split across two constants: MIRROR_FLIP holds the provider 0 and 1 values,
     * while MIRROR holds only the provider 3 key.
     */
    MIRROR_FLIP("9142", "Camera.Menu.Mirror", null, null),
    MOVE_DETECT(null, null, "move_detect", null),
    MOVIE_SIZE("2002", "Camera.Menu.VideoRes", "rec_resolution", "MEDIAMODE"),
    MULTI_CHANNEL_CAMERA("3028", null, "switchcam", null),
    OTA_VERSION("9096", "Camera.Menu.OtaVersion", null, "otaversion"),
    OVER(null, "Camera.Preview.RTSP.over", null, null),
    PARKING_GUARD(null, "Camera.Menu.ParkingGuard", null, null),
    PARKING_MONITOR(null, "Camera.Menu.ParkingMonitor", null, null),
    PCM_SENSITIVITY(null, null, "pcw_sensitivity", null),
    PRODUCT("9090", "Camera.Menu.Product", null, "product"),
    PROMPT_TONE(null, null, "prompt_tone", null),
    REAR_STARUS(null, "Camera.Menu.RearStarus", null, null),
    RTSP(null, "Camera.Preview.RTSP.av", null, "camid"),
    SD_CARD_REMAIN(null, "Camera.Menu.CardInfo.RemainLifeTime", null, null),
    SD_CARD_TOTAL(null, "Camera.Menu.CardInfo.LifeTimeTotal", null, null),
    SOURCE(null, "Camera.Preview.Source", null, null),
    SP(null, null, null, "sp"),
    SPEED_OSD("9226", null, "speed_osd", "SPEEDOSD"),
    SPEED_UNIT("9129", "Camera.Menu.SpeedUint", "speed_unit", "SPEEDUNIT"),
    SSID(null, "Camera.Network.SSID", null, "wifissid"),
    SYNC_DATE("3005", null, null, null),
    SYNC_TIME("3006", null, null, null),
    TIMELAPSE(null, "Camera.Menu.Timelapse", null, null),
    TIMELAPSE_POWER_OFF("8050", "Camera.Menu.TimelapsePowerOff", "parking_mode", "PARKINGTIME"),
    TIME_WATERMARK("2008", "Camera.Menu.TimeWatermark", "osd", "TIMEOSD"),
    VALID_CAM_IDS(null, null, null, "validcamids"),
    VERSION(null, "Camera.Menu.Version", null, "softversion"),
    VIDEO_FILE_DURATION("2003", "Camera.Menu.LoopingVideo", "rec_split_duration", "RECSPLITTIME"),
    VOLUME("9024", "Camera.Menu.Volume", "speaker", "VOLUME"),
    WIFI_PASS(null, "Camera.Network.Password", null, "wifikey"),
    WIFI_SWITCH(null, null, null, "WIFI"),
    /**
     * WORK_MODE, like WIFI_SWITCH and KEY_TONE, has a value only for provider 4.
     */
    WORK_MODE(null, null, null, "workmode");

    private final String nvt;
    private final String mstar;
    private final String yizhi;
    private final String his;

    /**
     * The constructor only stores the four values, and the fields are final, so a constant's
     * values never change afterwards.
     */
    Cmd(String nvt, String mstar, String yizhi, String his) {
        this.nvt = nvt;
        this.mstar = mstar;
        this.yizhi = yizhi;
        this.his = his;
    }

    /** 当前设备（DeviceManege.nowDevice）方案的命令 */
    public String getCmd() {
        CameraInfo device = DeviceManege.getNowDevice();
        Integer provider = device == null ? null : device.getDeviceProvider();
        // Returns null when there is no current device or when its provider is unset.
        return provider == null ? null : getCmd(provider);
    }

    public String getCmd(int provider) {
        // For example, VOLUME.getCmd(1) returns "Camera.Menu.Volume" and VOLUME.getCmd(4) returns
        // "VOLUME", while provider 2, or any number outside 0, 1, 3 and 4, gets null.
        switch (provider) {
            case 0:
                return nvt;
            case 1:
                return mstar;
            case 3:
                return yizhi;
            case 4:
                return his;
            default:
                return null;
        }
    }
}
