/*
 * Adapts the SDK property and control clients: reads and writes numeric and string properties by
 * ID, lists supported values, and pushes the phone's clock, time zone and a Wi-Fi password to the
 * camera. Each call logs any SDK exception and falls back to a neutral answer. The date, time zone
 * and password setters all go through setStringPropertyValue with fixed property IDs.
 */
package com.dalvalin.icatch.SdkApi;

import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.ICatchCameraProperty;
import com.evsalor.control.customer.type.ICatchCamVideoRecordStatus;
import com.tang.utils.utils.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Camera settings and status; an SDK error answers null, -1 or false. */
public class CameraProperties {
    private static final String TAG = "CameraProperties";
    /**
     * Fixed property IDs passed to setStringPropertyValue by the three setters below.
     */
    private static final int DATE = 0x5011;
    private static final int TIME_ZONE = 0xD83E;
    private static final int WIFI_PASSWORD = 0xD83D;
    private final ICatchCameraProperty property;
    private final ICatchCameraControl control;

    public CameraProperties(ICatchCameraProperty property, ICatchCameraControl control) {
        this.property = property;
        this.control = control;
    }

    public String getCurrentStringPropertyValue(int id) {
        try {
            return property.getCurrentStringPropertyValue(id);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    public int getCurrentPropertyValue(int id) {
        try {
            return property.getCurrentPropertyValue(id);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            // -1 is returned on error, so a property whose real value is -1 cannot be told apart
            // from a failure.
            return -1;
        }
    }

    public boolean setPropertyValue(int id, int value) {
        try {
            return property.setPropertyValue(id, value);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    public boolean setStringPropertyValue(int id, String value) {
        try {
            return property.setStringPropertyValue(id, value);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    public List<Integer> getSupportedPropertyValues(int id) {
        try {
            return property.getSupportedPropertyValues(id);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            // null here marks an SDK exception, distinct from an empty list.
            return null;
        }
    }

    public List<String> getSupportedVideoSizes() {
        try {
            return property.getSupportedVideoSizes();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    public List<Integer> getSupportedTimeLapseDurations() {
        try {
            return property.getSupportedTimeLapseDurations();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    public String getCurrentStreamInfo() {
        try {
            return property.getCurrentStreamingInfo();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    public boolean isSDCardExist() {
        try {
            return control.isSDCardExist();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    public boolean hasFuction(int id) {
        try {
            // Fetches the full supported-ID list on every call; a null list counts as unsupported.
            List<Integer> ids = property.getSupportedProperties();
            return ids != null && ids.contains(id);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    public boolean checkCameraCapabilities(int id) {
        try {
            return property.checkCameraCapabilities(id);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }

    public boolean setCameraDate() {
        // Sends the phone's current local time as eight date digits, a literal T and six time
        // digits; Locale.US keeps the digits ASCII.
        return setStringPropertyValue(DATE, new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date()));
    }

    public boolean setCameraDateTimeZone() {
        // getOffset at the current instant includes daylight saving; dividing milliseconds by
        // 60000 gives whole minutes, e.g. -330 minutes formats as "-05:30" and 60 as "+01:00".
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return setStringPropertyValue(TIME_ZONE, String.format(Locale.US, "%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
    }

    public boolean setCameraPassword(String password) {
        return setStringPropertyValue(WIFI_PASSWORD, password);
    }

    /** Seconds of the running recording. */
    public int getVideoRecordingTime() {
        try {
            ICatchCamVideoRecordStatus s = control.getVideoRecordStatus();
            // Folds the status into seconds, e.g. 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723; no
            // status or an error answers 0, not -1.
            return s == null ? 0 : s.getHours() * 3600 + s.getMinutes() * 60 + s.getSeconds();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return 0;
        }
    }
}
