/*
 * Shows the feedback categories fetched from the server and opens FillQuestionActivity for the one
 * tapped, passing the category's union_code with the deviceId and model taken from the launching
 * intent. The list is fetched again on every resume. If the request fails or returns no
 * categories, a built-in list of seven localized categories is shown instead. When
 * NetBridgeService.isLive is false, the screen posts DisconnectCam and unbinds the Wi-Fi network,
 * and on resume it pings and shows a no-network dialog if the check fails.
 */
package com.tang.main.activity

import android.content.Intent
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.tang.common.base.BaseActivity
import com.tang.common.http.RxSchedulers
import com.tang.core.data_cam.DisconnectCam
import com.tang.core.dialog.NoNetworkDialogUtil
import com.tang.main.MyRetrofit
import com.tang.main.adapter.FeedbackAdapter
import com.tang.main.data_dalvalin.Feedback
import com.tang.main.databinding.ActivityFeedbackBinding
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.network.PingUtils
import com.tang.utils.utils.network.WifiNetworkPriorityManager
import com.uber.autodispose.AutoDispose
import com.valtavo.netbridge.NetBridgeService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>() {
    /**
     * Created in initAdapter during initView, so the ?. calls in dealData only skip work if the
     * request returns before that.
     */
    var mAdapter: FeedbackAdapter? = null
    var deviceId: String? = null
    var model: String? = null
    override fun getViewBinding(): ActivityFeedbackBinding {
        return ActivityFeedbackBinding.inflate(layoutInflater)
    }
    override fun initTitle() {
        super.initTitle()
        MainLayoutTitleBinding.bind(mBinding.root.findViewById<View>(com.tang.main.R.id.mainLayoutTitle)).apply {
            tvTitle.text = getString(com.tang.res.R.string.lable_me_feedback)
            this.ivRight.visibility = View.VISIBLE
            this.ivRight.setImageResource(com.tang.res.R.mipmap.ic_r_feedback_list)
            // Opens FeedbackListActivity from the right-hand title icon.
            this.ivRight.setOnClickListener {
                startActivity(Intent().setClass(mContext, FeedbackListActivity::class.java))
            }
        }
    }
    override fun initView() {
        super.initView()
        initAdapter()
        // unbindNetwork runs on its own plain thread so initView does not wait on it.
        if (!NetBridgeService.isLive) {
            EventBus.getDefault().post(DisconnectCam())
            Thread {
                WifiNetworkPriorityManager.unbindNetwork(this)
            }.start()
        }
    }
    override fun initData() {
        super.initData()
        // Both extras are only passed on to FillQuestionActivity and stay null if the launcher did
        // not supply them.
        deviceId = intent.getStringExtra("deviceId")
        model = intent.getStringExtra("model")

    }

    override fun onResume() {
        super.onResume()
        if (!NetBridgeService.isLive) {
            lifecycleScope.launch {
                // The ping runs on the IO dispatcher; the first element of the returned pair is
                // the flag tested below.
                val dalvaLinResult = withContext(Dispatchers.IO) {
                    PingUtils.isDalvaLinAvailable()
                }
                if (!dalvaLinResult.first) {
                    NoNetworkDialogUtil.show(this@FeedbackActivity)
                }
            }
        }
        // Called on every resume, so coming back from FillQuestionActivity reloads the list.
        getFeedbackCategory()
    }

    private fun initAdapter() {
        mAdapter = FeedbackAdapter()
        mBinding.rvList.layoutManager = LinearLayoutManager(mContext)
        mBinding.rvList.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val unionCode = adapter.getItem(position)?.union_code
            startActivity(
                Intent().putExtra("unitCode", unionCode).putExtra("deviceId", deviceId)
                    .putExtra("model", model)
                    .setClass(mContext, FillQuestionActivity::class.java)
            )
        }
    }

    /**
     * The fallback entries set only title_en, so their union_code is whatever Feedback defaults it
     * to.
     */
    private fun dealData(data: List<Feedback>? = null) {
        if (data.isNullOrEmpty()) {
            val list = mutableListOf<Feedback>()
            list.add(Feedback(title_en = getString(com.tang.res.R.string.install_setup_problem)))
            list.add(Feedback(title_en = getString(com.tang.res.R.string.hardware_malfunction)))
            list.add(Feedback(title_en = getString(com.tang.res.R.string.wifi_connection_app_issue)))
            list.add(Feedback(title_en = getString(com.tang.res.R.string.power_supply_issue)))
            list.add(Feedback(title_en = getString(com.tang.res.R.string.memory_card_issue)))
            list.add(Feedback(title_en = getString(com.tang.res.R.string.missing_accessories)))
            list.add(Feedback(title_en = getString(com.tang.res.R.string.others)))
            mAdapter?.submitList(list)
        } else {
            mAdapter?.submitList(data)
        }
    }

    // 问题类型
    private fun getFeedbackCategory() {
        showLoadingDialog()
        // AutoDispose ties the subscription to scopeProvider, and each callback hides the loading
        // dialog shown just above.
        rxManager.subscribe(MyRetrofit.getCreateNew().getFeedbackCategory().compose(RxSchedulers.compose())
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(
                    { data ->
                        hideLoadingDialog()
                        dealData(data.feedbacks)

                    },
                    { _ ->
                        hideLoadingDialog()
                        // The error path takes the same seven-entry fallback as an empty response.
                        dealData()
                    }
                ))
    }



}
