/*
 * A settings screen for a Bluetooth-connected refrigerator. It takes a RefrigeratorBean from the
 * launching intent, shows its temperature unit and the current device's display name, and lets the
 * user rename the device, switch the unit or trigger a factory reset. Renames are stored only
 * locally through KVUtils. Unit changes and resets are built as byte arrays by
 * BleRefrigeratorUtils and sent through BleManage.instance. initView reads refrigeratorBean, so it
 * relies on initData having run first.
 */
package com.tang.main.activity

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.tang.common.base.BaseActivity
import com.tang.common.utils.KVUtils
import com.tang.core.dialog.BaseListDialog
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.PSEditDialog
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.DeepCopyUtils
import com.tang.main.R
import com.tang.main.bluetooth.BleManage
import com.tang.main.bluetooth.BleRefrigeratorUtils
import com.tang.main.data_cam.RefrigeratorBean
import com.tang.main.databinding.ActivityRefrigeratorSetBinding
import com.tang.res.databinding.MainLayoutTitleBinding

class RefrigeratorSetActivity : BaseActivity<ActivityRefrigeratorSetBinding>() {

    /**
     * Holds the last unit state confirmed sent to the device. It is null when the intent has no
     * "refrigeratorBean" extra, and then the unit label is left as laid out.
     */
    var refrigeratorBean: RefrigeratorBean? = null

    override fun getViewBinding() = ActivityRefrigeratorSetBinding.inflate(layoutInflater)

    override fun initTitle() {
        super.initTitle()

        val titleBinding = MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle))
        titleBinding.tvTitle.text = "设置"
    }

    override fun initData() {
        super.initData()

        refrigeratorBean = intent.getParcelableExtra("refrigeratorBean")
    }

    override fun initView() {
        super.initView()

        refrigeratorBean?.also {
            // Unit 0 is shown as ℃ and any other value as ℉; showTempDialog uses the same mapping
            // to pick its checked row.
            if (it.unit == 0) {
                mBinding.temperatureUnit.tvRight?.text = "℃"
            } else {
                mBinding.temperatureUnit.tvRight?.text = "℉"
            }
        }

        // Reading the device name needs BLUETOOTH_CONNECT; without it the name row keeps its
        // layout default.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val nowDevice = BleManage.instance.nowDevice
            if (!nowDevice?.name.isNullOrEmpty()) {
                val name = BleManage.instance.nowDevice!!.name
                // A user-chosen alias is stored with the device's own name as key. A missing or
                // empty alias falls back to the raw name.
                val deviceName = KVUtils.get().getString(name)
                mBinding.deviceName.tvRight?.text = if (deviceName.isNullOrEmpty()) name else deviceName
            }
        }

        mBinding.deviceName.setOnClickListener {
            val nowDevice = BleManage.instance.nowDevice
            // Renaming is offered only while a current device with a non-empty name exists. The
            // new alias overwrites any earlier one for that name and is shown at once.
            if (!nowDevice?.name.isNullOrEmpty()) {
                val name = BleManage.instance.nowDevice!!.name
                PSEditDialog(mContext).setTitle("更改设备名称").setBtnOkListener(object : PSEditDialog.BtnListener {
                    override fun onBtnOkClick(data: String) {
                        KVUtils.get().putString(name, data)
                        mBinding.deviceName.tvRight?.text = data
                    }
                }).show()
            }
        }

        mBinding.temperatureUnit.setOnClickListener {
            showTempDialog()
        }

        mBinding.reset.setOnClickListener {
            PSMsgDialog(mContext).setTitle("恢复出厂设置")
                .setMsg("恢复出厂配置将清除冰箱所有参数，请确认是否执行此操作")
                .setBtnOkListener(object : BtnMsgOkListener {
                    override fun onBtnRightClick() {
                        val resetByteArray = BleRefrigeratorUtils.getResetByteArray()
                        // The screen closes only when send reports success; a failed send leaves
                        // it open.
                        if (BleManage.instance.send(resetByteArray)) {
                            finish()
                        }
                    }
                }).show()
        }
    }

    private fun showTempDialog() {
        val list = arrayListOf("℃", "℉")
        BaseListDialog(this)
            .initDialog()
            .initAdapter(list, { it }, { t ->
                (if (refrigeratorBean?.unit == 0) {
                    "℃"
                } else {
                    "℉"
                }) == t
            }, { index, item ->
                val copyObj =
                    DeepCopyUtils.copy(refrigeratorBean).let { it as RefrigeratorBean? }
                copyObj?.apply {
                    // The list index doubles as the unit code: index 0 (℃) gives 0 and index 1 (℉)
                    // gives 1, matching the display mapping.
                    unit = index
                    showLoadingDialog()
                    val setByteArray = BleRefrigeratorUtils.setSetByteArray(this)
                    val sent = BleManage.instance.send(setByteArray)
                    hideLoadingDialog()
                    if (sent) {
                        this@RefrigeratorSetActivity.refrigeratorBean = this
                        mBinding.temperatureUnit.tvRight?.text = item
                    }
                }
            })
            .showDialog()
    }
}
