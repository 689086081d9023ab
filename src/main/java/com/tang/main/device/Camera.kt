/*
 * Declares one contract for driving a camera device, where every operation has a default body that
 * does nothing: actions and setters return at once without calling their callback, Boolean queries
 * answer false, and option-list getters answer null. An implementation overrides only what it
 * supports, so callers can hold any implementation through this type and call any member on it.
 * Most actions report their outcome through a callback rather than a return value, and many
 * setters take their choice as a String named index. Because the defaults never invoke callbacks,
 * code that waits for a callback must cope with it never arriving.
 */
package com.tang.main.device

import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.GpsInfo
import com.tang.core.data_cam.Option
import java.io.File

interface Camera {
    /**
     * cameraInfo may be null; the default body ignores it and never calls back.
     */
    fun findCam(cameraInfo: CameraInfo?, back: (Boolean) -> Unit) {}

    fun initPlayer() {}

    fun deactivate() {}
    fun connectCam(back: (Boolean) -> Unit) {}

    fun disconnect(back: (Boolean) -> Unit) {}
    /**
     * An implementation that does not override this reports not recording; isOpenMic below behaves
     * the same way.
     */
    fun isRecording(): Boolean {
        return false
    }

    fun changeRecording(isOpen: Boolean, showToast: Boolean, back: (Boolean) -> Unit) {}

    fun takePhoto(back: (Boolean) -> Unit) {}

    /**
     * back defaults to null, so callers may leave it out; saveAllSet and changePreviewMode follow
     * the same rule.
     */
    fun changeMemoryCardType(par: String, back: ((Boolean) -> Unit)? = null) {}

    fun isOpenMic(): Boolean {
        return false
    }

    fun changeAudio(isOpen: Boolean, back: (Boolean) -> Unit) {}

    /**
     * The callback is nullable but has no default, so callers must pass a function or an explicit
     * null; exitRecorder, flip, getDiskFreeSpace and checkTFCard follow the same rule.
     */
    fun enterRecorder(back: ((Boolean) -> Unit)?) {}

    fun exitRecorder(back: ((Boolean) -> Unit)?) {}

    fun changeSsid(ssid: String, back: (Boolean) -> Unit) {}

    fun changePass(pass: String, back: (Boolean) -> Unit) {}

    fun saveAllSet(back: ((Boolean) -> Unit)? = null) {}

    fun repay(back: (Boolean) -> Unit) {}

    fun changePreviewMode(mode: Int, back: ((Boolean) -> Unit)? = null) {}

    /**
     * width and height may each be null; the default body ignores both.
     */
    fun changeModeAndStartLive(width: Int?, height: Int?, back: (Boolean) -> Unit) {}

    /**
     * source defaults to null, so a call can supply only the callback, either by name or as a
     * trailing lambda.
     */
    fun changeMultiCameras(source: String? = null, switchSuccessLocked: ((Boolean) -> Unit)?) {}

    fun setResolution(index: String, back: (Boolean) -> Unit) {}

    /**
     * Option getters default to null rather than an empty list, so callers must check for null
     * before iterating.
     */
    fun getDurationData(): ArrayList<Option>? {
        return null
    }

    fun setVideoFileDuration(index: String, back: (Boolean) -> Unit) {}

    fun getFcwSensitivity(): ArrayList<Option>? {
        return null
    }

    fun getFatigueAlertData(): ArrayList<Option>? {
        return null
    }

    fun setFcwSensitivity(index: String, back: (Boolean) -> Unit) {}

    fun setFatigueAlertData(index: String, back: (Boolean) -> Unit) {}

    fun getFcwSpeed(): ArrayList<Option>? {
        return null
    }


    fun setFcwSpeed(index: String, back: (Boolean) -> Unit) {}

    fun getLdwSensitivity(): ArrayList<Option>? {
        return null
    }

    fun getSpeedData(): ArrayList<Option>? {
        return null
    }

    fun setLdwSensitivity(index: String, back: (Boolean) -> Unit) {}

    fun getLdwSpeed(): ArrayList<Option>? {
        return null
    }

    fun setLdwSpeed(index: String, back: (Boolean) -> Unit) {}
    fun setSpeed(index: String, back: (Boolean) -> Unit) {}
    fun getFrontCarStart(): ArrayList<Option>? {
        return null
    }

    fun setFrontCarStart(index: String, back: (Boolean) -> Unit) {}

    fun getPcwSensitivity(): ArrayList<Option>? {
        return null
    }

    fun setPcwSensitivity(index: String, back: (Boolean) -> Unit) {}

    fun getADASParams(callback: (Boolean) -> Unit) {}

