/*
 * Shows a titled screen whose bar chart is redrawn from the list in each SatelliteSignalEvent that
 * EventBus delivers.
 */
package com.tang.main.activity

import com.tang.common.base.BaseActivity
import com.tang.core.data_cam.SatelliteSignalEvent
import com.tang.main.R
import com.tang.main.databinding.ActivityGpsSignalBinding
import com.tang.res.databinding.MainLayoutTitleBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * GPS 卫星信号：相机 GPS 通道每次上报的各卫星信号强度画成柱状图
 */
class GpsSignalActivity : BaseActivity<ActivityGpsSignalBinding>() {

    override fun getViewBinding() = ActivityGpsSignalBinding.inflate(layoutInflater)

    override fun initTitle() {
        super.initTitle()
        // The title sits in an included layout, so its root is found by id and bound again to
        // reach tvTitle.
        MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle)).tvTitle.text =
            getString(com.tang.res.R.string.setting_table_gps_signal)
    }

    /**
     * MAIN mode lets this handler touch the chart view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(it: SatelliteSignalEvent) {
        mBinding.barChart.setChartData(it.list)
    }
}
