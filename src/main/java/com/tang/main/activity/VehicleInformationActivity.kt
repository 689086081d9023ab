/*
 * Collects a vehicle's make, model and year, either while setting up a camera (jumpType 0) or when
 * editing the vehicle of an existing camera (jumpType 1). initData reads the intent extras and
 * builds the year dialog. In edit mode it also fills the fields from the camera's stored CarInfo.
 * The listeners keep carInfo in step with the year picker and clear icon, and checkFullIn enables
 * the button only while the model field has text. On click, setup mode passes carInfo on to
 * GuideConnectWifiActivity. Edit mode writes carInfo back into the camera, saves it, requests a
 * device rebind, posts a UI refresh and closes.
 */
package com.tang.main.activity

import android.content.Intent
import android.view.View
import com.tang.common.base.BaseActivity
import com.tang.common.utils.KVUtils
import com.tang.core.base.TokenInterceptor
import com.tang.core.constants.DeviceManege
import com.tang.core.data_cam.CameraInfo
import com.tang.core.data_cam.CarInfo
import com.tang.core.data_cam.EventFinish
import com.tang.core.data_cam.RefreshUiAndHideHome
import com.tang.main.databinding.ActivityVehicleInformationBinding
import com.tang.main.dialog.SelectYearDialog
import com.tang.res.R
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.ui.SearchUtil
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VehicleInformationActivity : BaseActivity<ActivityVehicleInformationBinding>() {
    /**
     * In edit mode this is replaced by the camera's own CarInfo object, so later writes to it
     * change that camera's record directly.
     */
    var carInfo = CarInfo()
    private var selectYearDialog: SelectYearDialog? = null
    private var jumpType = 0//0 连接成功后 1 详情

    var cameraInfo: CameraInfo? = null

    override fun initData() {
        super.initData()
        // Only edit mode uses cameraInfo: it supplies the stored vehicle and receives the edited
        // one before saving.
        cameraInfo = intent.getParcelableExtra("cameraInfo")
        jumpType = intent.getIntExtra("jumpType", 0)
        // The callback writes the chosen year to both the label and carInfo and shows the clear
        // icon, so the year needs no extra save step at click time.
        selectYearDialog = SelectYearDialog(this) {
            mBinding.yearTv.text = it
            carInfo.carYear = it
            mBinding.ivCha.visibility = View.VISIBLE
        }
        // Preselects the current calendar year; edit mode below overrides it with the stored year.
        selectYearDialog?.setSelect(Calendar.getInstance().get(Calendar.YEAR).toString())
        if (jumpType == 1) {
            cameraInfo?.carInfo?.let {
                carInfo = it
            }
            mBinding.carMake.etContent?.setText(carInfo.carMake)
            mBinding.etModel.etContent?.setText(carInfo.carModel)
            selectYearDialog?.setSelect(carInfo.carYear)
            mBinding.yearTv.text = carInfo.carYear
            // The clear icon shows only when a year is stored, and its listener hides it again
            // after clearing.
            if (carInfo.carYear.isNullOrEmpty().not())
                mBinding.ivCha.visibility = View.VISIBLE
            mBinding.tvNext.text = getString(R.string.save)
        }
        // Runs once here so the button state matches any model text prefilled in edit mode.
        checkFullIn()
    }

    override fun getViewBinding(): ActivityVehicleInformationBinding {
        return ActivityVehicleInformationBinding.inflate(layoutInflater)
    }

    override fun initTitle() {
        super.initTitle()
        val mainLayoutTitle = MainLayoutTitleBinding.bind(mBinding.root.findViewById(com.tang.main.R.id.mainLayoutTitle))
        mainLayoutTitle.tvTitle.text = getString(R.string.vehicle_information)

        mainLayoutTitle.rlTitle.setBackgroundResource(com.dalvalin.icatch.R.color.transparent)
    }

    override fun initView() {
        super.initView()
        initListener()

    }

    private fun initListener() {
        mBinding.ivCha.setOnClickListener {
            carInfo.carYear = ""
            mBinding.yearTv.text = ""
            mBinding.ivCha.visibility = View.GONE
        }
        mBinding.yearLl.setOnClickListener {
            selectYearDialog?.show()
        }
        // Only the model field is watched, so only it decides whether the button is enabled; an
        // empty make does not block it.
        SearchUtil().setDelay(false).addTextChange(this, mBinding.etModel.etContent!!, null, object : SearchUtil.SearchBack {
            override fun onSearchBack(editData: String) {
                checkFullIn()
            }

        })
        // Make and model are read from the fields only at click time, while the year was already
        // stored by the dialog or the clear icon.
        mBinding.tvNext.setOnClickListener {
            carInfo.carMake = mBinding.carMake.etContent?.text.toString()
            carInfo.carModel = mBinding.etModel.etContent?.text.toString()
            if (jumpType == 0)
                startActivity(Intent().putExtra("carInfo", carInfo).setClass(this, GuideConnectWifiActivity::class.java))
            else {
                val nowDevice = DeviceManege.cameraInfo
                if (nowDevice != null) {
                    // When the in-memory current device is this same camera, its carInfo is
                    // replaced too, so the held device matches what gets saved.
                    if (DeviceManege.isSameCameraInfo(nowDevice, cameraInfo!!)) {
                        DeviceManege.cameraInfo?.carInfo = carInfo
                    }
                }
                cameraInfo?.carInfo = carInfo
                DeviceManege.saveDevice(cameraInfo)
                KVUtils.get().putBoolean("KEY_DEVICE_NEED_BIND", true)//重新上传设备和车辆关联
                TokenInterceptor().userEquipmentBind()
                EventBus.getDefault().post(RefreshUiAndHideHome(false))
                finish()
            }
        }
    }

    /**
     * Sets the button's enabled state and its drawable from the model text, and returns that
     * state. For example, typing one character enables it and deleting it disables it again.
     */
    private fun checkFullIn(): Boolean {
        return if (mBinding.etModel.etContent?.text.toString().isNotEmpty()) {
            mBinding.tvNext.isEnabled = true
            mBinding.tvNext.setBackgroundResource(R.drawable.shape_8rads_ff6b6b)
            true
        } else {
            mBinding.tvNext.isEnabled = false
            mBinding.tvNext.setBackgroundResource(R.drawable.shape_8rads_e6e6e6)
            false
        }
    }

    /**
     * Closes this screen whenever an EventFinish is posted, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: EventFinish) {
        finish()
    }
}
