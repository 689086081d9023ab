/*
 * Connects the camera settings screen to a driver for one camera vendor and caches the option
 * lists that the screen shows. initPresenter reads the current device from DeviceManege and builds
 * one Camera implementation from its deviceProvider code. Most calls then forward to that instance
 * through null-safe calls, so they do nothing until initPresenter has run. Option-list getters
 * fetch a list from the driver the first time, rewrite each Option id into display text through
 * ValueConversionUtils, and keep the result in a field. For provider 1, the speaker-volume and
 * parking lists are built locally instead. Setters taking an index answer back(false) straight
 * away when it is null or empty, so the driver never sees a blank value.
 */
package com.tang.main.presenter

import com.tang.common.base.mvp.BasePresenter
import com.tang.common.base.mvp.UniversalModel
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.Option
import com.tang.core.utils.ValueConversionUtils
import com.tang.main.activity.CameraSetActivity
import com.tang.main.device.CamUtils
import com.tang.main.device.Camera
import com.tang.main.device.HisCam
import com.tang.main.device.ICatchCam
import com.tang.main.device.MStarCam
import com.tang.main.device.NvtCam
import com.tang.main.device.YizhiCam
import com.tang.res.R

/**
 * T is only passed through to the CameraSetActivity view type. mIView comes from BasePresenter and
 * is handed to each driver and to every ValueConversionUtils call.
 */
class CameraSetPresenter<T> : BasePresenter<UniversalModel, CameraSetActivity<T>>() {
    // 车辆设置
    private var qualityList: ArrayList<Option>? = null
    private var formatReminderList: ArrayList<Option>? = null
    private var speakerVolumeList: ArrayList<Option>? = null
    private var fatigueAlertList: ArrayList<Option>? = null
    private var ldwSensitivityList: ArrayList<Option>? = null
    /**
     * Public, so code outside this presenter can read or replace it. The ldwSpeed getter only
     * refetches when this holds null or nothing.
     */
    var ldwSpeedList: ArrayList<Option>? = null
    private var fcwSensitivityList: ArrayList<Option>? = null
    var fcwSpeedList: ArrayList<Option>? = null
    private var frontCarStartList: ArrayList<Option>? = null
    private var pcwSensitivityList: ArrayList<Option>? = null

    private var durationList: ArrayList<Option>? = null
    /**
     * With listTimelapse, listTimelapsePowerOff and listParkingMonitor, this is filled in one go
     * by getParkList, and only for provider 1.
     */
    var listParkingGuard: ArrayList<Option>? = null
    private var listParkingMonitor: ArrayList<Option>? = null
    var listTimelapse: ArrayList<Option>? = null
    var listTimelapsePowerOff: ArrayList<Option>? = null

    /**
     * Set only by initPresenter, as a snapshot of DeviceManege.nowDevice at that moment.
     */
    var cameraInfo: CameraInfo? = null
    /**
     * Stays null until initPresenter runs, and also when the provider code is not 0–4. While it is
     * null, most forwarding calls below neither act nor invoke their callback.
     */
    var camDevice: Camera? = null

    override fun getModel(): UniversalModel = UniversalModel()

    override fun onDataStart() {

    }

    /**
     * Calling this again swaps the driver, but the cached option lists are not cleared. They keep
     * the items built for the earlier driver until they are emptied.
     */
    fun initPresenter(){
        cameraInfo = DeviceManege.nowDevice
        camDevice = getDevice()
    }

    // 按设备厂商编号创建对应的相机实例
    private fun getDevice(): Camera? {
        // Maps provider codes to drivers: 0 NvtCam, 1 MStarCam, 2 ICatchCam, 3 YizhiCam, 4 HisCam.
        // A null device or any other code gives null.
        val obj = when(DeviceManege.nowDevice?.deviceProvider) {
            0 -> NvtCam(mIView,mIView)
            1 -> MStarCam(mIView,mIView)
            2 -> ICatchCam(mIView,mIView)
            3 -> YizhiCam(mIView,mIView)
            4 -> HisCam(mIView,mIView)
            else -> null
        }
        return obj
    }