    fun getSensingData(): ArrayList<Option>? {
        return null
    }

    fun setSensing(index: String, back: (Boolean) -> Unit) {}

    fun getQualityData(): ArrayList<Option>? {
        return null
    }

    fun setTimeWatermark(checked: Boolean, back: (Boolean) -> Unit) {}

    fun setSpeedWatermark(checked: Boolean, back: (Boolean) -> Unit) {}

    fun getFormatReminderData(): ArrayList<Option>? {
        return null
    }

    fun setFormatReminder(index: String, back: (Boolean) -> Unit) {}

    fun getLanguage(): ArrayList<Option>? {
        return null
    }

    fun setLanguage(index: String, back: (Boolean) -> Unit) {}

    fun setBootVoice(checked: Boolean, back: (Boolean) -> Unit) {}

    fun setKeyTone(checked: Boolean, back: (Boolean) -> Unit) {}

    fun getPromptToneLanguage(): ArrayList<Option>? {
        return null
    }

    fun setPromptToneLanguage(index: String, back: (Boolean) -> Unit) {}

    fun setEis(checked: Boolean, back: (Boolean) -> Unit) {}

    fun getLightSource(): ArrayList<Option>? {
        return null
    }

    fun setLightSource(index: String, back: (Boolean) -> Unit) {}

    fun getMirror(): ArrayList<Option>? {
        return null
    }

    fun setMirror(index: String, back: (Boolean) -> Unit) {}

    fun getSpeakerVolumeData(): ArrayList<Option>? {
        return null
    }

    /**
     * Unlike most setters, this takes a nullable String and has no callback, so the interface
     * gives no completion signal; formatMemory has the same shape.
     */
    fun setSpeakerVolumeData(index: String?) {}

    fun setMoveDetect(checked: Boolean, back: (Boolean) -> Unit) {}

    fun setTimelapse(index: String, back: (Boolean) -> Unit) {}

    fun getTimelapsePowerOff(): ArrayList<Option>? {
        return null
    }

    fun setTimelapsePowerOff(index: String, back: (Boolean) -> Unit) {}

    fun setParkingMonitor(index: String, back: (Boolean) -> Unit) {}

    fun setParkingGuard(index: String, back: (Boolean) -> Unit) {}

    fun setGpsCoordinates(checked: Boolean, back: (Boolean) -> Unit) {}

    /**
     * The callback parameter is named linter, and a named argument must use that name.
     */
    fun setVolume(value: String, linter: (Boolean) -> Unit) {}

    fun setHoursType(isOpen: Boolean, back: (Boolean) -> Unit) {}


    fun systemReset(back: (Boolean) -> Unit) {}

    fun formatMemory(index: String?) {}

    fun OTAUpdate(back: (Boolean) -> Unit) {}

    fun flip(back: ((Boolean) -> Unit)?) {}

    fun changeAudioPreview(isOpen: Boolean, back: (Boolean) -> Unit) {}

    fun getDeviceStatus(back: (Boolean) -> Unit) {}

    fun checkCamInfoAndReplay(back: (Boolean) -> Unit) {}

    fun getFileList(back: (Boolean) -> Unit) {}

    /**
     * Both arguments default to null, and the callback reports an Int rather than a Boolean.
     */
    fun otaPreparation(softVersion: String? = null, pktLen: Long? = null, back: (Int) -> Unit) {}

    /**
     * The callback takes two Int values; the default never calls it.
     */
    fun pushFw(file: File, back: (Int, Int) -> Unit){}

    /**
     * Answers false for every value of free, zero included, unless overridden.
     */
    fun checkFreeSpace(free: Long): Boolean {
        return false
    }

    fun getMenuItem(back: (Boolean) -> Unit) {}

    fun getRecordingTime(back: (Boolean) -> Unit) {}

    fun getDiskFreeSpace(back: ((Boolean) -> Unit)?) {}

    fun getLockVideoStatus(back: (Boolean) -> Unit) {}

    fun getDeviceInfo(back: (Boolean) -> Unit) {}

    fun checkTFCard(back: ((Boolean) -> Unit)?) {}

    fun mirror() {}

    fun deleteFile(path: String) {}

    /**
     * filePath may be null; the callback gets a nullable String and a nullable list of GpsInfo,
     * and the default never calls it.
     */
    fun loadGpsFile(filePath : String? ,back: (String?,ArrayList<GpsInfo>?) -> Unit) {}

    fun getRecStatus(back: (Boolean) -> Unit) {}

    fun modeChangePlayback(isEnter: Boolean, back: (Boolean) -> Unit) {}

    fun modeChangeSetting(isEnter: Boolean, back: (Boolean) -> Unit) {}

}
