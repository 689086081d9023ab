/*
 * Shows and controls a Bluetooth refrigerator through BleManage. Status frames arrive in a read
 * listener, are decoded byte by byte into a RefrigeratorBean, stored in refrigeratorBean on the UI
 * thread and drawn by refreshUi. The buttons and the temperature slider edit the object returned
 * by DeepCopyUtils.copy and send it with BleRefrigeratorUtils.setSetByteArray, while
 * refrigeratorBean is assigned only in the read listener, so button states follow the next status
 * frame. A TimerHandler started in initView keeps sending BleRefrigeratorUtils.setByteArray, and
 * onDestroy stops it and removes the read listener.
 */
package com.tang.main.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.SeekBar

import androidx.core.app.ActivityCompat

import com.tang.common.base.BaseActivity
import com.tang.common.utils.KVUtils
import com.tang.common.utils.ToastUtils
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.DeepCopyUtils
import com.tang.main.R
import com.tang.main.bluetooth.BleManage
import com.tang.main.bluetooth.BleRefrigeratorUtils
import com.tang.main.data_cam.RefrigeratorBean
import com.tang.main.databinding.ActivityRefrigeratorBinding
import com.tang.main.heartbeat.TimerHandler
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.thread.ThreadUtils
import kotlin.math.roundToInt

/**
 * 冰箱操作页面
 */
class RefrigeratorActivity : BaseActivity<ActivityRefrigeratorBinding>(), View.OnClickListener {


    /**
     * Last decoded status frame. It stays null until the first frame arrives, and every gate below
     * then fails (null != 0 and null != 1), so the user sees "unlock first" or "power on first"
     * toasts.
     */
    var refrigeratorBean: RefrigeratorBean? = null

    /**
     * Raw copy of the latest received frame, kept for every frame, including short ones or ones
     * whose type byte is not decoded.
     */
    var mbyteArray: ByteArray? = null

    override fun getViewBinding(): ActivityRefrigeratorBinding {
        return ActivityRefrigeratorBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // Click and read listeners are registered before the heartbeat starts, so replies to the
        // first heartbeat already reach setBleReadListener.
        super.initView()
        initListener()
        setBleReadListener()
        handle = TimerHandler()
        handle?.init(3000)
        // On each tick of the handler the fixed BleRefrigeratorUtils.setByteArray frame is sent.
        // The device's answer comes back through the read listener, which keeps the screen
        // refreshed.
        handle?.setListener() {
            //            发送心跳
            BleManage.instance.send(BleRefrigeratorUtils.setByteArray)
        }
        handle?.startHeartbeat()
    }

