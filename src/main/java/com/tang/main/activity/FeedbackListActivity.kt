/*
 * Shows the feedback entries submitted from this device as a paged list, fetched ten at a time.
 * Pull-to-refresh and every onResume reset pageNo to 1 and call getFeedbackCategory, and the
 * trailing load adapter raises pageNo when the list is scrolled to its end. getFeedbackCategory
 * replaces the list for page 1 and appends for later pages. It then sets the helper's trailing
 * state from the page size, which decides whether another load may start. pageNo, mAdapter and
 * helper are shared by these paths.
 */
package com.tang.main.activity

import android.content.Intent
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.tang.common.GlobalApplication
import com.tang.common.base.BaseActivity
import com.tang.common.http.RxSchedulers
import com.tang.common.http.exception.DealException
import com.tang.common.utils.ToastUtils
import com.tang.core.base.TokenInterceptor
import com.tang.core.dialog.NoNetworkDialogUtil
import com.tang.main.MyRetrofit
import com.tang.main.R
import com.tang.main.adapter.CustomLoadMoreAdapter
import com.tang.main.adapter.FeedbackListAdapter
import com.tang.main.databinding.ActivityFeedbackListBinding
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.utils.utils.network.PingUtils
import com.tang.utils.utils.phone.AppUtils
import com.uber.autodispose.AutoDispose
import com.valtavo.netbridge.NetBridgeService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackListActivity : BaseActivity<ActivityFeedbackListBinding>() {

    var mAdapter: FeedbackListAdapter? = null
    /**
     * Page index sent to the server, where 1 is the first page; the refresh and resume paths reset
     * it, and onLoad increments it.
     */
    var pageNo = 1
    var helper: QuickAdapterHelper? = null
    override fun getViewBinding(): ActivityFeedbackListBinding {
        return ActivityFeedbackListBinding.inflate(layoutInflater)
    }

    override fun initTitle() {
        super.initTitle()
        val commonTitleBinding: MainLayoutTitleBinding =
            MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle))
        commonTitleBinding.tvTitle.text = getString(com.tang.res.R.string.submitted_feedback)
    }

    override fun initView() {
        super.initView()
        initAdapter()
        mBinding.srlList.setOnRefreshListener {
            // Resetting to 1 makes the response replace the list through submitList instead of
            // being appended.
            pageNo = 1
            mBinding.srlList.isRefreshing = true
            getFeedbackCategory()
        }
    }

    override fun onResume() {
        super.onResume()
        // The ping check runs on the IO dispatcher only when NetBridgeService.isLive is false. The
        // list request below still starts whatever the check finds.
        if (!NetBridgeService.isLive) {
            lifecycleScope.launch {
                val (isAvailable, _) = withContext(Dispatchers.IO) {
                    PingUtils.isDalvaLinAvailable()
                }
                if (!isAvailable) {
                    NoNetworkDialogUtil.show(this@FeedbackListActivity)
                }
            }
        }
       // Each resume reloads from the first page, so the list is rebuilt instead of extended.
       pageNo = 1
       getFeedbackCategory()
    }

    private fun initAdapter() {
        mAdapter = FeedbackListAdapter()
        mBinding.rvList.layoutManager = LinearLayoutManager(mContext)
        mBinding.rvList.adapter = mAdapter
        val pageback_page_empty = R.layout.feedback_page_empty
        var adapter: ConcatAdapter? = null
        val inflate: View = View.inflate(mContext, pageback_page_empty, null)
        // The inflated empty layout is shown as the adapter's state view when its list is empty.
        mAdapter?.isStateViewEnable = true
        mAdapter?.stateView = inflate
        // The clicked item is passed to FillQuestionActivity under the "feedbackDetail" extra.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent().putExtra("feedbackDetail", mAdapter?.getItem(position)).setClass(mContext, FillQuestionActivity::class.java))
        }

        val customLoadMoreAdapter = CustomLoadMoreAdapter()
        customLoadMoreAdapter.setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener {
            override fun onLoad() {
                // The page is advanced before the request, while onFailRetry leaves pageNo
                // unchanged so the same page is asked for again.
                pageNo++
                getFeedbackCategory()
            }

            override fun onFailRetry() {
                getFeedbackCategory()
            }

            // Trailing loads are blocked during a refresh, so an increment of pageNo cannot mix
            // with a reset to 1.
            override fun isAllowLoading(): Boolean {
                return !mBinding.srlList.isRefreshing
            }
        })
        // The wrapped adapter from the helper replaces the plain mAdapter set on rvList earlier,
        // which adds the trailing load footer.
        helper = QuickAdapterHelper.Builder(mAdapter!!)
            .setTrailingLoadStateAdapter(customLoadMoreAdapter)
            .build()
        mBinding.rvList.adapter = helper?.adapter ?: adapter

    }

    /**
     * Requests page pageNo with a size of 10 for the device's pseudo ID. The subscription is bound
     * to scopeProvider through AutoDispose and is also registered with rxManager.
     */
    private fun getFeedbackCategory() {
        showLoadingDialog()
        rxManager.subscribe(
            MyRetrofit.createNew.getFeedbackList(pageNo,10,AppUtils.getUniquePseudoID(GlobalApplication.getContext()))
                .compose(RxSchedulers.compose())
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    hideLoadingDialog()
                    mBinding.srlList.isRefreshing = false
                    if (pageNo == 1) {
                        mAdapter?.submitList(it.feedbacks)
                    } else {
                        mAdapter?.addAll(it.feedbacks ?: ArrayList())
                    }
                   // a full page of 10 means more pages may follow
                   if (it.feedbacks.isNullOrEmpty() || it.feedbacks?.size != 10) {
                       // For example, a page of 7 entries marks the end, so no more loads start,
                       // while a page of exactly 10 leaves loading open.
                       helper?.trailingLoadState = LoadState.NotLoading(true)
                   } else {
                       helper?.trailingLoadState = LoadState.NotLoading(false)
                   }
                }, {
                    hideLoadingDialog()
                    mBinding.srlList.isRefreshing = false
                    // The Error state lets the footer offer a retry, which goes through
                    // onFailRetry.
                    helper?.trailingLoadState = LoadState.Error(it)
                    if (it is DealException) {
                        // A DealException whose code counts as a token error shows no toast, while
                        // every other failure shows its message.
                        if (!TokenInterceptor.isTokenError(it.code)) {
                            ToastUtils.showToast(it.message)
                        }
                    } else {
                        ToastUtils.showToast(it.message)
                    }
                })
        )
    }
}
