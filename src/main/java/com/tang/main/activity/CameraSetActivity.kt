/*
 * Shows and edits the settings of the connected dash camera, reading cached values from
 * DeviceManege.nowDevice and CamUtils and sending changes through CameraSetPresenter. onResume
 * enters setting mode, except for provider 2, and on the first pass loads device info before
 * refreshUI rebuilds the rows. Each row is shown or hidden and filled according to deviceProvider
 * and whether its status value exists. Switch rows share checkedListener, which is routed by view
 * tag, and list rows open showCommonDialog; both send the change through the presenter and redraw
 * in its callback. Leaving goes through exitActivity, which leaves setting mode and saves
 * everything before the real finish.
 */
package com.tang.main.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import com.tang.common.base.mvp.BaseMVPActivity
import com.tang.common.utils.ToastUtils
import com.tang.core.constants.Cmd
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.Option
import com.tang.core.data_cam.RestoreCam
import com.tang.core.data_cam.SDFormat
import com.tang.core.data_cam.SatelliteSignalEvent
import com.tang.core.data_cam.SuccessivelyFinish
import com.tang.core.dialog.BaseListDialog
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.ValueConversionUtils
import com.tang.main.R
import com.tang.main.databinding.ActivityCameraSetBinding
import com.tang.main.device.CamBaseCallBack
import com.tang.main.device.CamUtils
import com.tang.main.icatch.ICatchUtils
import com.tang.main.presenter.CameraSetPresenter
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils
import com.dalvalin.icatch.mycamera.CameraManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements CamBaseCallBack so the presenter can call refreshUiAndHide, showOrHideLoading,
 * resetMenu, formatMemoryBack and camRestoreBack on this screen. The type parameter T is only
 * passed through to CameraSetPresenter and is not used by the activity itself.
 */
class CameraSetActivity<T> : BaseMVPActivity<CameraSetPresenter<T>, ActivityCameraSetBinding>(), CamBaseCallBack {
    /**
     * Set to true inside initLister, so the switch tags and click listeners are installed on the
     * first refreshUI only and are kept for every later refresh.
     */
    private var isInit = false
    /**
     * Recomputed only when refreshUI runs for providers 0, 3 or 4; for other providers it keeps
     * its previous value. speedSuccessHisResetADAS reads it to decide whether ADAS parameters must
     * be fetched again after the speed unit changes.
     */
    private var hasADAS = false // 是否有ADAS设置项
    /**
     * On the first resume it makes onResume fetch device info and refresh after entering setting
     * mode. On later resumes only the loading dialog is hidden, so the rows keep what they showed
     * before. Provider 2 returns before this flag is read, so for it the flag stays true.
     */
    private var isFirst = true
    /**
     * It is never reset, so once an exit starts, finish() on this instance goes straight to
     * super.finish instead of starting another save.
     */
    private var isProcessingExit = false // 避免重复触发退出逻辑
    override fun getViewBinding() = ActivityCameraSetBinding.inflate(layoutInflater)

    override fun initPresenter() = CameraSetPresenter<T>()

