/*
 * Splash screen that fetches the app configuration while a logo GIF plays once, then opens the
 * main screen or login and closes itself. initView starts the config request and the GIF together.
 * The GIF's end-of-animation callback calls checkToken, which reads the isSuccess flag and
 * CoreUtils.appConfig written by the request callbacks. If the request has not reported back,
 * checkToken waits one more second before deciding, so the decision can still see a null config.
 */
package com.jalnovia.regtiger

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.tang.common.GlobalApplication
import com.tang.common.base.BaseActivity
import com.tang.common.extensions.subscribeOf
import com.tang.common.http.RxSchedulers
import com.tang.core.base.TanNetWork
import com.tang.core.utils.AnalyticsHelper
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.JumpUtil
import com.tang.core.utils.MUserManager
import com.tang.main.MyRetrofit
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.phone.AppUtils
import com.tang.utils.utils.thread.ThreadUtils
import com.jalnovia.regtiger.databinding.ActivityWelcomeBinding

class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>() {
    override fun getViewBinding(): ActivityWelcomeBinding {
        return ActivityWelcomeBinding.inflate(layoutInflater)
    }

    /**
     * Set by the config request's callbacks and read by checkToken to choose between a 0 and a
     * 1000 ms wait.
     */
    private var isSuccess = false
    override fun initView() {
        super.initView()
        getAppConfig()
        loadGif()
    }

    private fun loadGif() {
        Glide.with(this)
            .asGif()
            .load(com.tang.res.R.mipmap.redtiger_motion_logo)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            .apply(RequestOptions.skipMemoryCacheOf(true))
            .into(object : ImageViewTarget<GifDrawable?>(mBinding.ivLogoBig) {
                // Both this and onResourceReady set a single loop and start the drawable, but only
                // onResourceReady registers the end callback.
                override fun setResource(resource: GifDrawable?) {
                    view.setImageDrawable(resource)
                    resource?.setLoopCount(1)
                    resource?.start()
                }

                override fun onResourceReady(
                    resource: GifDrawable,
                    transition: Transition<in GifDrawable?>?
                ) {
                    super.onResourceReady(resource, transition)
                    resource.setLoopCount(1)
                    resource.start()
                    // checkToken is called only from here, so routing begins once the single loop
                    // has finished.
                    resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable) {
                            checkToken()
                        }
                    })
                }
            })
    }

    private fun getAppConfig() {
        val deviceId = AppUtils.getUniquePseudoID(GlobalApplication.getContext())
        // Waits 500 ms before building the request when TanNetWork is not yet initialized.
        ThreadUtils.delay(if (TanNetWork.isInitialized) 0L else 500L) {
            MyRetrofit.getCreateNew().getAppConfig(deviceId)
                .compose(RxSchedulers.compose())
                .subscribeOf({
                    // This callback and the one that receives bean both mark the request as done;
                    // only the latter stores a config.
                    isSuccess = true
                }, null, { bean ->
                    CoreUtils.appConfig = bean
                    isSuccess = true
                })
        }
    }

    internal fun checkToken() {
        ThreadUtils.delay(if (isSuccess) 0L else 1000L) {
            val appConfig = CoreUtils.appConfig
            AnalyticsHelper.appLaunch()
            // && binds tighter than ||, so login is chosen only when a config exists with
            // forceLogin true and either the token is empty or the user info is null; for example,
            // a null config always goes to the main screen.
            if (!MUserManager.getToken().isNullOrEmpty() && CoreUtils.getUserInfo() != null
                || appConfig == null || appConfig.forceLogin != true
            ) {
                LogUtil.i(TAG, "jumpMainActivity")
                //直接进入首页
                JumpUtil.jumpMainActivity()
            } else {
                LogUtil.i(TAG, "jumpLoginActivity")
                //跳转登录
                JumpUtil.jumpLogin(false)
            }
            // Closes the splash after either jump so it does not stay in the back stack.
            finish()
        }
    }
}
