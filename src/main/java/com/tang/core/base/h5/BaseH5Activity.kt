/*
 * Hosts a web page fragment whose URL, title and options come from intent extras. initData copies
 * the extras into fields that initView then reads, so initData must run before initView. When
 * NetBridgeService.isLive is false, initView posts DisconnectCam and releases the network binding,
 * and each onResume checks reachability on the IO dispatcher, showing a no-network dialog if the
 * check fails.
 */
package com.tang.core.base.h5

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import com.tang.common.base.BaseActivity
import com.tang.core.R
import com.tang.core.data_cam.DisconnectCam
import com.tang.core.databinding.ActivityH5Binding
import com.tang.core.dialog.NoNetworkDialogUtil
import com.tang.core.utils.JumpUtil
import com.tang.core.utils.WebViewEditTextDeal
import com.tang.utils.utils.network.PingUtils
import com.tang.utils.utils.network.WifiNetworkPriorityManager
import com.valtavo.netbridge.NetBridgeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class BaseH5Activity : BaseActivity<ActivityH5Binding>() {
    var title: String? = null
    var mUrl: String? = null
    var cleanCache: Boolean? = null
     /**
      * Starts at -1, the same value getIntExtra returns when the extra is missing.
      */
     var specialType: Int? = -1
     var needLanguage:Boolean = false
    override fun getViewBinding(): ActivityH5Binding? {
        return ActivityH5Binding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        title = intent.getStringExtra("title")
        mUrl = intent.getStringExtra("mUrl")
        cleanCache = intent.getBooleanExtra("cleanCache", false)
        specialType = intent.getIntExtra("specialType", -1)
        needLanguage = intent.getBooleanExtra("needLanguage", false)
    }

    override fun initView() {
        super.initView()
        if (!NetBridgeService.isLive){
            EventBus.getDefault().post(DisconnectCam())
            // Release any network binding off the main thread
            Thread {
                WifiNetworkPriorityManager.unbindNetwork(this)
            }.start()
        }
        WebViewEditTextDeal.assistActivity(this)

        // With no URL extra, no fragment is added and the container stays empty.
        if (mUrl != null) {

            val fragment = JumpUtil.getH5Fragment(mUrl!!, title,cleanCache, specialType,needLanguage)
            // replace swaps out anything already in fl_content_h5 instead of stacking another
            // fragment on it.
            supportFragmentManager.beginTransaction().replace(R.id.fl_content_h5, fragment, TAG)
                .commit()
        }

    }


    override fun onResume() {
        super.onResume()
        if (!NetBridgeService.isLive) {
            // lifecycleScope cancels the check if the activity is destroyed first, so the dialog
            // is not shown on a finished activity.
            lifecycleScope.launch {
                val (isDalvaLinAvail, network) = withContext(Dispatchers.IO) {
                    PingUtils.isDalvaLinAvailable()
                }
                if (!isDalvaLinAvail) {
                    NoNetworkDialogUtil.show(this@BaseH5Activity)
                }
            }
        }
    }

}