    override fun initTitle() {
        super.initTitle()
        // 保持屏幕常亮
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // The title bar is an included layout, so it is bound from the view found by its id under
        // the root rather than through a field of mBinding.
        MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle)).tvTitle.text =
            getString(com.tang.res.R.string.settings)
    }

    override fun initView() {
        super.initView()
        mPresenter.initPresenter()
        // 监听返回动作
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back presses run the save-then-finish sequence with sendEvent false, so leaving
                // by back does not post SuccessivelyFinish to other screens.
                exitActivity(false)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every resume shows the loading dialog first; each path below must hide it again, either
        // directly or through refreshUI, which ends with hideLoadingDialog.
        showLoadingDialog()
        // Provider 2 skips the setting-mode switch and the device-info fetch and is redrawn from
        // its current state on every resume.
        if (DeviceManege.nowDevice?.deviceProvider == 2) {
            refreshUI()
            return
        }
        mPresenter.modeChangeSetting(true) {
            if (isFirst) {
                // isFirst is cleared as soon as getDeviceInfo is started, not when it returns.
                // refreshUiAndHide(true) then hides the dialog and runs refreshUI on the UI
                // thread.
                mPresenter.getDeviceInfo { refreshUiAndHide(true) }
                isFirst = false
            } else {
                hideLoadingDialog()
            }
        }
    }

    /**
     * Any finish() call on this activity is first routed through exitActivity. That method sets
     * isProcessingExit and calls finish() again after the save, which then reaches super.finish.
     * Example: back press → exitActivity(false) → flag true → leave setting mode → saveAllSet →
     * finish() → super.finish(). If finish() is called while a save is running, the activity
     * closes at once without waiting.
     */
    override fun finish() {
        if (!isProcessingExit) {
            exitActivity(false)
        } else {
            super.finish()
        }
    }

    /**
     * The order is fixed: deactivate the presenter, take the device out of setting mode, save all
     * settings, then finish from the save callback. The early return means a back press during the
     * save, or an incoming SuccessivelyFinish, cannot start the sequence a second time.
     */
    private fun exitActivity(sendEvent: Boolean) {
        LogUtil.i(TAG, "exitActivity, sendEvent: $sendEvent, isProcessingExit: $isProcessingExit")
        if (isProcessingExit) return
        isProcessingExit = true
        mPresenter.deactivate()
        mPresenter.modeChangeSetting(false) {
            // 保存设置
            mPresenter.saveAllSet {
                // runOnUiThread puts the event post and finish on the UI thread, whatever thread
                // the save callback uses. If this activity receives the re-posted
                // SuccessivelyFinish itself, exitActivity returns early because the flag is
                // already set.
                ThreadUtils.runOnUiThread {
                    if (sendEvent) {
                        // 发送连环退出事件
                        EventBus.getDefault().post(SuccessivelyFinish())
                    }
                    finish()
                }
            }
        }
    }

    /**
     * POSTING delivers on the poster's thread, and priority 10 puts this subscriber ahead of
     * lower-priority subscribers of the same event. It forwards sendEvent true, so every screen
     * that leaves this way posts SuccessivelyFinish again and passes the exit on.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 10)
    fun onEvent(event: SuccessivelyFinish) {
        exitActivity(true)
    }

    // NVT设备的指令列表不为空且不包含该指令时隐藏
    private fun hasNvtAbility(code: String?): Int =
        if (DeviceManege.nowDevice?.deviceProvider == 0
            && DeviceManege.nowDevice?.nvtInfo?.nvtCmdList?.isNotEmpty() == true
            && DeviceManege.nowDevice?.nvtInfo?.nvtCmdList?.contains(code) != true
        ) {
            // Only provider 0 with a non-empty command list can hide a row; a null or empty list
            // keeps every row VISIBLE. Example: list [A, B] with code C gives GONE; list [A, B]
            // with code A gives VISIBLE; an empty list or provider 1 gives VISIBLE.
            View.GONE
        } else {
            View.VISIBLE
        }

    /**
     * Rebuilds the settings rows from the device state already cached in DeviceManege, CamUtils,
     * ICatchUtils and the presenter. Most sections follow one pattern: pick the value source by
     * provider, hide the row when the value is null or empty, otherwise show it and set its text
     * or switch. Switch listeners are removed before the state is set and restored afterwards, so
     * a redraw does not fire checkedListener and send the same value back to the device.
     */
    private fun refreshUI() {
        mBinding.scrollView.visibility = View.VISIBLE
        mBinding.whiteScreenStub.visibility = View.GONE
        val menuData = DeviceManege.nowDevice?.nvtInfo?.nvtMenuData
        // deviceProvider: 0 NVT, 1 MStar, 2 iCatch, 3 Yizhi, 4 His
        val provider = DeviceManege.nowDevice?.deviceProvider
        val sdcardData = DeviceManege.nowDevice?.nvtInfo?.sdcardData
        // 取消监听
        mBinding.videoSound.getSwitchRight()?.setOnCheckedChangeListener(null)
        // 视频静音
        if (provider == 3 || provider == 4) {
            // Providers 3 and 4 use the mic state held by the presenter, and a null state shows
            // the switch as on. Provider 2 asks ICatchUtils. All other providers decode the audio
            // status through CamUtils.isOpen, and only for them can hasNvtAbility hide the row.
            mBinding.videoSound.getSwitchRight()?.setChecked(mPresenter.isOpenMic ?: true)
        } else if (provider == 2) {
            mBinding.videoSound.getSwitchRight()?.setChecked(ICatchUtils.isOpenAudioRec())
        } else {
            mBinding.videoSound.getSwitchRight()?.setChecked(
                CamUtils.isOpen(
                    CamUtils.getStatusValue(
                        Cmd.CMD_MOVIE_AUDIO.cmd
                    )
                )
            )
            mBinding.videoSound.visibility = hasNvtAbility(Cmd.CMD_MOVIE_AUDIO.cmd)
        }
        mBinding.videoSound.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)

        // 扬声器音量
        if (provider == 4 ||
            provider == 1 ||
            provider == 3 ||
            provider == 0
        ) {
            // Provider 2 and unknown providers hide this row. Provider 3 reads the option id from
            // its menu data and the others read the raw status. An empty value hides the row, and
            // each provider group formats the same value with its own converter: sensing names for
            // 3 and 4, getVolume for 0, volumeText for 1.
            val volume = if (provider == 3) {
                CamUtils.getYizhiOptionsId(Cmd.VOLUME.cmd)
            } else {
                CamUtils.getStatusValue(Cmd.VOLUME.cmd)
            }
            mBinding.speakerVolume.visibility =
                if (volume.isNullOrEmpty()) View.GONE else View.VISIBLE
            mBinding.speakerVolume.getTvRight()?.text =
                if (provider == 3 ||
                    provider == 4
                ) {
                    ValueConversionUtils.getSensingName(this, volume)
                } else if (provider == 0) {
                    ValueConversionUtils.getVolume(this, volume)
                } else {
                    ValueConversionUtils.volumeText(volume, this)
                }
        } else {
            mBinding.speakerVolume.visibility = View.GONE
        }

        // 视频质量
        mBinding.videoQuality.getTvRight()?.text = when (provider) {
            // Each branch returns the text for the row. Provider 0 also sets the row's visibility
            // through hasNvtAbility inside the branch. Unknown providers get empty text, and their
            // visibility is left as it was.
            0 -> {
                mBinding.videoQuality.visibility = hasNvtAbility(Cmd.MOVIE_SIZE.cmd)
                CamUtils.getNvtOptionsId(menuData, Cmd.MOVIE_SIZE.cmd)
            }
            1 -> {
                val qualityData = mPresenter.qualityData
                val cmdStatus = CamUtils.getStatusValue(Cmd.MOVIE_SIZE.cmd)
                // Provider 1 matches the raw status against each option's index, ignoring case, to
                // show that option's id as the label. Example: status "a" and an option with index
                // "A" and id "X" shows "X"; a status with no matching option shows the status
                // itself.
                val value = qualityData?.find { it.index.equals(cmdStatus, ignoreCase = true) }?.id
                // id为空时取状态值
                if (value.isNullOrEmpty()) cmdStatus else value
            }
            2 -> {
                ICatchUtils.getMovieSize()
            }
            3 -> {
                CamUtils.getYizhiOptionsId(Cmd.MOVIE_SIZE.cmd)
            }
            4 -> {
                CamUtils.getStatusValue(Cmd.MOVIE_SIZE.cmd)
            }
            else -> {
                ""
            }
        }
        //  视频时长
        mBinding.videoDuration.getTvRight()?.text = ValueConversionUtils.getMin(
            this,
            when (provider) {
                // Every branch feeds ValueConversionUtils.getMin. Provider 2 builds a number
                // followed by "min" from ICatchUtils. Provider 1 shows the row only when the
                // presenter has a non-empty duration list, even if a status exists. Providers 3
                // and 4 never change visibility here.
                0 -> {
                    mBinding.videoDuration.visibility = hasNvtAbility(Cmd.VIDEO_FILE_DURATION.cmd)
                    CamUtils.getNvtOptionsId(menuData, Cmd.VIDEO_FILE_DURATION.cmd)
                }

                2 -> {
                    "" + ICatchUtils.getVideoFileDuration() + "min"
                }

                3 -> {
                    CamUtils.getYizhiOptionsId(Cmd.VIDEO_FILE_DURATION.cmd)
                }

                1 -> {
                    val durationData = mPresenter.durationData
                    if (durationData?.isNotEmpty() == true) {
                        mBinding.videoDuration.visibility = View.VISIBLE
                    } else {
                        mBinding.videoDuration.visibility = View.GONE
                    }
                    CamUtils.getStatusValue(Cmd.VIDEO_FILE_DURATION.cmd)
                }

                4 -> {
                    CamUtils.getStatusValue(Cmd.VIDEO_FILE_DURATION.cmd)
                }

                else -> {
                    ""
                }
            }
        )

        // 时间水印
        mBinding.videoWatermark.getSwitchRight()?.setOnCheckedChangeListener(null)
        // The switch is read differently per provider: providers 0 and 3 treat any value but "0"
        // as on, provider 1 any value but "OFF", and provider 4 only "1" or "ON". Example: value
        // "2" turns the switch on for provider 3 but off for provider 4. Provider 2 always hides
        // the row, and unknown providers leave it unchanged.
        when (provider) {
            3 -> {
                val timeWatermark = CamUtils.getStatusValue(Cmd.TIME_WATERMARK.cmd)
                if (timeWatermark.isNullOrEmpty()) {
                    mBinding.videoWatermark.visibility = View.GONE
                } else {
                    mBinding.videoWatermark.visibility = View.VISIBLE
                    mBinding.videoWatermark.getSwitchRight()?.isChecked = (timeWatermark != "0")
                }
            }

            1 -> {
                mBinding.videoWatermark.visibility = View.VISIBLE
                val timeWatermark = CamUtils.getStatusValue(Cmd.TIME_WATERMARK.cmd)
                // The row is made visible first and then hidden if CamUtils.getMStarTimeWatermark
                // returns true for this firmware version, or if there is no status. Otherwise it
                // stays visible and only the switch state is set.
                val firmwareVersion = DeviceManege.nowDevice?.mStartInfo?.mStarFWVersion
                // 判断是否需要隐藏
                if (CamUtils.getMStarTimeWatermark(firmwareVersion)) {
                    mBinding.videoWatermark.visibility = View.GONE
                } else {
                    if (timeWatermark.isNullOrEmpty()) {
                        mBinding.videoWatermark.visibility = View.GONE
                    } else {
                        mBinding.videoWatermark.getSwitchRight()?.isChecked =
                            (timeWatermark != "OFF")
                    }
                }
            }

            0 -> {
                // Provider 0 needs both a menu item for this command and a cached status before
                // the row is shown; if either is missing, the row is hidden.
                val item = menuData?.items?.find { it.cmd == Cmd.TIME_WATERMARK.cmd }
                val timeWatermark = CamUtils.getStatusValue(Cmd.TIME_WATERMARK.cmd)
                if (timeWatermark.isNullOrEmpty() || item == null) {
                    mBinding.videoWatermark.visibility = View.GONE
                } else {
                    mBinding.videoWatermark.visibility = View.VISIBLE
                    mBinding.videoWatermark.getSwitchRight()?.isChecked = (timeWatermark != "0")
                }
            }

            2 -> {
                mBinding.videoWatermark.visibility = View.GONE
            }

            4 -> {
                val timeWatermark = CamUtils.getStatusValue(Cmd.TIME_WATERMARK.cmd)
                if (timeWatermark.isNullOrEmpty()) {
                    mBinding.videoWatermark.visibility = View.GONE
                } else {
                    mBinding.videoWatermark.visibility = View.VISIBLE
                    mBinding.videoWatermark.getSwitchRight()?.isChecked =
                        (timeWatermark == "1" || timeWatermark == "ON")
                }
            }
        }

        mBinding.videoWatermark.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)

        // 按键音
        mBinding.keyTone.getSwitchRight()?.setOnCheckedChangeListener(null)
        // Key tone and boot sound rows exist only for provider 4, where any value but "0" means
        // on; every other provider hides both rows.
        when (provider) {
            4 -> {
                val keyTone = CamUtils.getStatusValue(Cmd.KEY_TONE.cmd)
                if (keyTone.isNullOrEmpty()) {
                    mBinding.keyTone.visibility = View.GONE
                } else {
                    mBinding.keyTone.visibility = View.VISIBLE
                    mBinding.keyTone.getSwitchRight()?.isChecked = (keyTone != "0")
                }
            }

            else -> {
                mBinding.keyTone.visibility = View.GONE
            }
        }
        mBinding.keyTone.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)

        // 开机声音
        mBinding.bootVoice.getSwitchRight()?.setOnCheckedChangeListener(null)
        when (provider) {
            4 -> {
                val bootVoice = CamUtils.getStatusValue(Cmd.BOOT_SOUND.cmd)
                if (bootVoice.isNullOrEmpty()) {
                    mBinding.bootVoice.visibility = View.GONE
                } else {
                    mBinding.bootVoice.visibility = View.VISIBLE
                    mBinding.bootVoice.getSwitchRight()?.isChecked = (bootVoice != "0")
                }
            }

            else -> {
                mBinding.bootVoice.visibility = View.GONE
            }
        }
        mBinding.bootVoice.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)

        // 车速水印
        mBinding.speedWatermark.getSwitchRight()?.setOnCheckedChangeListener(null)
        // Providers 0, 3 and 4 share one rule for the speed and GPS watermark rows: a status must
        // exist, and any value but "0" turns the switch on. Every other provider hides both rows.
        when (provider) {
            4,
            3,
            0 -> {
                val speedOsd = CamUtils.getStatusValue(Cmd.SPEED_OSD.getCmd())
                if (speedOsd.isNullOrEmpty()) {
                    mBinding.speedWatermark.visibility = View.GONE
                } else {
                    mBinding.speedWatermark.visibility = View.VISIBLE
                    mBinding.speedWatermark.getSwitchRight()?.isChecked = (speedOsd != "0")
                }
            }

            else -> {
                mBinding.speedWatermark.visibility = View.GONE
            }
        }
        mBinding.speedWatermark.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)

        // gps坐标水印
        mBinding.gpsCoordinates.getSwitchRight()?.setOnCheckedChangeListener(null)
        when (provider) {
            4,
            3,
            0 -> {
                val gpsOsd = CamUtils.getStatusValue(Cmd.GPS_OSD.getCmd())
                if (gpsOsd.isNullOrEmpty()) {
                    mBinding.gpsCoordinates.visibility = View.GONE
                } else {
                    mBinding.gpsCoordinates.visibility = View.VISIBLE
                    mBinding.gpsCoordinates.getSwitchRight()?.isChecked = (gpsOsd != "0")
                }
            }

            else -> {
                mBinding.gpsCoordinates.visibility = View.GONE
            }
        }
        mBinding.gpsCoordinates.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)

        // 碰撞感应
        mBinding.collisionSensing.getTvRight()?.text = ValueConversionUtils.getSensingName(
            this,
            when (provider) {
                // Every provider's value is turned into text by getSensingName. Provider 2 reads
                // its value through ICatchUtils, and only provider 0 can hide the row here,
                // through hasNvtAbility.
                0 -> {
                    mBinding.collisionSensing.visibility =
                        hasNvtAbility(Cmd.COLLISION_SENSING.cmd)
                    CamUtils.getNvtOptionsId(menuData, Cmd.COLLISION_SENSING.cmd)
                }

                2 -> {
                    ICatchUtils.getGsensor(this)
                }

                3 -> {
                    CamUtils.getYizhiOptionsId(Cmd.COLLISION_SENSING.cmd)
                }

                1 -> {
                    CamUtils.getStatusValue(Cmd.COLLISION_SENSING.cmd)
                }

                4 -> {
                    CamUtils.getStatusValue(Cmd.COLLISION_SENSING.cmd)
                }

                else -> {
                    ""
                }
            }
        )

        // 疲劳提醒
        if (provider == 4 || provider == 3) {
            // Only providers 3 and 4 can show the fatigue row, and each uses its own name
            // converter; every other provider hides it.
            val fatigueAlert = CamUtils.getStatusValue(Cmd.FATIGUE_ALERT.cmd)
            if (fatigueAlert.isNullOrEmpty()) {
                mBinding.fatigueAlert.visibility = View.GONE
            } else {
                mBinding.fatigueAlert.visibility = View.VISIBLE
                mBinding.fatigueAlert.getTvRight()?.text = if (provider == 4) {
                    ValueConversionUtils.getFatigueAlertName(this, fatigueAlert)
                } else {
                    ValueConversionUtils.getYizhiFatigueAlertName(this, fatigueAlert)
                }
            }
        } else {
            mBinding.fatigueAlert.visibility = View.GONE
        }

        // 速度单位
        val speedUnit = when (provider) {
            // The branches yield the raw unit value, which is turned into text once after the
            // when. Provider 3 hides the row only when the id is null, so an empty id still shows
            // it, while provider 4 hides on null or empty. Provider 2 leaves visibility unchanged.
            // Provider 0 relies on hasNvtAbility.
            0 -> {
                mBinding.speedUnit.visibility = hasNvtAbility(Cmd.SPEED_UNIT.cmd)
                CamUtils.getNvtOptionsId(menuData, Cmd.SPEED_UNIT.cmd)
            }

            2 -> {
                ICatchUtils.getSpeedUnit(this)
            }

            3 -> {
                val speedUnit = CamUtils.getYizhiOptionsId(Cmd.SPEED_UNIT.cmd)
                if (speedUnit == null) {
                    mBinding.speedUnit.visibility = View.GONE
                } else {
                    mBinding.speedUnit.visibility = View.VISIBLE
                }
                speedUnit
            }

            4 -> {
                val speedUnit = CamUtils.getStatusValue(Cmd.SPEED_UNIT.cmd)
                if (speedUnit.isNullOrEmpty()) {
                    mBinding.speedUnit.visibility = View.GONE
                } else {
                    mBinding.speedUnit.visibility = View.VISIBLE
                }
                speedUnit
            }

            1 -> {
                if (DeviceManege.nowDevice?.model == "i03") {
                    // i03 隐藏车速单位选项
                    mBinding.speedUnit.visibility = View.GONE
                    // Returning null here still reaches getSpeedUnitName below, so the hidden
                    // row's text is set from a null unit.
                    null
                } else {
                    mBinding.speedUnit.visibility = View.VISIBLE
                    // F8 使用单独的车速单位指令
                    if (DeviceManege.nowDevice?.model == "F8") {
                        // This literal key is also read by showSpeedDialog; both places must use
                        // the same key, or the row text and the dialog's checked item would come
                        // from different statuses.
                        CamUtils.getStatusValue("Camera.Menu.SpeedUnit").orEmpty()
                    } else {
                        CamUtils.getStatusValue(Cmd.SPEED_UNIT.cmd).orEmpty()
                    }
                }
            }

            else -> {
                ""
            }
        }
        mBinding.speedUnit.getTvRight()?.text = ValueConversionUtils.getSpeedUnitName(this, speedUnit)
        // 设备语言
        when (provider) {
            // Provider 0 shows the row when its menu offers language options. Provider 1 converts
            // the status with LanguageText_S before naming it and hides the row for one model.
            // Providers 2 and 3 always hide it. Provider 4 names the raw status. Unknown providers
            // leave the row unchanged.
            0 -> {
                mBinding.deviceLanguage.visibility =
                    if (!CamUtils.getNvtOptionList(
                            menuData,
                            Cmd.LANGUAGE.cmd
                        ).isNullOrEmpty()
                    ) View.VISIBLE else View.GONE
                mBinding.deviceLanguage.getTvRight()?.text = ValueConversionUtils.getLanguageName(
                    this,
                    CamUtils.getNvtOptionsId(menuData, Cmd.LANGUAGE.cmd)
                )
            }

            1 -> {
                val language = CamUtils.getStatusValue(Cmd.LANGUAGE.cmd)
                if (language.isNullOrEmpty()) {
                    mBinding.deviceLanguage.visibility = View.GONE
                } else {
                    // f7nPro 屏蔽语言设置
                    if (DeviceManege.nowDevice?.model != "F7NPRO") {
                        mBinding.deviceLanguage.visibility = View.VISIBLE
                        mBinding.deviceLanguage.getTvRight()?.text =
                            ValueConversionUtils.getLanguageName(
                                this,
                                ValueConversionUtils.LanguageText_S(language, mContext)
                            )
                    } else {
                        mBinding.deviceLanguage.visibility = View.GONE
                    }
                }
            }

            2, 3 -> {
                mBinding.deviceLanguage.visibility = View.GONE
            }

            4 -> {
                val language = CamUtils.getStatusValue(Cmd.LANGUAGE.cmd)
                if (language.isNullOrEmpty()) {
                    mBinding.deviceLanguage.visibility = View.GONE
                } else {
                    mBinding.deviceLanguage.visibility = View.VISIBLE
                    mBinding.deviceLanguage.getTvRight()?.text =
                        ValueConversionUtils.getLanguageName(this, language)
                }
            }

            else -> {

            }
        }

        // 格式提醒
        if (provider == 4) {
            // Only provider 4 shows the format reminder row, and only when it has a status; every
            // other provider hides it.
            val formatReminder = CamUtils.getStatusValue(Cmd.FORMAT_ALERT.cmd)
            if (formatReminder.isNullOrEmpty()) {
                mBinding.formatReminder.visibility = View.GONE
            } else {
                mBinding.formatReminder.visibility = View.VISIBLE
                mBinding.formatReminder.getTvRight()?.text =
                    ValueConversionUtils.getFormatReminder(this, formatReminder)
            }
        } else {
            mBinding.formatReminder.visibility = View.GONE
        }
        // 视觉辅助驾驶
        mBinding.tvAiSetting.visibility = View.GONE
        mBinding.llAiSetting.visibility = View.GONE
        // The ADAS header and group are hidden just above and are shown again only when at least
        // one of the six rows below ends up visible. For providers other than 0, 3 and 4 they stay
        // hidden.
        if (provider == 4 || provider == 3 || provider == 0) {
            val ldwSensitivity = CamUtils.getStatusValue(Cmd.LDW_SENSITIVITY.getCmd())
            if (ldwSensitivity.isNullOrEmpty()) {
                mBinding.ldwSensitivity.visibility = View.GONE
            } else {
                mBinding.ldwSensitivity.visibility = View.VISIBLE
                mBinding.ldwSensitivity.getTvRight()?.text =
                    ValueConversionUtils.getSensingName(this, ldwSensitivity)
            }
            val ldwSpeed = CamUtils.getStatusValue(Cmd.LDW_SPEED.cmd)
            if (ldwSpeed.isNullOrEmpty()) {
                mBinding.ldwSpeed.visibility = View.GONE
            } else {
                mBinding.ldwSpeed.visibility = View.VISIBLE
                // Provider 4 turns the speed into text with getSpeedName. Providers 0 and 3 look
                // the status up in the presenter's ldwSpeed option list through getYizhiLdwSpeed.
                mBinding.ldwSpeed.getTvRight()?.text = if (provider == 4) {
                    ValueConversionUtils.getSpeedName(this, ldwSpeed)
                } else {
                    ValueConversionUtils.getYizhiLdwSpeed(mPresenter.ldwSpeed, ldwSpeed)
                }
            }
            val fcwSensitivity = CamUtils.getStatusValue(Cmd.FCW_SENSITIVITY.cmd)
            if (fcwSensitivity.isNullOrEmpty()) {
                mBinding.fcwSensitivity.visibility = View.GONE
            } else {
                mBinding.fcwSensitivity.visibility = View.VISIBLE
                mBinding.fcwSensitivity.getTvRight()?.text =
                    ValueConversionUtils.getSensingName(this, fcwSensitivity)
            }
            val fcwSpeed = CamUtils.getStatusValue(Cmd.FCW_SPEED.cmd)
            if (fcwSpeed.isNullOrEmpty()) {
                mBinding.fcwSpeed.visibility = View.GONE
            } else {
                mBinding.fcwSpeed.visibility = View.VISIBLE
                mBinding.fcwSpeed.getTvRight()?.text = if (provider == 4) {
                    ValueConversionUtils.getSpeedName(this, fcwSpeed)
                } else {
                    ValueConversionUtils.getYizhiFcwSpeed(mPresenter.fcwSpeed, fcwSpeed)
                }
            }
            val frontCarStart = CamUtils.getStatusValue(Cmd.FMW_SENSITIVITY.cmd)
            if (frontCarStart.isNullOrEmpty()) {
                mBinding.frontCarStart.visibility = View.GONE
            } else {
                mBinding.frontCarStart.visibility = View.VISIBLE
                mBinding.frontCarStart.getTvRight()?.text =
                    ValueConversionUtils.getSensingName(this, frontCarStart)
            }
            val pcmSensitivity = CamUtils.getStatusValue(Cmd.PCM_SENSITIVITY.cmd)
            if (pcmSensitivity.isNullOrEmpty()) {
                mBinding.pcwSensitivity.visibility = View.GONE
            } else {
                mBinding.pcwSensitivity.visibility = View.VISIBLE
                mBinding.pcwSensitivity.getTvRight()?.text =
                    ValueConversionUtils.getSensingName(this, pcmSensitivity)
            }

            // hasADAS becomes true as soon as any one of the six rows is visible. Example: only
            // fcwSpeed has a status → the header and group are shown and hasADAS is true; no
            // status for any of them → both stay hidden and hasADAS is false.
            if (mBinding.ldwSensitivity.visibility == View.VISIBLE || mBinding.ldwSpeed.visibility == View.VISIBLE || mBinding.fcwSensitivity.visibility == View.VISIBLE || mBinding.fcwSpeed.visibility == View.VISIBLE || mBinding.frontCarStart.visibility == View.VISIBLE || mBinding.pcwSensitivity.visibility == View.VISIBLE) {
                mBinding.tvAiSetting.visibility = View.VISIBLE
                mBinding.llAiSetting.visibility = View.VISIBLE
                hasADAS = true
            } else {
                hasADAS = false
            }
        }

        // 停车守卫
        mBinding.tvParkingMode.visibility = View.GONE
        mBinding.llParkingMode.visibility = View.GONE
        mBinding.tvTimelapsePowerOff.visibility = View.GONE
        mBinding.tvTimelapse.visibility = View.GONE
        mBinding.tvParkingGuard.visibility = View.GONE
        mBinding.tvParkingMonitor.visibility = View.GONE
        // All parking rows start hidden on every refresh, and only the branch for the current
        // provider can reveal them. tvParkingMonitor is hidden above and no branch here shows it
        // again.
        when (provider) {
            1 -> {
                // For provider 1 a parking row is shown only when both the presenter's option list
                // and a status are non-empty. listParkingGuard, listTimelapsePowerOff and
                // listTimelapse are read right after this call in the same pass.
                mPresenter.getParkList()
                // 停车守卫
                mBinding.tvParkingGuard.getSwitchRight()?.setOnCheckedChangeListener(null)
                val parkingGuard = CamUtils.getStatusValue(Cmd.PARKING_GUARD.cmd)
                if (!mPresenter.listParkingGuard.isNullOrEmpty()) {
                    if (!parkingGuard.isNullOrEmpty()) {
                        mBinding.tvParkingGuard.visibility = View.VISIBLE
                        // 要显示开关的配置
                        if (mPresenter.listParkingGuard!!.size == 2) {
                            mBinding.tvParkingGuard.isShowSwitch(true)
                            mBinding.tvParkingGuard.getSwitchRight()?.isChecked =
                                (parkingGuard == "ON")
                        } else {
                            // 显示详情
                            mBinding.tvParkingGuard.isShowSwitch(false)
                            mBinding.tvParkingGuard.getTvRight()?.text =
                                ValueConversionUtils.getParkingName(
                                    this,
                                    parkingGuard
                                )
                        }
                    }
                }
                mBinding.tvParkingGuard.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)

                //  延时摄影关机
                val timelapsePowerOff =
                    CamUtils.getStatusValue(Cmd.TIMELAPSE_POWER_OFF.cmd)
                if (!mPresenter.listTimelapsePowerOff.isNullOrEmpty()) {
                    if (!timelapsePowerOff.isNullOrEmpty()) {
                        mBinding.tvTimelapsePowerOff.visibility = View.VISIBLE
                        mBinding.tvTimelapsePowerOff.getTvRight()?.text =
                            ValueConversionUtils.getParkingName(this, timelapsePowerOff)
                    }

                }
                val timelapse = CamUtils.getStatusValue(Cmd.TIMELAPSE.cmd)
                if (!mPresenter.listTimelapse.isNullOrEmpty()) {
                    if (!timelapse.isNullOrEmpty()) {
                        mBinding.tvTimelapse.visibility = View.VISIBLE
                        mBinding.tvTimelapse.getTvRight()?.text =
                            ValueConversionUtils.getParkingName(this, timelapse)
                    }
                }
            }

            // Provider 3 needs only a non-empty option id; no presenter list is checked.
            3 -> {
                val timelapsePowerOff =
                    CamUtils.getYizhiOptionsId(Cmd.TIMELAPSE_POWER_OFF.cmd)
                if (!timelapsePowerOff.isNullOrEmpty()) {
                    mBinding.tvTimelapsePowerOff.visibility = View.VISIBLE
                    mBinding.tvTimelapsePowerOff.getTvRight()?.text =
                        ValueConversionUtils.getParkingName(this, timelapsePowerOff)
                }
            }

            // Provider 4 also requires the presenter's timelapsePowerOff options, so a status with
            // no options keeps the row hidden.
            4 -> {
                val timelapsePowerOff =
                    CamUtils.getStatusValue(Cmd.TIMELAPSE_POWER_OFF.cmd)
                if (!timelapsePowerOff.isNullOrEmpty()) {
                    if (!mPresenter.timelapsePowerOff.isNullOrEmpty()) {
                        mBinding.tvTimelapsePowerOff.visibility = View.VISIBLE
                        mBinding.tvTimelapsePowerOff.getTvRight()?.text =
                            ValueConversionUtils.getParkingName(this, timelapsePowerOff)
                    }
                }
            }

            // Provider 0 decides from the NVT menu's option list alone and shows the option id.
            0 -> {
                if (!CamUtils.getNvtOptionList(
                        menuData,
                        Cmd.TIMELAPSE_POWER_OFF.cmd
                    ).isNullOrEmpty()
                ) {
                    mBinding.tvTimelapsePowerOff.visibility = View.VISIBLE
                    mBinding.tvTimelapsePowerOff.getTvRight()?.text =
                        ValueConversionUtils.getParkingName(
                            this,
                            CamUtils.getNvtOptionsId(menuData, Cmd.TIMELAPSE_POWER_OFF.cmd)
                        )
                }
            }

            else -> {

            }
        }
        // The parking header and group appear when any one of the four rows is visible.
        if (mBinding.tvTimelapse.visibility == View.VISIBLE || mBinding.tvTimelapsePowerOff.visibility == View.VISIBLE || mBinding.tvParkingMonitor.visibility == View.VISIBLE || mBinding.tvParkingGuard.visibility == View.VISIBLE) {
            mBinding.tvParkingMode.visibility = View.VISIBLE
            mBinding.llParkingMode.visibility = View.VISIBLE
        }

        // 设备信息
        // wifi名称
        mBinding.deviceWifiName.visibility = View.GONE
        // 固件版本
        val firmwareVersion = when (provider) {
            // Provider 0 can hide the firmware row through hasNvtAbility, and provider 2 reads the
            // version from ICatchUtils. Every provider sets the text, even to null.
            0 -> {
                mBinding.deviceFirmwareVersion.visibility =
                    hasNvtAbility(Cmd.FW_VERSION.cmd)
                DeviceManege.nowDevice?.firmwareVersion
            }

            2 -> {
                ICatchUtils.getFWVersion()
            }

            else -> {
                DeviceManege.nowDevice?.firmwareVersion
            }
        }
        mBinding.deviceFirmwareVersion.getTvRight()?.text = firmwareVersion
        // 格式化存储卡
        when (provider) {
            // Provider 0 has two layouts. Without a memory card list, it shows free space from
            // sdcardData.value and a total taken from total, else from the first entry of value2,
            // else the literal "-GB". With a list, it shows one line per card.
            0 -> {
                mBinding.deviceFormatCard.visibility = View.VISIBLE
                val listMemoryCard = DeviceManege.nowDevice?.nvtInfo?.listMemoryCard
                val storageSize: String
                if (listMemoryCard.isNullOrEmpty()) {
                    storageSize = getString(com.tang.res.R.string.comm_lable_sdcard_space_all).format(
                        CoreUtils.byteToGB(sdcardData?.value) + "GB",
                        if (sdcardData?.total.isNullOrEmpty()) {
                            if (sdcardData?.value2.isNullOrEmpty()) {
                                "-GB"
                            } else {
                                "${CoreUtils.byteToGB(sdcardData?.value2?.get(0))}GB"
                            }
                        } else {
                            "${CoreUtils.byteToGB(sdcardData?.total)}GB"
                        }
                    )
                } else {
                    var showMemoryCard = ""
                    DeviceManege.nowDevice?.nvtInfo?.listMemoryCard?.forEach { mmOption ->
                        if (CoreUtils.toLong(mmOption.totalSize) > 0) {
                            // Cards whose total size is 0 or less are skipped, and lines are
                            // joined with "\n". Example: an EMMC card with a positive total and a
                            // TF card with total 0 give only "EMMC:<free>G/<total>G". If every
                            // card is skipped, the text is empty.
                            val split = if (showMemoryCard.isNotEmpty()) "\n" else ""
                            val name = mmOption.name
                            val freeSize = CoreUtils.byteToGB(mmOption.freeSize)
                            val totalSize = CoreUtils.byteToGB(mmOption.totalSize)
                            showMemoryCard += "$split$name:${freeSize}G/${totalSize}G"
                        }
                    }
                    storageSize = showMemoryCard
                }
                mBinding.deviceFormatCard.getTvRight()?.text = storageSize
            }

            // Provider 2 only toggles visibility, shown when the current camera reports an SD
            // card; the storage text is not set here.
            2 -> {
                val cameraProperties = CameraManager.getInstance().curCamera.cameraProperties
                if (cameraProperties != null && cameraProperties.isSDCardExist) {
                    mBinding.deviceFormatCard.visibility = View.VISIBLE
                } else {
                    mBinding.deviceFormatCard.visibility = View.GONE
                }
            }

            // Provider 1 puts the raw remaining and total status strings into the format without
            // any unit conversion.
            1 -> {
                mBinding.deviceFormatCard.visibility = View.VISIBLE
                mBinding.deviceFormatCard.getTvRight()?.text =
                    getString(com.tang.res.R.string.comm_lable_sdcard_space_all)
                        .format(
                            CamUtils.getStatusValue(Cmd.SD_CARD_REMAIN.cmd),
                            CamUtils.getStatusValue(Cmd.SD_CARD_TOTAL.cmd)
                        )
            }

            // Providers 3 and 4 convert MB to GB from their own info objects and leave the row's
            // visibility unchanged.
            3 -> {
                mBinding.deviceFormatCard.getTvRight()?.text =
                    getString(com.tang.res.R.string.comm_lable_sdcard_space_all)
                        .format(
                            CoreUtils.mbToGB(DeviceManege.nowDevice?.yizhiInfo?.free),
                            CoreUtils.mbToGB(DeviceManege.nowDevice?.yizhiInfo?.total)
                        )
            }

            4 -> {
                mBinding.deviceFormatCard.getTvRight()?.text =
                    getString(com.tang.res.R.string.comm_lable_sdcard_space_all)
                        .format(
                            CoreUtils.mbToGB(DeviceManege.nowDevice?.hisInfo?.free),
                            CoreUtils.mbToGB(DeviceManege.nowDevice?.hisInfo?.total)
                        )
            }

            else -> {

            }
        }

        // This runs for every provider after the branch above. Unless flashMemoryCardStatus is
        // exactly "1", including when it is null, the storage text is replaced by the
        // comm_lable_sdcard_exp string.
        if (DeviceManege.nowDevice?.flashMemoryCardStatus != "1") {
            mBinding.deviceFormatCard.getTvRight()?.text =
                getString(com.tang.res.R.string.comm_lable_sdcard_exp)
        }

        // 光源频率
        if (provider == 1 ||
            provider == 4 ||
            provider == 3
        ) {
            val lightSource = if (provider == 3) {
                CamUtils.getYizhiOptionsId(Cmd.LIGHT_SOURCE.cmd)
            } else {
                CamUtils.getStatusValue(Cmd.LIGHT_SOURCE.cmd)
            }
            // The light source value is shown raw, with no name conversion; a null or empty value
            // hides the row.
            if (lightSource?.isNotEmpty() == true) {
                mBinding.videoLightSource.visibility = View.VISIBLE
                mBinding.videoLightSource.getTvRight()?.text = lightSource
            } else {
                mBinding.videoLightSource.visibility = View.GONE
            }
        } else {
            mBinding.videoLightSource.visibility = View.GONE
        }

        // 镜像翻转
        if (provider == 1) {
            val mirror = CamUtils.getStatusValue(Cmd.MIRROR_FLIP.cmd)
            // Provider 1 shows the mirror setting as text, and a row click opens
            // showBackMirrorDialog. Providers 0 and 3 use a switch, read different status keys,
            // and ignore row clicks.
            mBinding.videoBackMirror.isShowSwitch(false)
            if (mirror.isNullOrEmpty()) {
                mBinding.videoBackMirror.visibility = View.GONE
            } else {
                mBinding.videoBackMirror.visibility = View.VISIBLE
                mBinding.videoBackMirror.getTvRight()?.text =
                    ValueConversionUtils.mirrorFlipValueToStr(mirror, mContext)
            }
        } else if (provider == 3 || provider == 0) {
            mBinding.videoBackMirror.isShowSwitch(true)
            val mirror = CamUtils.getStatusValue(
                if (provider == 3)
                    Cmd.MIRROR.cmd
                else
                    Cmd.MIRROR_FLIP.cmd
            )
            if (!mirror.isNullOrEmpty()) {
                mBinding.videoBackMirror.visibility = View.VISIBLE
            } else {
                mBinding.videoBackMirror.visibility = View.GONE
            }
            mBinding.videoBackMirror.getSwitchRight()?.setOnCheckedChangeListener(null)
            // A null mirror status sets the switch to checked, because null is not "0", but the
            // row is hidden in that case.
            mBinding.videoBackMirror.getSwitchRight()?.isChecked = (mirror != "0")
            mBinding.videoBackMirror.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        } else {
            mBinding.videoBackMirror.visibility = View.GONE
        }

        // 24小时制
        mBinding.hourClock.getSwitchRight()?.setOnCheckedChangeListener(null)
        when (provider) {
            // Providers 1 and 4 decide the switch with getHourType24. Provider 3 treats any value
            // but "0" as 24-hour and sets the switch even when the row is hidden.
            1, 4 -> {
                val timeHour = CamUtils.getStatusValue(Cmd.HOUR_TYPE.cmd)
                if (timeHour.isNullOrEmpty()) {
                    mBinding.hourClock.visibility = View.GONE
                } else {
                    mBinding.hourClock.visibility = View.VISIBLE
                    mBinding.hourClock.getSwitchRight()
                        ?.setChecked(ValueConversionUtils.getHourType24(timeHour))
                }
            }

            3 -> {
                val timeHour = CamUtils.getStatusValue(Cmd.HOUR_TYPE.cmd)
                if (timeHour.isNullOrEmpty()) {
                    mBinding.hourClock.visibility = View.GONE
                } else {
                    mBinding.hourClock.visibility = View.VISIBLE
                }
                val statusValue = CamUtils.getStatusValue(Cmd.HOUR_TYPE.cmd)
                mBinding.hourClock.getSwitchRight()?.isChecked = (statusValue != "0")
            }

            else -> {
                mBinding.hourClock.visibility = View.GONE
            }
        }
        mBinding.hourClock.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)

        // 提示音语言配置
        if (provider == 3) {
            // Only provider 3 touches the prompt tone row, and it sets the text even when the
            // status is empty. For other providers the row keeps its layout visibility.
            val statusValue = CamUtils.getStatusValue(Cmd.PROMPT_TONE.cmd)
            if (statusValue.isNullOrEmpty()) {
                mBinding.devicePromptToneLanguage.visibility = View.GONE
            } else {
                mBinding.devicePromptToneLanguage.visibility = View.VISIBLE
            }
            mBinding.devicePromptToneLanguage.getTvRight()?.text =
                ValueConversionUtils.getPromptToneLanguage(statusValue)
        }

        // 运动侦测
        if (provider == 3) {
            // Motion detection (provider 3) and EIS (provider 0) follow the same pattern: a
            // missing status hides the row, and the switch is on for any value other than "0".
            val moveDetect = CamUtils.getStatusValue(Cmd.MOVE_DETECT.cmd)
            if (moveDetect.isNullOrEmpty()) {
                mBinding.moveDetect.visibility = View.GONE
            } else {
                mBinding.moveDetect.visibility = View.VISIBLE
            }
            mBinding.moveDetect.getSwitchRight()?.setOnCheckedChangeListener(null)
            mBinding.moveDetect.getSwitchRight()?.isChecked = (moveDetect != "0")
            mBinding.moveDetect.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        }

        // 电子稳像
        if (provider == 0) {
            val eis = CamUtils.getStatusValue(Cmd.EIS.getCmd())
            if (eis.isNullOrEmpty()) {
                mBinding.eisLmt.visibility = View.GONE
            } else {
                mBinding.eisLmt.visibility = View.VISIBLE
            }
            mBinding.eisLmt.getSwitchRight()?.setOnCheckedChangeListener(null)
            mBinding.eisLmt.getSwitchRight()?.isChecked = (eis != "0")
            mBinding.eisLmt.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        }


        // initLister runs only on the first refresh; later refreshes rely on the listeners and
        // tags it installed.
        if (!isInit) {
            initLister()
        }

        // This is the only point where refreshUI hides the loading dialog, so every caller that
        // showed the dialog ends up with it hidden, even without passing isHide.
        hideLoadingDialog()
    }

    /**
     * The tag set on each switch is the key checkedListener uses to choose the presenter call, so
     * each tag must match a branch there exactly; the EIS switch uses "eis". This method also
     * registers the list rows, the navigation rows, the format and reset actions, and the seek
     * bar.
     */
    private fun initLister() {
        isInit = true
        // seekBar
        mBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekbar: SeekBar) {
                mBinding.seekBar.setOnSeekBarChangeListener(null)
                // The drag position is snapped with findClosestInt and converted to a device
                // volume value. The listener is detached while the request is started and
                // reattached right after, not when the callback arrives.
                val progress = ValueConversionUtils.findClosestInt(seekbar.progress)
                val volumeValue = ValueConversionUtils.volumeValue(progress)
                mPresenter.setVolume(volumeValue) { success ->
                    if (success) {
                        // On success the snapped progress, the label and the cached status are all
                        // updated, so later reads of Cmd.VOLUME see the new value. On failure the
                        // label and progress are restored from the cached status.
                        seekbar.progress = progress
                        mBinding.tvVolumeText.text = ValueConversionUtils.volumeText(volumeValue, mContext)
                        CamUtils.setStatusValue(Cmd.VOLUME.cmd, volumeValue)
                    } else {
                        val oldVolumeValue = CamUtils.getStatusValue(Cmd.VOLUME.cmd)
                        mBinding.tvVolumeText.text = ValueConversionUtils.volumeText(oldVolumeValue, mContext)
                        mBinding.seekBar.progress = ValueConversionUtils.volumeProgress(oldVolumeValue)
                    }
                }
                mBinding.seekBar.setOnSeekBarChangeListener(this)
            }
        })
        // 视频声音
        mBinding.videoSound.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        mBinding.videoSound.getSwitchRight()?.tag = "videoSound"
        // 时间水印
        mBinding.videoWatermark.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        mBinding.videoWatermark.getSwitchRight()?.tag = "videoWatermark"
        // 按键音
        mBinding.keyTone.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        mBinding.keyTone.getSwitchRight()?.tag = "keyTone"
        // 开机声音
        mBinding.bootVoice.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        mBinding.bootVoice.getSwitchRight()?.tag = "bootVoice"
        // 车速水印
        mBinding.speedWatermark.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        mBinding.speedWatermark.getSwitchRight()?.tag = "speedWatermark"
        // gps坐标
        mBinding.gpsCoordinates.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        mBinding.gpsCoordinates.getSwitchRight()?.tag = "gpsCoordinates"
        // 24小时制
        mBinding.hourClock.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        mBinding.hourClock.getSwitchRight()?.tag = "hourClock"
        // 停车守卫
        mBinding.tvParkingGuard.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        mBinding.tvParkingGuard.getSwitchRight()?.tag = "tvParkingGuard"
        // 镜像翻转
        mBinding.videoBackMirror.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        mBinding.videoBackMirror.getSwitchRight()?.tag = "videoBackMirror"
        // 运动侦测
        mBinding.moveDetect.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        mBinding.moveDetect.getSwitchRight()?.tag = "moveDetect"
        // 电子稳像
        mBinding.eisLmt.getSwitchRight()?.setOnCheckedChangeListener(checkedListener)
        mBinding.eisLmt.getSwitchRight()?.tag = "eis"

        // 视频质量》
        mBinding.videoQuality.setOnClickListener { showQualityDialog() }
        // 格式提醒
        mBinding.formatReminder.setOnClickListener { showFormatReminderDialog() }
        // 扬声器音量
        mBinding.speakerVolume.setOnClickListener { showSpeakerVolumeDialog() }
        // 疲劳提醒
        mBinding.fatigueAlert.setOnClickListener { showFatigueAlertDialog() }
        // 视频时长
        mBinding.videoDuration.setOnClickListener { showDurationDialog() }
        // 光源频率
        mBinding.videoLightSource.setOnClickListener { showLightSourceDialog() }
        // 镜像翻转
        mBinding.videoBackMirror.setOnClickListener {
            // Providers 3 and 0 show this row as a switch, so a click on the row itself is
            // ignored; other providers open the list dialog.
            if (DeviceManege.nowDevice?.deviceProvider == 3) return@setOnClickListener
            if (DeviceManege.nowDevice?.deviceProvider == 0) return@setOnClickListener
            showBackMirrorDialog()
        }
        // 碰撞感应
        mBinding.collisionSensing.setOnClickListener { showSensingDialog() }
        // 车速单位
        mBinding.speedUnit.setOnClickListener { showSpeedDialog() }
        // 设备语言
        mBinding.deviceLanguage.setOnClickListener { showLanguageDialog() }
        // 提示音语言配置 >
        mBinding.devicePromptToneLanguage.setOnClickListener { showDevicePromptToneLanguageDialog() }
        // 停车守卫
        mBinding.tvParkingGuard.setOnClickListener {
            // With exactly two parking-guard options the row is a switch, so the row click does
            // nothing; any other count opens the dialog.
            if (mPresenter.listParkingGuard!!.size != 2) {
                showParkingGuardDialog()
            }
        }
        // 视频监控
        mBinding.tvParkingMonitor.setOnClickListener { showParkingMonitorDialog() }
        // 左右车道偏离
        mBinding.ldwSensitivity.setOnClickListener { showLdwSensitivityDialog() }
        // 左右车道偏离--->
        mBinding.ldwSpeed.setOnClickListener { showLdwSpeedDialog() }
        // 前向碰撞检测
        mBinding.fcwSensitivity.setOnClickListener { showFcwSensitivityDialog() }
        // 前向碰撞检测--->
        mBinding.fcwSpeed.setOnClickListener { showFcwSpeedDialog() }
        // 前车启动
        mBinding.frontCarStart.setOnClickListener { showFrontCarStartDialog() }
        // 行人碰撞检测
        mBinding.pcwSensitivity.setOnClickListener { showPcwSensitivityDialog() }
        // 延时摄影关机
        mBinding.tvTimelapsePowerOff.setOnClickListener { showTimelapsePowerOffDialog() }
        // 延时摄影
        mBinding.tvTimelapse.setOnClickListener { showTimelapseDialog() }
        // 设备wifi名称
        mBinding.deviceWifiName.setOnClickListener {
            startActivity(Intent().setClass(mContext, ChangeSsidActivity::class.java))
        }
        // 设备wifi密码
        mBinding.deviceWifiPassword.setOnClickListener {
            startActivity(Intent().setClass(mContext, ChangeSsidPassActivity::class.java))
        }
        // 格式化存储卡
        mBinding.deviceFormatCard.setOnClickListener {
            // With no memory card list, the format is sent without a card choice. When the list
            // exists and emmcHasSdCard is true, the user picks the card first. When the list
            // exists but that check is false, card type 0 is formatted directly.
            if (DeviceManege.nowDevice?.nvtInfo?.listMemoryCard.isNullOrEmpty()) {
                formatMemoryDialog()
            } else if (DeviceManege.nowDevice?.nvtInfo?.emmcHasSdCard() == true) {
                showMemoryListDialog()
            } else {
                formatMemoryDialog(0)
            }
        }
        // 恢复出厂设置
        mBinding.deviceReset.setOnClickListener {
            // 提示是否继续
            PSMsgDialog(mContext)
                .setTitle(mContext.getString(com.tang.res.R.string.reset_system_cfg_confirm))
                .setMsgGone(true)
                .setBtnOkListener(SystemResetConfirmListener(this))
                .show()
        }
        // gps信号查看
        mBinding.gpsSignal.setOnClickListener {
            startActivity(Intent().setClass(mContext, GpsSignalActivity::class.java))
        }
    }

    /**
     * 通用的设置操作
     * @param setFunction 具体的设置逻辑
     */
    private fun performSetOperation(setFunction: ((Boolean) -> Unit) -> Unit) {
        // Both outcomes end in refreshUiAndHide(true), so the rows, including the switch that was
        // toggled, are redrawn from whatever state the presenter left; a failure also shows the
        // operation_failed toast.
        showLoadingDialog()
        setFunction {
            if (it) {
                refreshUiAndHide(true)
            } else {
                ToastUtils.showToast(getString(com.tang.res.R.string.operation_failed))
                refreshUiAndHide(true)
            }
        }
    }

    /**
     * One listener is shared by every switch row, and the tag installed in initLister picks the
     * presenter call. The mirror switch sends "1" or "0", parking guard sends "ON" or "OFF", and
     * all other switches pass the Boolean itself.
     */
    private val checkedListener =
        CompoundButton.OnCheckedChangeListener { compoundButton, checked ->
            showLoadingDialog()
            performSetOperation { callback ->
                when (compoundButton.tag) {
                    "videoBackMirror" -> {
                        val value = if (checked) "1" else "0"
                        mPresenter.setMirror(value, callback)
                    }

                    "videoSound" -> {
                        // 视频声音
                        mPresenter.changeAudio(checked, callback)
                    }

                    "videoWatermark" -> {
                        // 时间水印
                        mPresenter.setTimeWatermark(checked, callback)
                    }

                    "keyTone" -> {
                        // 按键音
                        mPresenter.setKeyTone(checked, callback)
                    }

                    "bootVoice" -> {
                        // 开机声音
                        mPresenter.setBootVoice(checked, callback)
                    }

                    "speedWatermark" -> {
                        // 车速水印
                        mPresenter.setSpeedWatermark(checked, callback)
                    }

                    "gpsCoordinates" -> {
                        // gps坐标水印
                        mPresenter.setGpsCoordinates(checked, callback)
                    }

                    "hourClock" -> {
                        // 24小时制
                        mPresenter.setHoursType(checked, callback)
                    }

                    "moveDetect" -> {
                        // 运动侦测
                        mPresenter.moveDetect(checked, callback)
                    }

                    "eis" -> {
                        // 电子稳像
                        mPresenter.setEis(checked, callback)
                    }

                    "tvParkingGuard" -> {
                        val value = if (checked) "ON" else "OFF"
                        mPresenter.setParkingGuard(value, callback)
                    }
                }
            }
        }

    private fun showMemoryListDialog() {
        val memoryCards = arrayListOf(
            mContext.getString(com.tang.res.R.string.built_in_storage),
            mContext.getString(com.tang.res.R.string.external_storage)
        )
        // Index 0 maps to card type 0 and any other index to card type 1. The constant false
        // predicate means no entry is shown as selected.
        BaseListDialog(this).initDialog()
            .initAdapter(memoryCards,
                { it },
                { false },
                { index, _ ->
                    if (index == 0) {
                        // 内置卡
                        formatMemoryDialog(0)
                    } else {
                        // 外置卡
                        formatMemoryDialog(1)
                    }
                })
            .showDialog()
    }

    /**
     * A null cardType formats without an index. For 0 or 1, the first card whose name contains
     * "EMMC" or "TF" (ignoring case) supplies its index. Example: cards named "eMMC" with index 0
     * and "TF card" with index 1, cardType 1 → formatMemory(1). If no name matches, formatMemory
     * receives null.
     */
    private fun formatMemoryDialog(cardType: Int? = null) {
        PSMsgDialog(mContext)
            .setTitle(mContext.getString(com.tang.res.R.string.storage_con_dev_sdcard_format_confirm))
            .setMsgGone(true)
            .setBtnOkListener(object : BtnMsgOkListener {
                override fun onBtnRightClick() {
                    showLoadingDialog()
                    // 0: EMMC, 1: TF卡
                    if (cardType == null) {
                        LogUtil.d(TAG, "格式化sd卡,无emmc")
                        mPresenter.formatMemory()
                    } else {
                        if (cardType == 0) {
                            LogUtil.d(TAG, "格式化sd卡,选择emmc")
                        }
                        if (cardType == 1) {
                            LogUtil.d(TAG, "格式化sd卡,选择tf_card")
                        }

                        val element = DeviceManege.nowDevice?.nvtInfo?.listMemoryCard?.find {
                            it.name?.contains(
                                if (cardType == 0) "EMMC" else "TF",
                                ignoreCase = true
                            ) ?: false
                        }
                        mPresenter.formatMemory(element?.index)
                    }
                }
            }).show()
    }

    /**
     * On failure the dialog is just hidden. On success the loading dialog is shown again and
     * RestoreCam(0) is posted, leaving the next step to its subscribers.
     */
    override fun camRestoreBack(isSuccess: Boolean) {
        hideLoadingDialog()
        if (isSuccess) {
            LogUtil.w(TAG, "设备恢复出厂设置，跳到首页重启")
            showLoadingDialog()
            val restoreCam = RestoreCam(0)
            EventBus.getDefault().post(restoreCam)
        }
    }

    /**
     * The GPS signal row is shown once any event carries a non-empty satellite list; this handler
     * never hides it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(it: SatelliteSignalEvent) {
        if (it.list.isNotEmpty()) {
            mBinding.gpsSignal.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(it: SDFormat) {
        // If formatMemoryBack queued the 15-second refresh, this event cancels it and shows the
        // success toast and refreshes storage at once.
        delayHandler.removeCallbacks(delayRunnable)
        ToastUtils.showToast(getString(com.tang.res.R.string.storage_msg_dev_sdcard_format_success))
        getDiskFreeSpace()
    }

    /**
     * 重新获取设备状态并刷新页面
     */
    override fun resetMenu() {
        // Unlike onResume, this refetches device status without changing setting mode, then
        // redraws and hides the loading dialog.
        mPresenter.getDeviceStatus { refreshUiAndHide(true) }
    }

    override fun refreshUiAndHide(isHide: Boolean) {
        // The redraw is posted to the UI thread, so this can be called from presenter callbacks on
        // any thread. Passing false keeps the loading dialog until refreshUI hides it at its end.
        ThreadUtils.runOnUiThread {
            if (isHide) {
                hideLoadingDialog()
            }
            refreshUI()
        }
    }

    override fun showOrHideLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    override fun formatMemoryBack(isSuccess: Boolean) {
        // For two provider-1 models, isSuccess is ignored: storage is refreshed 15000 ms later,
        // unless an SDFormat event or onDestroy removes the pending runnable first.
        if (DeviceManege.nowDevice?.deviceProvider == 1 && DeviceManege.nowDevice?.model == "F4Pro") {
            delayHandler.postDelayed(delayRunnable, 15000)
            return
        }
        if (DeviceManege.nowDevice?.deviceProvider == 1 && DeviceManege.nowDevice?.model == "F8") {
            delayHandler.postDelayed(delayRunnable, 15000)
            return
        }
        runOnUiThread {
            // Other providers wait 2000 ms before toasting the result. Provider 2 then only hides
            // the loading dialog, while the rest refresh free space, which also redraws the
            // screen.
            ThreadUtils.delay(2000) {
                if (isSuccess) {
                    ToastUtils.showToast(
                        getString(
                            com.tang.res.R.string.storage_msg_dev_sdcard_format_success
                        )
                    )
                } else {
                    ToastUtils.showToast(getString(com.tang.res.R.string.format_fail))
                }
                if (DeviceManege.nowDevice?.deviceProvider == 2) {
                    // 不刷新存储信息，直接关闭loading
                    hideLoadingDialog()
                } else {
                    getDiskFreeSpace()
                }
            }
        }
    }

    private val delayHandler by lazy {
        // Bound to the main looper, so delayRunnable runs on the UI thread.
        Handler(Looper.getMainLooper())
    }
    /**
     * A single runnable instance is kept so that removeCallbacks in the SDFormat handler and in
     * onDestroy can cancel exactly what formatMemoryBack posted.
     */
    private val delayRunnable = Runnable { getDiskFreeSpace() }

    override fun onDestroy() {
        // Removing the pending refresh keeps getDiskFreeSpace from running after the activity is
        // destroyed.
        delayHandler.removeCallbacks(delayRunnable)
        super.onDestroy()
    }

    private fun getDiskFreeSpace() {
        // Unlike refreshUiAndHide, this callback updates the views directly without posting to the
        // UI thread.
        mPresenter.getDiskFreeSpace {
            hideLoadingDialog()
            refreshUI()
        }
    }

    private fun showCommonDialog(
        getData: () -> ArrayList<Option>?,
        getContent: (Option?) -> String?,
        getStatusValue: () -> String?,
        setValue: (String?, (Boolean) -> Unit) -> Unit,
        successCallback: () -> Unit = { refreshUiAndHide(true) }
    ) {
        // Builds a single-choice list. Labels come from getContent, with "" for null. An option is
        // marked when the current status equals its index as text, ignoring case, and a null
        // status marks nothing. Example: status "2" with indexes 1, 2, 3 marks the second item;
        // choosing the third calls setValue("3").
        BaseListDialog(this).initDialog()
            .initAdapter(
                getData(),
                { getContent(it) ?: "" },
                { it != null && getStatusValue().equals(it.index.toString(), ignoreCase = true) },
                { _, option ->
                    showLoadingDialog()
                    // Success runs successCallback, which by default redraws and hides the dialog.
                    // Failure shows a toast and hides the dialog without redrawing.
                    setValue(option?.index) {
                        if (it) {
                            successCallback()
                        } else {
                            ToastUtils.showToast(getString(com.tang.res.R.string.operation_failed))
                            hideLoadingDialog()
                        }
                    }
                }).showDialog()
    }

    // 视频解析度
    private fun showQualityDialog() {
        // Provider 2 reads the current value through ICatchUtils.getStringValue instead of the
        // CamUtils status cache. After a successful change, one provider-0 model refetches full
        // device status before redrawing; all others just redraw.
        showCommonDialog(
            getData = { mPresenter.qualityData },
            getContent = { it?.id },
            getStatusValue = {
                if (DeviceManege.nowDevice?.deviceProvider == 2) ICatchUtils.getStringValue(
                    54789
                ) else {
                    CamUtils.getStatusValue(Cmd.MOVIE_SIZE.cmd)
                }
            },
            setValue = { it, check -> mPresenter.setResolution(it, check) },
            successCallback = {
                if (DeviceManege.nowDevice?.deviceProvider == 0 && DeviceManege.nowDevice?.model.equals(
                        "X3pro",
                        ignoreCase = true
                    )
                ) {
                    // 重新获取设备状态
                    mPresenter.getDeviceStatus { refreshUiAndHide(true) }
                } else {
                    refreshUiAndHide(true)
                }
            }
        )
    }

    // 格式提醒
    private fun showFormatReminderDialog() {
        showCommonDialog(
            getData = { mPresenter.formatReminderData },
            getContent = { it?.id },
            getStatusValue = { CamUtils.getStatusValue(Cmd.FORMAT_ALERT.cmd) },
            setValue = { it, check -> mPresenter.setFormatReminder(it, check) }
        )
    }

    // 扬声器音量
    private fun showSpeakerVolumeDialog() {
        showCommonDialog(
            getData = { mPresenter.speakerVolumeData },
            getContent = { it?.id },
            getStatusValue = { CamUtils.getStatusValue(Cmd.VOLUME.cmd) },
            setValue = { value, check ->
                if (DeviceManege.nowDevice?.deviceProvider == 1) {
                    // Provider 1 sends the volume itself, using "1" when no value is chosen, and
                    // updates the label and cached status before reporting the result. Other
                    // providers only pass the value to setSpeakerVolumeData and report success at
                    // once.
                    mPresenter.setVolume(value ?: "1") { success ->
                        if (success) {
                            mBinding.speakerVolume.getTvRight()?.text =
                                ValueConversionUtils.volumeText(value, mContext)
                            CamUtils.setStatusValue(Cmd.VOLUME.cmd, value ?: "1")
                        } else {
                            val statusValue = CamUtils.getStatusValue(Cmd.VOLUME.cmd)
                            mBinding.speakerVolume.getTvRight()?.text =
                                ValueConversionUtils.volumeText(statusValue, mContext)
                        }
                        check(success)
                    }
                } else {
                    mPresenter.setSpeakerVolumeData(value)
                    check(true)
                }
            }
        )
    }

    // 疲劳提醒
    private fun showFatigueAlertDialog() {
        showCommonDialog(
            getData = { mPresenter.fatigueAlertData },
            getContent = { it?.id },
            getStatusValue = { CamUtils.getStatusValue(Cmd.FATIGUE_ALERT.cmd) },
            setValue = { it, check ->
                mPresenter.setFatigueAlertData(it, check)
            }
        )
    }

    // 镜像翻转
    private fun showBackMirrorDialog() {
        showCommonDialog(
            getData = { mPresenter.mirror },
            getContent = { it?.id },
            getStatusValue = { CamUtils.getStatusValue(Cmd.MIRROR_FLIP.cmd) },
            setValue = { it, check -> mPresenter.setMirror(it, check) }
        )
    }

    // 光源频率
    private fun showLightSourceDialog() {
        showCommonDialog(
            getData = { mPresenter.lightSource },
            getContent = { it?.id },
            getStatusValue = { CamUtils.getStatusValue(Cmd.LIGHT_SOURCE.cmd) },
            setValue = { it, check -> mPresenter.setLightSource(it, check) }
        )
    }

    // 视频时长
    private fun showDurationDialog() {
        showCommonDialog(
            getData = { mPresenter.durationData },
            getContent = { it?.id },
            getStatusValue = {
                if (DeviceManege.nowDevice?.deviceProvider == 2) {
                    // Provider 2 reads an integer and turns it into text, so it can be compared
                    // with the option index strings.
                    ICatchUtils.getIntValue(55077).toString()
                } else {
                    CamUtils.getStatusValue(Cmd.VIDEO_FILE_DURATION.cmd)
                }
            },
            setValue = { it, check ->
                mPresenter.setVideoFileDuration(it, check)
            }
        )
    }

    // 碰撞感应
    private fun showSensingDialog() {
        showCommonDialog(
            getData = { mPresenter.sensingData },
            getContent = { it?.id },
            getStatusValue = {
                if (DeviceManege.nowDevice?.deviceProvider == 2) {
                    ICatchUtils.getIntValue(55218).toString()
                } else {
                    CamUtils.getStatusValue(Cmd.COLLISION_SENSING.cmd)
                }
            },
            setValue = { it, check ->
                mPresenter.setSensing(it, check)
            }
        )
    }

    // 车速单位
    private fun showSpeedDialog() {
        showCommonDialog(
            getData = { mPresenter.speedData },
            getContent = { it?.id },
            getStatusValue = {
                if (DeviceManege.nowDevice?.deviceProvider == 2) {
                    // The status source mirrors the speed unit section of refreshUI, including the
                    // separate literal key for one model, so the checked item matches the row.
                    ICatchUtils.getIntValue(55225).toString()
                } else {
                    if (DeviceManege.nowDevice?.model == "F8") {
                        CamUtils.getStatusValue("Camera.Menu.SpeedUnit").orEmpty()
                    } else {
                        CamUtils.getStatusValue(Cmd.SPEED_UNIT.cmd).orEmpty()
                    }
                }
            },
            setValue = { it, check -> mPresenter.setSpeed(it, check) },
            successCallback = {
                // 设置车速单位成功，重新查车道偏离的单位
                when (DeviceManege.nowDevice?.deviceProvider) {
                    // Provider 3 reloads menu data only when its status list holds an FCW or LDW
                    // speed key. Provider 0 always reloads it. Provider 4 may refetch ADAS
                    // parameters, and every other provider just redraws.
                    3 -> {
                        // statusList中包含前向碰撞或左右车道偏离速度选项时，重新获取菜单数据
                        if (DeviceManege.nowDevice?.statusList?.keys?.contains(
                                Cmd.FCW_SPEED.getCmd(3)
                            ) == true ||
                            DeviceManege.nowDevice?.statusList?.keys?.contains(
                                Cmd.LDW_SPEED.getCmd(3)
                            ) == true
                        ) {
                            speedSuccessReset()
                        } else {
                            refreshUiAndHide(true)
                        }
                    }

                    0 -> {
                        speedSuccessReset()
                    }

                    4 -> {
                        speedSuccessHisResetADAS()
                    }

                    else -> {
                        refreshUiAndHide(true)
                    }
                }
            }
        )
    }

    /**
     * hasADAS comes from the last refreshUI, so the extra fetch happens only if some ADAS row was
     * visible then.
     */
    private fun speedSuccessHisResetADAS() {
        // 切车速单位后，有ADAS设置项时重新获取ADAS参数
        if (hasADAS) {
            mPresenter.getADASParams {
                refreshUiAndHide(true)
            }
        } else {
            refreshUiAndHide(true)
        }
    }

    /**
     * After the menu reload, ldwSpeedList and fcwSpeedList are cleared before the redraw, inside
     * the callback and not before the request.
     */
    private fun speedSuccessReset() {
        // 切车速单位成功后重新获取菜单数据，刷新车道偏离和前向碰撞的速度设置
        mPresenter.getMenuItem {
            mPresenter.ldwSpeedList = null
            mPresenter.fcwSpeedList = null
            refreshUiAndHide(true)
        }
    }

    // 语言配置
    private fun showLanguageDialog() {
        showCommonDialog(
            getData = { mPresenter.language },
            getContent = { it?.id },
            getStatusValue = { CamUtils.getStatusValue(Cmd.LANGUAGE.cmd) },
            setValue = { it, check -> mPresenter.setLanguage(it, check) }
        )
    }

    // 提示音语言配置
    private fun showDevicePromptToneLanguageDialog() {
        showCommonDialog(
            getData = { mPresenter.promptToneLanguage },
            getContent = { it?.id },
            getStatusValue = { CamUtils.getStatusValue(Cmd.PROMPT_TONE.cmd) },
            setValue = { id, check ->
                mPresenter.setPromptToneLanguage(id, check)
            }
        )
    }

    // 停车守卫
    private fun showParkingGuardDialog() {
        // This list path passes the option index to setParkingGuard, while the two-option switch
        // path in checkedListener passes "ON" or "OFF".
        showCommonDialog(
            getData = { mPresenter.parkingGuard },
            getContent = { it?.id },
            getStatusValue = { CamUtils.getStatusValue(Cmd.PARKING_GUARD.cmd) },
            setValue = { id, check ->
                mPresenter.setParkingGuard(id, check)
            }
        )
    }

    // 视频监控
    private fun showParkingMonitorDialog() {
        showCommonDialog(
            getData = { mPresenter.parkingMonitor },
            getContent = { it?.id },
            getStatusValue = { CamUtils.getStatusValue(Cmd.PARKING_MONITOR.cmd) },
            setValue = { it, check -> mPresenter.setParkingMonitor(it, check) },
        )
    }

    // 左右车道偏离
    private fun showLdwSensitivityDialog() {
        // Each ADAS dialog must read the same status command that refreshUI uses for its row, for
        // example FMW_SENSITIVITY for frontCarStart and PCM_SENSITIVITY for pcwSensitivity.
        showCommonDialog(
            getData = { mPresenter.ldwSensitivity },
            getContent = { it?.id },
            getStatusValue = { CamUtils.getStatusValue(Cmd.LDW_SENSITIVITY.cmd) },
            setValue = { id, check -> mPresenter.setLdwSensitivity(id, check) }
        )
    }

    // 左右车道偏离--->
    private fun showLdwSpeedDialog() {
        showCommonDialog(
            getData = { mPresenter.ldwSpeed },
            getContent = { it?.id },
            getStatusValue = { CamUtils.getStatusValue(Cmd.LDW_SPEED.cmd) },
            setValue = { id, check -> mPresenter.setLdwSpeed(id, check) }
        )
    }

    // 前向碰撞检测
    private fun showFcwSensitivityDialog() {
        showCommonDialog(getData = {
            mPresenter.fcwSensitivity
        }, getContent = {
            it?.id
        }, getStatusValue = {
            CamUtils.getStatusValue(Cmd.FCW_SENSITIVITY.cmd)
        }, setValue = { id, check ->
            mPresenter.setFcwSensitivity(id, check)
        })
    }

    // 前向碰撞检测--->
    private fun showFcwSpeedDialog() {
        showCommonDialog(getData = {
            mPresenter.fcwSpeed
        }, getContent = {
            it?.id
        }, getStatusValue = {
            CamUtils.getStatusValue(Cmd.FCW_SPEED.cmd)
        }, setValue = { id, check ->
            mPresenter.setFcwSpeed(id, check)
        })
    }

    // 前车启动
    private fun showFrontCarStartDialog() {
        showCommonDialog(getData = {
            mPresenter.frontCarStart
        }, getContent = {
            it?.id
        }, getStatusValue = {
            CamUtils.getStatusValue(Cmd.FMW_SENSITIVITY.cmd)
        }, setValue = { id, check ->
            mPresenter.setFrontCarStart(id, check)
        })
    }

    // 行人碰撞检测
    private fun showPcwSensitivityDialog() {
        showCommonDialog(getData = {
            mPresenter.pcwSensitivity
        }, getContent = {
            it?.id
        }, getStatusValue = {
            CamUtils.getStatusValue(Cmd.PCM_SENSITIVITY.cmd)
        }, setValue = { id, check ->
            mPresenter.setPcwSensitivity(id, check)
        })
    }

    // 延时摄影关机
    private fun showTimelapsePowerOffDialog() {
        showCommonDialog(getData = {
            mPresenter.timelapsePowerOff
        }, getContent = {
            it?.id
        }, getStatusValue = {
            CamUtils.getStatusValue(Cmd.TIMELAPSE_POWER_OFF.cmd)
        }, setValue = { id, check ->
            mPresenter.setTimelapsePowerOff(id, check)
        })
    }

    // 延时摄影
    private fun showTimelapseDialog() {
        showCommonDialog(getData = {
            mPresenter.timelapse
        }, getContent = {
            it?.id
        }, getStatusValue = {
            CamUtils.getStatusValue(Cmd.TIMELAPSE.cmd)
        }, setValue = { id, check ->
            mPresenter.setTimelapse(id, check)
        })
    }
}