    /**
     * Providers 0 and 2 report success straight away without asking the driver. For the other
     * providers, back is only invoked if a driver exists.
     */
    fun modeChangeSetting(isEnter: Boolean, back: (Boolean) -> Unit) {
        // 厂商 0、2 无需切换模式
        if(DeviceManege.nowDevice?.deviceProvider == 0
            || DeviceManege.nowDevice?.deviceProvider == 2 ){
            back(true)
            return
        }

        camDevice?.modeChangeSetting(isEnter,back)
    }

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(back: (Boolean) -> Unit) {
        camDevice?.getDeviceInfo(back)
    }

    fun getADASParams(callback: (Boolean) -> Unit) {
        camDevice?.getADASParams(callback)
    }

    /**
     * Gives null, not false, when there is no driver, so callers must tell "unknown" apart from
     * "not recording".
     */
    fun isRecording(): Boolean? {
        return camDevice?.isRecording()
    }

    /**
     * Not stored: every read asks the driver again.
     */
    val isOpenMic: Boolean? get() {
        return camDevice?.isOpenMic()
    }

    fun systemReset(back: (Boolean) -> Unit) {
        camDevice?.systemReset(back)
    }

    fun changeAudio(isOpen: Boolean, back: (Boolean) -> Unit) {
        camDevice?.changeAudio(isOpen,back)
    }

    fun setVolume(value: String, back: (Boolean) -> Unit){
        camDevice?.setVolume(value,back)
    }

    //水印
    fun setTimeWatermark(checked: Boolean, back: (Boolean) -> Unit) {
        camDevice?.setTimeWatermark(checked,back)
    }

    //按键音
    fun setKeyTone(checked: Boolean, back: (Boolean) -> Unit) {
        camDevice?.setKeyTone(checked,back)
    }

    //开机音
    fun setBootVoice(checked: Boolean, back: (Boolean) -> Unit) {
        camDevice?.setBootVoice(checked,back)
    }

    //速度水印
    fun setSpeedWatermark(checked: Boolean, back: (Boolean) -> Unit) {
        camDevice?.setSpeedWatermark(checked,back)
    }

    //gps坐标
    fun setGpsCoordinates(checked: Boolean, back: (Boolean) -> Unit) {
        camDevice?.setGpsCoordinates(checked,back)
    }


    /**
     * 车辆设置选项单
     */
    //视频质量选项单
    val qualityData: ArrayList<Option>? get() {
        // Fetches only when the cache is empty. A driver that returns an empty list is asked again
        // on every read.
        if (qualityList.isNullOrEmpty()) {
            qualityList = camDevice?.getQualityData()
        }
        return qualityList
    }
    //格式化提醒
    val formatReminderData: ArrayList<Option>? get() {
        if (formatReminderList.isNullOrEmpty()) {
            formatReminderList = camDevice?.getFormatReminderData()
            formatReminderList?.forEach {
                // Replaces each id in place with its display text, so later reads return converted
                // ids without converting them twice.
                it.id = ValueConversionUtils.getFormatReminder(mIView,it.id)
            }
        }
        return formatReminderList
    }
    //扬声器音量
    val speakerVolumeData: ArrayList<Option>? get() {
        if (speakerVolumeList.isNullOrEmpty()) {
            // Provider 1 skips the driver and uses four fixed ids, 0, 1, 5 and 9, labelled mute,
            // low, med and high from string resources.
            if (DeviceManege.nowDevice?.deviceProvider == 1){
                speakerVolumeList = arrayListOf(
                    Option("0",mIView?.getString(R.string.video_addmusic_itemname_mute)),
                    Option("1",mIView?.getString(R.string.low)),
                    Option("5",mIView?.getString(R.string.med)),
                    Option("9",mIView?.getString(R.string.high))
                )
            }else{

                speakerVolumeList = camDevice?.getSpeakerVolumeData()

                speakerVolumeList?.forEach {
                    it.id =
                        when (DeviceManege.nowDevice?.deviceProvider) {
                            3, 4 ->
                                ValueConversionUtils.getSensingName(mIView,it.id)
                            0 -> ValueConversionUtils.getVolume(mIView,it.id)
                            else -> ValueConversionUtils.volumeText(it.id,mIView)
                        }
                }
            }

        }
        return speakerVolumeList
    }

