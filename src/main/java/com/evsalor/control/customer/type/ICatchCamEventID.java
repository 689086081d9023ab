package com.evsalor.control.customer.type;

public class ICatchCamEventID {
    public final static int ICH_CAM_EVENT_FILE_ADDED = 0x01;	///< added new file in sd-card.
    public final static int ICH_CAM_EVENT_FILE_REMOVED = 0x02;	///< removed old file from sd-card.
    public final static int ICH_CAM_EVENT_FILE_INFO_CHANGED = 0x03;	///< information changed in a file.
    public final static int ICH_CAM_EVENT_SDCARD_FULL = 0x11;	///< sdcard full.
    public final static int ICH_CAM_EVENT_SDCARD_ERROR = 0x12;	///< sdcard error.
    public final static int ICH_CAM_EVENT_SDCARD_REMOVED = 0x13;	///< sdcard removed.
    public final static int ICH_CAM_EVENT_SDCARD_IN = 0x14;	///< sdcard inserted.
    public final static int ICH_CAM_EVENT_SDCARD_INFO_CHANGED = 0x15;	///< Number of pictures remaining, number of videos available for recording and recordable time changed.
    public final static int ICH_CAM_EVENT_VIDEO_ON = 0x21;	///< The video starts capturing.
    public final static int ICH_CAM_EVENT_VIDEO_OFF = 0x22;	///< The video capturing stops.
    public final static int ICH_CAM_EVENT_CAPTURE_COMPLETE = 0x23;	///< The capture and camera preview are completed.
    public final static int ICH_CAM_EVENT_BATTERY_LEVEL_CHANGED = 0x24;	///< Battery \status changed.
    public final static int ICH_CAM_EVENT_DEVICE_INFO_CHANGED = 0x31;	///< Device information changed.
    public final static int ICH_CAM_EVENT_WHITE_BALANCE_PROP_CHANGED = 0x32;	///< The setting of white balance has been changed.
    public final static int ICH_CAM_EVENT_CAPTURE_DELAY_PROP_CHANGED = 0x33;	///< The setting of capture delay has been changed.
    public final static int ICH_CAM_EVENT_IMAGE_SIZE_PROP_CHANGED = 0x34;	///< The setting of image size has been changed.
    public final static int ICH_CAM_EVENT_VIDEO_SIZE_PROP_CHANGED = 0x35;	///< The setting of video size has been changed.
    public final static int ICH_CAM_EVENT_LIGHT_FREQUENCY_PROP_CHANGED = 0x36;	///< The setting of light frequency has been changed.
    public final static int ICH_CAM_EVENT_BURST_NUMBER_PROP_CHANGED = 0x37;	///< The setting of number of burst mode has been changed.
    public final static int ICH_CAM_EVENT_TIMELAPSE_STOP = 0x51;	///< The timelapse recording stops automatically.
    public final static int ICH_CAM_EVENT_CAPTURE_START = 0x52;	///< The \status of camera preparing capture changed.
    public final static int ICATCH_EVENT_DEVICE_SCAN_ADD = 0x55;
    public final static int ICH_CAM_EVENT_CONNECTION_DISCONNECTED = 0x4a;	///< camera has been disconnected.
    public final static int ICH_CAM_EVENT_CONNECTION_INITIALIZE_SUCCEED = 0x4b;	///< camera initialized success.
    public final static int ICH_CAM_EVENT_CONNECTION_INITIALIZE_FAILED = 0x4c;	///< camera initialized failed.
    public final static int ICH_CAM_EVENT_FW_UPDATE_CHECK = 0x60;
    public final static int ICH_CAM_EVENT_FW_UPDATE_COMPLETED = 0x61;
    public final static int ICH_CAM_EVENT_FW_UPDATE_POWEROFF = 0x62;
    public final static int ICH_CAM_EVENT_FW_UPDATE_CHKSUMERR = 0x63;
    public final static int ICH_CAM_EVENT_FW_UPDATE_NG = 0x64;
    public final static int ICH_CAM_EVENT_VIDREC_TIME_CHANGE = 0x65;
    public final static int ICH_CAM_EVENT_FILE_DOWNLOAD = 0x67;
    public final static int ICH_CAM_EVENT_VIDEO_THUMB_READY = 0x68;	///< The thumbnail of trimmed video is ready.
    public final static int ICH_CAM_EVENT_VIDEO_THUMB_DONE = 0x69;	///< All trimmed video thumbnails retrieval is done.
    public final static int ICH_CAM_EVENT_VIDEO_TRIM_DONE = 0x6a;	///< Video trim completion event.
    public final static int ICH_CAM_EVENT_INSUFFICIENT_DISK_SPACE = 0x85;	///< Disk space insufficient.
    public final static int ICH_CAM_EVENT_SD_CARD_OUT = 0x80;
    public final static int ICH_CAM_EVENT_SD_CARD_IN = 0x81;
    public final static int ICH_CAM_EVENT_SD_CARD_ERR = 0x82;
    public final static int ICH_CAM_EVENT_SD_CARD_LOCKED = 0x83;
    public final static int ICH_CAM_EVENT_SD_CARD_MEMORY_FULL = 0x84;
    public final static int ICH_CAM_EVENT_SD_CARD_SPEED_TOO_SLOW = 0x86;
    public final static int ICH_CAM_EVENT_PV_STREAM_RESTART = 0x90;	///< Stream(video data) is restarting, the video match for audio
    /**
     * @brief Unknown event.
     */
    public final static int ICH_CAM_EVENT_UNDEFINED = 0xff;
}