    override fun onResume() {
        super.onResume()
        // Reading the device name needs BLUETOOTH_CONNECT on recent Android versions. Without it,
        // the title is left unchanged.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            if (!BleManage.instance.nowDevice?.name.isNullOrEmpty()) {
                val name = BleManage.instance.nowDevice!!.name
                val string = KVUtils.get().getString(name)
                // A user alias saved in KVUtils under the device name wins over the raw name. An
                // empty or missing alias falls back to the name.
                mBinding.tvTitle.text = if (string.isNullOrEmpty()) name else string
            }
        }
    }

    private fun initListener() {

        mBinding.back.setOnClickListener {
            finish()
        }
        //        关闭蓝牙连接
        mBinding.llDisconnect.setOnClickListener {
            BleManage.instance.disconnect()
            finish()

        }
        mBinding.ivRight.setOnClickListener {
            // Settings open only when lock is exactly 0. Power state is not checked here, and the
            // current bean travels as the "refrigeratorBean" extra.
            if (refrigeratorBean?.lock != 0) {
                ToastUtils.showToast("请先解锁")
            } else {
                startActivity(Intent().putExtra("refrigeratorBean", refrigeratorBean).setClass(this@RefrigeratorActivity, RefrigeratorSetActivity::class.java))
            }

        }
        mBinding.llLock.setOnClickListener(this)
        mBinding.llMode.setOnClickListener(this)
        mBinding.llPowerOff.setOnClickListener(this)
        mBinding.ivBatteryLeft.setOnClickListener(this)
        mBinding.ivBatteryCenter.setOnClickListener(this)
        mBinding.ivBatteryRight.setOnClickListener(this)
        mBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                var setTemp = 0f
                // Maps progress 0..100 linearly onto -22..20 ℃ (unit 0) or -8..68 ℉ (any other
                // unit). For example, progress 50 gives -22 + 21 = -1 ℃, or -8 + 38 = 30 ℉. This
                // only updates the label, and it also runs when refreshUi sets progress in code.
                if (refrigeratorBean?.unit == 0) {
                    setTemp = -22f + (seekBar.progress * 42f / 100f)
                    mBinding.tvTemperature.text = "${setTemp.roundToInt()}℃"
                } else {
                    setTemp = -8f + (seekBar.progress * 76f / 100f)

                    mBinding.tvTemperature.text = "${setTemp.roundToInt()}℉"
                }
                LogUtil.w("seekBar", "seekBar.progress" + seekBar.progress + "setTemp" + setTemp)


            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // The new setpoint is sent only when the finger lifts, so dragging does not flood the
            // link. The same formula as onProgressChanged is used, so label and sent value agree.
            override fun onStopTrackingTouch(seekBar: SeekBar) {

                var setTemp = 0f
                if (refrigeratorBean?.unit == 0) {
                    setTemp = -22f + (seekBar.progress * 42f / 100f)
                } else {
                    setTemp = -8f + (seekBar.progress * 76f / 100f)
                }
                LogUtil.w("seekBarEnd", "seekBar.progress" + seekBar.progress + "setTemp" + setTemp)
                // Only the left setpoint is changed, rounded to a whole degree in the current
                // unit. All other fields go out as last reported.
                val copy = DeepCopyUtils.copy(refrigeratorBean) as RefrigeratorBean?
                if (copy != null) {
                    copy.leftSetTemperature = setTemp.roundToInt()

                    showLoadingDialog()
                    BleManage.instance.send(BleRefrigeratorUtils.setSetByteArray(copy))
                    hideLoadingDialog()
                }
            }

        })
    }


    private var handle: TimerHandler? = null
    /**
     * Shared handler for the lock, power, mode and three battery-protection buttons. It checks the
     * gates, flips one field on a copy of the state, then sends the whole copy.
     */
    override fun onClick(v: View) {
//        冰箱未休眠时
        if (v.id != R.id.ll_power_off) {
            if (refrigeratorBean?.onOrOff != 1) {
                ToastUtils.showToast("请先开机")
                return
            }
        }
//        设备未解锁时
        if (v.id != R.id.ll_lock) {

            if (refrigeratorBean?.lock != 0) {
                ToastUtils.showToast("请先解锁")
                return
            }
        }
        // If no status frame has arrived yet, the copy is null and nothing is sent. By then,
        // though, the gates above have already returned.
        val copy = DeepCopyUtils.copy(refrigeratorBean) as RefrigeratorBean?

        if (copy != null) {
            when (v.id) {
                R.id.ll_lock -> {//解锁/锁定
                    // Lock, power and mode treat 0 as one state and any other value as the other,
                    // so a reported 2 toggles to 0.
                    if (copy.lock == 0) {
                        copy.lock = 1
                    } else {
                        copy.lock = 0
                    }
                }

                R.id.ll_power_off -> {//休眠
                    if (copy.onOrOff == 0) {
                        copy.onOrOff = 1
                    } else {
                        copy.onOrOff = 0
                    }
                }

                R.id.ll_mode -> {//模式
                    if (copy.mode == 0) {
                        copy.mode = 1
                    } else {
                        copy.mode = 0
                    }
                }

                // The three battery buttons set batteryProtection to 0, 1 or 2. Pressing the one
                // already selected returns without sending anything.
                R.id.iv_battery_left -> {//电池

                    if (copy.batteryProtection == 0) {
                        return
                    } else {
                        copy.batteryProtection = 0
                    }
                }

                R.id.iv_battery_center -> {//电池

                    if (copy.batteryProtection == 1) {
                        return
                    } else {
                        copy.batteryProtection = 1
                    }
                }

                R.id.iv_battery_right -> {

                    if (copy.batteryProtection == 2) {
                        return
                    } else {
                        copy.batteryProtection = 2
                    }
                }

            }
            // The frame reflects the intended state only. The screen is redrawn when the device's
            // next status frame arrives.
            showLoadingDialog()
            BleManage.instance.send(BleRefrigeratorUtils.setSetByteArray(copy))
            hideLoadingDialog()
        }

    }

    private fun setBleReadListener() {
        // Only one read listener is held by BleManage at a time, as used here and cleared in
        // onDestroy. Frames may arrive off the main thread, hence the hand-off below.
        BleManage.instance.setReadListener(object : BleManage.BleListener {
            override fun read(byteArray: ByteArray) {
                mbyteArray = byteArray
                // Only frames longer than 3 bytes whose byte 3 is 0x01 or 0x02 are decoded.
                // Anything else is stored in mbyteArray and otherwise ignored.
                if (byteArray.size > 3) {
                    if (byteArray.get(3) == 0x01.toByte() || byteArray.get(3) == 0x02.toByte()) {

                        val refrigeratorBean = RefrigeratorBean()
                        // Bytes 4..22 map one-to-one onto bean fields. Bytes past 22 are ignored,
                        // and in a shorter frame the loop never sets the later fields. Each
                        // Byte.toInt() is signed, so 0xF6 reads as -10, which is how below-zero
                        // temperatures can come through.
                        for ((index, i) in byteArray.withIndex()) {
                            when (index) {
                                4 -> {
                                    refrigeratorBean?.version = i.toInt()
                                }

                                5 -> {
                                    refrigeratorBean?.lock = i.toInt()
                                }

                                6 -> {
                                    refrigeratorBean?.onOrOff = i.toInt()
                                }

                                7 -> {
                                    refrigeratorBean?.batteryProtection = i.toInt()
                                }

                                8 -> {
                                    refrigeratorBean?.mode = i.toInt()
                                }

                                9 -> {
                                    refrigeratorBean?.unit = i.toInt()
                                }

                                10 -> {
                                    refrigeratorBean?.leftSetTemperature = i.toInt()
                                }

                                11 -> {
                                    refrigeratorBean?.leftF1Compensate = i.toInt()
                                }

                                12 -> {
                                    refrigeratorBean?.leftF2Compensate = i.toInt()
                                }

                                13 -> {
                                    refrigeratorBean?.leftF3Compensate = i.toInt()
                                }

                                14 -> {
                                    refrigeratorBean?.leftTemperature = i.toInt()
                                }

                                15 -> {
                                    refrigeratorBean?.rightSetTemperature = i.toInt()
                                }

                                16 -> {
                                    refrigeratorBean?.rightF1Compensate = i.toInt()
                                }

                                17 -> {
                                    refrigeratorBean?.rightF2Compensate = i.toInt()
                                }

                                18 -> {
                                    refrigeratorBean?.rightF3Compensate = i.toInt()
                                }

                                19 -> {
                                    refrigeratorBean?.rightTemperature = i.toInt()
                                }

                                20 -> {
                                    refrigeratorBean?.batteryStatus = i.toInt()
                                }

                                21 -> {
                                    refrigeratorBean?.batteryVoltageInteger = i.toInt()
                                }

                                22 -> {
                                    refrigeratorBean?.batteryVoltageDecimal = i.toInt()
                                }
                            }
                        }
                        // The field is assigned and the UI drawn together on the UI thread, so the
                        // click handlers, which read refrigeratorBean on that thread, never see a
                        // half-built bean.
                        ThreadUtils.runOnUiThread {
                            this@RefrigeratorActivity.refrigeratorBean = refrigeratorBean
                            refreshUi()
                        }
                    }
                }

            }
        })
    }


    /**
     * Draws the whole screen from refrigeratorBean and does nothing while it is null. Only the
     * left-side temperatures are shown.
     */
    private fun refreshUi() {

        refrigeratorBean?.run {


            // A decimal part of 0 or null prints the integer with a trailing "  V". For example,
            // 12 and 5 give "12.5V", while 12 and 0 give "12  V".
            if (batteryVoltageDecimal != null && batteryVoltageDecimal != 0) {
                mBinding.tvVoltage.text = batteryVoltageInteger.toString() + "." + batteryVoltageDecimal.toString() + "V"
            } else {
                mBinding.tvVoltage.text = batteryVoltageInteger.toString() + "  V"

            }



            // Gauge labels are fixed per unit and match the slider ends (-22/20 ℃, -8/68 ℉). Any
            // unit other than 0 is shown as ℉.
            if (unit == 0) {
                mBinding.tvInstrumentL.text = "-12℃"
                mBinding.tvInstrumentT.text = "-1℃"
                mBinding.tvInstrumentR.text = "9℃"
                mBinding.tvInstrumentMin.text = "-22℃"
                mBinding.tvInstrumentMax.text = "20℃"
                mBinding.tvNowTemp.text = leftTemperature.toString() + "℃"
                mBinding.tvTemperature.text = leftSetTemperature.toString() + "℃"
                // This is the inverse of the slider formula, truncated by toInt. For example, 5 ℃
                // gives (27 / 42) × 100 = 64.28, so progress 64, which maps back to 4.88 and
                // rounds to 5. Setting progress can fire onProgressChanged, which rewrites
                // tvTemperature with that rounded value.
                mBinding.seekBar.progress = (((CoreUtils.toFloat(leftSetTemperature) - -22f) / 42f) * 100f).toInt()
            } else {
                mBinding.tvInstrumentL.text = "11℉"
                mBinding.tvInstrumentT.text = "30℉"
                mBinding.tvInstrumentR.text = "49℉"
                mBinding.tvInstrumentMin.text = "-8℉"
                mBinding.tvInstrumentMax.text = "68℉"
                mBinding.tvNowTemp.text = leftTemperature.toString() + "℉"
                mBinding.tvTemperature.text = leftSetTemperature.toString() + "℉"

                mBinding.seekBar.progress = (((CoreUtils.toFloat(leftSetTemperature) - -8f) / 76f) * 100f).toInt()
            }


//            电池电量
            if (batteryProtection == 0) {
                mBinding.ivBatteryLeft.setImageResource(com.tang.res.R.drawable.seekbar_white_green)
                mBinding.ivBatteryCenter.setImageResource(com.tang.res.R.drawable.shape_22radius_white)
                mBinding.ivBatteryRight.setImageResource(com.tang.res.R.drawable.shape_22radius_white)

                mBinding.viewBatteryLeft.setBackgroundColor(resources.getColor(com.tang.res.R.color.color_aaa3cc))
                mBinding.viewBatteryRight.setBackgroundColor(resources.getColor(com.tang.res.R.color.color_aaa3cc))
            } else {
                if (batteryProtection == 1) {
                    mBinding.ivBatteryLeft.setImageResource(com.tang.res.R.drawable.shape_22radius_white)
                    mBinding.ivBatteryCenter.setImageResource(com.tang.res.R.drawable.seekbar_white_green)
                    mBinding.ivBatteryRight.setImageResource(com.tang.res.R.drawable.shape_22radius_white)

                    mBinding.viewBatteryLeft.setBackgroundColor(resources.getColor(com.tang.res.R.color.color_aaa3cc))
                    mBinding.viewBatteryRight.setBackgroundColor(resources.getColor(com.tang.res.R.color.color_f79067))
                } else {
                    mBinding.ivBatteryLeft.setImageResource(com.tang.res.R.drawable.shape_22radius_white)
                    mBinding.ivBatteryCenter.setImageResource(com.tang.res.R.drawable.shape_22radius_white)
                    mBinding.ivBatteryRight.setImageResource(com.tang.res.R.drawable.seekbar_white_green)

                    mBinding.viewBatteryLeft.setBackgroundColor(resources.getColor(com.tang.res.R.color.color_f79067))
                    mBinding.viewBatteryRight.setBackgroundColor(resources.getColor(com.tang.res.R.color.color_f79067))
                }
            }
            //            开关机
            if (onOrOff == 1) {
                mBinding.llPowerOff.setBackgroundResource(com.tang.res.R.drawable.shape_5radius_f6)
                mBinding.ivPowerOff.setImageResource(com.tang.res.R.mipmap.ic_power_off)

                mBinding.tvPowerOff.text = "电源开启"

            } else {
                mBinding.llPowerOff.setBackgroundResource(com.tang.res.R.drawable.shape_5radius_497f97)
                mBinding.ivPowerOff.setImageResource(com.tang.res.R.mipmap.ic_power_on)

                mBinding.tvPowerOff.text = "电源关闭"

            }
//            节能模式
            if (mode == 0) {
                mBinding.llMode.setBackgroundResource(com.tang.res.R.drawable.shape_5radius_497f97)
                mBinding.ivMode.setImageResource(com.tang.res.R.mipmap.ic_save_max)
                mBinding.tvMode.text = "正常模式"
            } else {
                mBinding.llMode.setBackgroundResource(com.tang.res.R.drawable.shape_5radius_f6)
                mBinding.ivMode.setImageResource(com.tang.res.R.mipmap.ic_save_eco)
                mBinding.tvMode.text = "节能模式"
            }
            //            设备解锁锁定
            if (lock == 1) {
                mBinding.llLock.setBackgroundResource(com.tang.res.R.drawable.shape_5radius_f6)
                mBinding.ivLock.setImageResource(com.tang.res.R.mipmap.ic_unlock)
                mBinding.seekBar.isEnabled = false
            } else {
                mBinding.llLock.setBackgroundResource(com.tang.res.R.drawable.shape_5radius_497f97)
                mBinding.ivLock.setImageResource(com.tang.res.R.mipmap.ic_lock)
                mBinding.seekBar.isEnabled = true
            }
        }
    }

    override fun onDestroy() {
        // Clearing the read listener stops frames from reaching this finished activity's bindings.
        // The heartbeat is stopped and dropped so it does not keep sending after the screen is
        // gone.
        super.onDestroy()
        BleManage.instance.setReadListener(null)
        handle?.stopHeartbeat()
        handle = null
    }
}