    /**
     * Unlike the setters below, this has no empty check and no callback. A null index goes on to
     * the driver as it is.
     */
    fun setSpeakerVolumeData(index: String?) {
        camDevice?.setSpeakerVolumeData(index)
    }

    //疲劳驾驶
    val fatigueAlertData: ArrayList<Option>? get() {
        if (fatigueAlertList.isNullOrEmpty()) {
            fatigueAlertList = camDevice?.getFatigueAlertData()
            fatigueAlertList?.forEach {
                it.id =
                    if (DeviceManege.nowDevice?.deviceProvider == 4 )
                        ValueConversionUtils.getFatigueAlertName(mIView,it.id)
                    else
                        ValueConversionUtils.getYizhiFatigueAlertName(mIView,it.id)
            }
        }
        return fatigueAlertList
    }

    fun setFatigueAlertData(index: String?, back: (Boolean) -> Unit) {
        // Same guard as the setters below: a null or empty index fails at once with back(false),
        // and the driver is never called.
        if (index.isNullOrEmpty()) { back(false) } else {
            camDevice?.setFatigueAlertData(index,back)
        }
    }

    //车道偏离灵敏度
    val ldwSensitivity: ArrayList<Option>? get() {
        if (ldwSensitivityList.isNullOrEmpty()) {
            ldwSensitivityList = camDevice?.getLdwSensitivity()
            ldwSensitivityList?.forEach {
                // Sensitivity ids share the getSensingName conversion with fcwSensitivity,
                // frontCarStart, pcwSensitivity and sensingData.
                it.id = ValueConversionUtils.getSensingName(mIView,it.id)
            }
        }
        return ldwSensitivityList
    }

