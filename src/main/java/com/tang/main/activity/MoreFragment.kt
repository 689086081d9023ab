/*
 * Shows a "more" screen with either a login prompt or the signed-in user's name, country and
 * avatar, plus entries that open settings, feedback, about, help, warranty and live-chat pages.
 * onResume first redraws from the cached CoreUtils.userInfo. When a user is cached, it also
 * fetches fresh info from the server, stores it and redraws. A redraw also follows a failed fetch
 * and each UserInfoChangeEvent. refreshUi starts by hiding every account view, so repeated calls
 * always end in a single consistent layout.
 */
package com.tang.main.activity

import android.content.Intent
import android.view.View
import com.tang.common.base.BaseFragment
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.KVUtils
import com.tang.common.utils.LanguageSp
import com.tang.core.constants.Constants
import com.tang.core.data_cam.UserInfoChangeEvent
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.JumpUtil
import com.tang.core.utils.MUserManager
import com.tang.main.MyRetrofit
import com.tang.main.databinding.FragmentMoreBinding
import com.tang.res.R
import com.tang.utils.utils.image.MKImage
import com.tang.utils.utils.image.MKImageLoad
import com.uber.autodispose.AutoDispose
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MoreFragment : BaseFragment<FragmentMoreBinding>() {

    override fun getViewBinding(): FragmentMoreBinding =
        FragmentMoreBinding.inflate(layoutInflater)

    override fun initView(view: View) {
        super.initView(view)

        initListener()
    }

    override fun onResume() {
        super.onResume()
        // The server is only asked for fresh info when a user is already cached; with none, the
        // login prompt is enough.
        if (CoreUtils.userInfo != null) {
            refreshUi()
            getUserInfo()
        } else refreshUi()

    }

    private fun refreshUi() {
        mBinding.logSoftware.visibility = View.GONE
        mBinding.llLogin.visibility = View.GONE
        mBinding.llAccount.visibility = View.GONE
        mBinding.ivHead.visibility = View.GONE
        // Both a non-empty token and cached user info are needed; a token without user info still
        // shows the login prompt.
        if (MUserManager.token.isEmpty() || CoreUtils.userInfo == null) {
            mBinding.llLogin.visibility = View.VISIBLE
        } else {
            mBinding.llAccount.visibility = View.VISIBLE
            mBinding.ivHead.visibility = View.VISIBLE
            // Example: first name "Ann" and empty last name gives "Ann " trimmed to "Ann"; when
            // both names are null or empty, nick_name is shown instead.
            mBinding.tvName.text =
                if (CoreUtils.userInfo?.first_name.isNullOrEmpty() && CoreUtils.userInfo?.last_name.isNullOrEmpty()) {
                    CoreUtils.userInfo?.nick_name
                } else {
                    "${CoreUtils.userInfo?.first_name.orEmpty()} ${CoreUtils.userInfo?.last_name.orEmpty()}".trim()
                }
            mBinding.tvCountry.text = CoreUtils.userInfo?.country

            // Without an avatar URL the default head image is drawn as a circle in the same view.
            if (CoreUtils.userInfo?.head_img.isNullOrEmpty()) {
                MKImage.loadCircleImg(
                    getMyContext(),
                    R.mipmap.ic_r_head,
                    mBinding.ivHead,
                    ""
                )
            } else {
                MKImageLoad.loadCircleImage(
                    getMyContext(),
                    CoreUtils.userInfo?.head_img!!,
                    mBinding.ivHead,
                    CoreUtils.getUUid()
                )
            }
        }
    }

    private fun initListener() {
        mBinding.llSet.setOnClickListener {
            // Each handler does nothing while getMyContext() returns null, since the intents and
            // strings below depend on it.
            if (getMyContext() == null) return@setOnClickListener
            startActivity(Intent().setClass(getMyContext()!!, AppSetActivity::class.java))
        }
        mBinding.llFeedback.setOnClickListener {
            if (getMyContext() == null) return@setOnClickListener
            startActivity(Intent().setClass(getMyContext()!!, FeedbackActivity::class.java))
        }
        mBinding.llAbout.setOnClickListener {
            if (getMyContext() == null) return@setOnClickListener
            startActivity(Intent().setClass(getMyContext()!!, AboutActivity::class.java))
        }
        mBinding.llHelp.setOnClickListener {
            if (getMyContext() == null) return@setOnClickListener
            JumpUtil.jumpH5Activity(getString(R.string.help),getString(R.string.help_www))
        }
        mBinding.tvLogin.setOnClickListener {
            if (getMyContext() == null) return@setOnClickListener
            JumpUtil.jumpLogin()
        }
        mBinding.llAccount.setOnClickListener {
            if (getMyContext() == null) return@setOnClickListener
            JumpUtil.jumpAccountActivity()
        }
        mBinding.llWarrantyInfo.setOnClickListener {
            if (getMyContext() == null) return@setOnClickListener
            // Warranty info uses the same login test as refreshUi and sends logged-out users to
            // the login page instead.
            if (MUserManager.token.isEmpty() || CoreUtils.userInfo == null) {
                JumpUtil.jumpLogin()
            } else {
                JumpUtil.jumpH5Activity(null, Constants.baseH5Url+"warranty-info.html",true,null,true)
            }
        }
        mBinding.llLiveChat.setOnClickListener {
            if (getMyContext() == null) return@setOnClickListener
            // The language-change flag is consumed once and handed to the chat page
            var isChangeLanguage = KVUtils.get().getBoolean("KEY_CHANGE_LANGUAGE",false)
            if (isChangeLanguage){
                KVUtils.get().putBoolean("KEY_CHANGE_LANGUAGE",false)
            }
            val language = LanguageSp.getLanguage(getMyContext())
            // Example: language "en" appends "&lang=en"; a null or empty language adds nothing to
            // the chat URL.
            val lan = if (language.isNullOrEmpty()) "" else "&lang=$language"
            JumpUtil.jumpH5Activity(getMyContext()!!.getString(R.string.customer_service),
                "https://internal.shulex.com/live-chat?id=YOUR_CHAT_ID&token=YOUR_CHAT_TOKEN$lan",
                isChangeLanguage
            )
        }
    }

    private fun getUserInfo() {
        // The subscription is auto-disposed with scopeProvider. On success, the cached user is
        // replaced before the redraw. On error, the cache is kept and the page is redrawn from the
        // old data.
        rxManager.subscribe(MyRetrofit.createNew.userInfo
            .compose(RxSchedulers.compose())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                CoreUtils.userInfo = it
                refreshUi()
            }, {
                refreshUi()
            }))
    }

    /**
     * The event's contents are not read; any posted UserInfoChangeEvent simply redraws from the
     * cache on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: UserInfoChangeEvent) {
        refreshUi()
    }

}