    fun setLdwSensitivity(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty()) { back(false) } else {
            camDevice?.setLdwSensitivity(index,back)
        }
    }

    //车道偏离速度
    val ldwSpeed: ArrayList<Option>? get() {
        if (ldwSpeedList.isNullOrEmpty()) {
            ldwSpeedList = camDevice?.getLdwSpeed()
            ldwSpeedList?.forEach {
                // Speed ids are converted with getSpeedName, the same converter fcwSpeed uses.
                it.id =  ValueConversionUtils.getSpeedName(mIView,it.id)
            }
        }
        return ldwSpeedList
    }

    fun setLdwSpeed(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty()){ back(false) } else {
            camDevice?.setLdwSpeed(index,back)
        }
    }

    //前车碰撞灵敏度
    val fcwSensitivity: ArrayList<Option>? get() {
        if (fcwSensitivityList.isNullOrEmpty()) {
            fcwSensitivityList = camDevice?.getFcwSensitivity()
            fcwSensitivityList?.forEach {
                it.id =  ValueConversionUtils.getSensingName(mIView,it.id)
            }
        }
        return fcwSensitivityList
    }

    fun setFcwSensitivity(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty()) { back(false) } else {
            camDevice?.setFcwSensitivity(index,back)
        }
    }
    //前车碰撞速度
    val fcwSpeed: ArrayList<Option>? get() {
        if (fcwSpeedList.isNullOrEmpty()) {
            fcwSpeedList = camDevice?.getFcwSpeed()
            fcwSpeedList?.forEach {
                it.id =  ValueConversionUtils.getSpeedName(mIView,it.id)
            }
        }
        return fcwSpeedList
    }

    fun setFcwSpeed(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty()) { back(false) } else {
            camDevice?.setFcwSpeed(index,back)
        }
    }

    //前车起步提醒
    val frontCarStart: ArrayList<Option>? get() {
        if (frontCarStartList.isNullOrEmpty()) {
            frontCarStartList = camDevice?.getFrontCarStart()
            frontCarStartList?.forEach {
                it.id =  ValueConversionUtils.getSensingName(mIView,it.id)
            }
        }
        return frontCarStartList
    }

    fun setFrontCarStart(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty()) { back(false) } else {
            camDevice?.setFrontCarStart(index,back)
        }
    }

    //行人碰撞灵敏度
    val pcwSensitivity: ArrayList<Option>? get() {
        if (pcwSensitivityList.isNullOrEmpty()) {
            pcwSensitivityList = camDevice?.getPcwSensitivity()
            pcwSensitivityList?.forEach {
                it.id =  ValueConversionUtils.getSensingName(mIView,it.id)
            }
        }
        return pcwSensitivityList
    }

    fun setPcwSensitivity(index: String?, back: (Boolean) -> Unit){
        if (index.isNullOrEmpty()) { back(false) } else {
            camDevice?.setPcwSensitivity(index,back)
        }
    }

    //格式化提醒
    fun setFormatReminder(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty()) { back(false) } else {
            camDevice?.setFormatReminder(index,back)
        }
    }

    //视频质量
    fun setResolution(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty()) { back(false) } else {
            camDevice?.setResolution(index,back)
        }
    }

    /**
     * 获取视频录制时长
     */
    val durationData: ArrayList<Option>? get() {
        if (durationList.isNullOrEmpty()) {
            durationList = camDevice?.getDurationData()
            durationList?.forEach {
                // Duration ids are converted with getMin.
                it.id =  ValueConversionUtils.getMin(mIView,it.id)
            }
        }
        return durationList
    }

    val timelapsePowerOff: ArrayList<Option>? get() {
        // For provider 1, getParkList may already have filled this list. In that case the driver's
        // getTimelapsePowerOff is never consulted.
        if (listTimelapsePowerOff.isNullOrEmpty()) {
            listTimelapsePowerOff = camDevice?.getTimelapsePowerOff()
            listTimelapsePowerOff?.forEach {
                it.id =  ValueConversionUtils.getParkingName(mIView,it.id)
            }
        }
        return listTimelapsePowerOff
    }

    /**
     * mstar停车相关参数
     */
    fun getParkList() {
        // Only provider 1 builds parking lists here. For other providers all four fields stay as
        // they were, so timelapse, parkingGuard and parkingMonitor return null unless something
        // else assigned them.
        if (DeviceManege.nowDevice?.deviceProvider == 1) {
            // The firmware version from the device's mStartInfo is passed along, so the default
            // lists can differ between firmware versions.
            val p = CamUtils.getMStarDefaultParking(mIView,DeviceManege.nowDevice?.mStartInfo?.mStarFWVersion)
            // The result has four parts, taken in order as timelapse, power-off, guard and monitor
            // lists.
            listTimelapse = p.first
            listTimelapsePowerOff =  p.second
            listParkingGuard = p.third
            listParkingMonitor = p.fourth

            // Only the power-off list gets id conversion. The timelapse, guard and monitor lists
            // keep the ids that CamUtils produced.
            listTimelapsePowerOff?.forEach {
                it.id =  ValueConversionUtils.getParkingName(mIView,it.id)
            }
        }
    }

    val timelapse: ArrayList<Option>? get() {
        if (listTimelapse.isNullOrEmpty()) {
            // Rebuilds all four parking lists at once, not just this one. Any of the three parking
            // getters refreshes the others as a side effect.
            getParkList()
        }
        return listTimelapse
    }

    //是否开启停车录像
    val parkingGuard: ArrayList<Option>? get() {
        if (listParkingGuard.isNullOrEmpty()) {
            getParkList()
        }
        return listParkingGuard
    }

    fun setParkingGuard(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty() ) {
            back(false)
        } else {
            camDevice?.setParkingGuard(index,back)
        }
    }

    val parkingMonitor: ArrayList<Option>? get() {
        if (listParkingMonitor.isNullOrEmpty()) {
            getParkList()
        }
        return listParkingMonitor
    }

    fun setParkingMonitor(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty() ) {
            back(false)
        } else {
            camDevice?.setParkingMonitor(index,back)
        }
    }

    fun setTimelapse(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty() ) {
            back(false)
        } else {
            camDevice?.setTimelapse(index,back)
        }
    }

    fun setTimelapsePowerOff(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty() ) {
            back(false)
        } else {
            camDevice?.setTimelapsePowerOff(index,back)
        }
    }

    fun setVideoFileDuration(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty() ) {
            back(false)
        } else {
            camDevice?.setVideoFileDuration(index,back)
        }
    }



    /**
     * 影像相关设置
     */

    val mirror get() = camDevice?.getMirror()

    /**
     * Mirror values are read from the driver on every access and not cached, unlike the vehicle
     * option lists.
     */
    fun setMirror(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty() ) {
            back(false)
        } else {
            camDevice?.setMirror(index,back)
        }
    }

    val lightSource get() = camDevice?.getLightSource()

    fun setLightSource(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty() ) {
            back(false)
        } else {
            camDevice?.setLightSource(index,back)
        }
    }

    /**
     * 录像相关设置
     */
    val sensingData get() = camDevice?.getSensingData()?.onEach {
        // Not cached: every access fetches from the driver and converts again. onEach hands back
        // the same list with its ids rewritten in place.
        it.id = ValueConversionUtils.getSensingName(mIView,it.id)
    }

    fun setSensing(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty() ) {
            back(false)
        } else {
            camDevice?.setSensing(index,back)
        }
    }

    val speedData get() = camDevice?.getSpeedData()?.onEach {
        // Uses getSpeedUnitName, a different converter from the ADAS speed lists above.
        it.id = ValueConversionUtils.getSpeedUnitName(mIView,it.id)
    }

    fun setSpeed(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty() ) {
            back(false)
        } else {
            camDevice?.setSpeed(index,back)
        }
    }

    val language get()  = camDevice?.getLanguage()?.onEach{
        // Fetched and converted on every read, like sensingData.
        it.id = ValueConversionUtils.getLanguageName(mIView, it.id)
    }

    val promptToneLanguage get()  = camDevice?.getPromptToneLanguage()?.onEach{
        // Converts using the Option's index rather than its id, and without mIView.
        it.id = ValueConversionUtils.getPromptToneLanguage(it.index)
    }

    fun setLanguage(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty() ) {
            back(false)
        } else {
            camDevice?.setLanguage(index,back)
        }
    }

    fun setPromptToneLanguage(index: String?, back: (Boolean) -> Unit) {
        if (index.isNullOrEmpty() ) {
            back(false)
        } else {
            camDevice?.setPromptToneLanguage(index,back)
        }
    }

    /**
     * Boolean toggles like this one need no empty check and go straight to the driver.
     */
    fun setHoursType(isOpen: Boolean, back: (Boolean) -> Unit) {
        camDevice?.setHoursType(isOpen,back)
    }

    fun moveDetect(checked: Boolean, back: (Boolean) -> Unit) {
        camDevice?.setMoveDetect(checked,back)
    }

    fun setEis(checked: Boolean, back: (Boolean) -> Unit) {
        camDevice?.setEis(checked,back)
    }

    /**
     * 格式化SD卡
     */
    fun formatMemory(index: String? = null) {
        // With no argument, null is forwarded. No callback exists, so the caller gets no result
        // from this presenter.
        camDevice?.formatMemory(index)
    }

    fun changeMemoryCardType(par: String,back: ((Boolean) -> Unit)? = null) {
        camDevice?.changeMemoryCardType(par,back)
    }

    /**
     * 保存所有设置
     */
    fun saveAllSet(back: ((Boolean) -> Unit)? = null) {
        // Only provider 0 sends an explicit save to the driver. Every other provider reports true
        // at once when a callback is given.
        if (DeviceManege.nowDevice?.deviceProvider == 0) {
            camDevice?.saveAllSet(back)
        }else{
            back?.let {
                it(true)
            }
        }
    }

    /**
     * 获取存储空间信息
     */
    fun getDiskFreeSpace(back: ((Boolean) -> Unit)?) {
        camDevice?.getDiskFreeSpace(back)
    }

    /**
     * 退出参数设置
     */
    fun deactivate() {
        camDevice?.deactivate()
    }

    /**
     * 获取菜单列表
     */
    fun getMenuItem(back: (Boolean) -> Unit) {
        // With no driver, back(false) is reported so the caller is still answered.
        camDevice?.let {
            it.getMenuItem(back)
        } ?: back(false)
    }

    /**
     * 设备状态
     */
    fun getDeviceStatus(back: (Boolean) -> Unit) {
        // Same rule as getMenuItem: a missing driver answers back(false) instead of staying
        // silent.
        camDevice?.let {
            it.getDeviceStatus(back)
        } ?: back(false)
    }
}
