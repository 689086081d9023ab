/*
 * Shows a crash report passed in as the "throwable" string extra and offers four actions on it.
 * The user can restart the app after the crash time is recorded, exit, copy the text to the
 * clipboard, or open the stored crash file through CrashUtils.
 */
package com.jalnovia.regtiger

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.method.ScrollingMovementMethod

import com.tang.common.base.BaseActivity
import com.tang.common.utils.AppManager
import com.tang.common.utils.ToastUtils
import com.tang.core.utils.MUserManager
import com.tang.core.utils.crash.CrashUtils
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.phone.AppUtils
import com.jalnovia.regtiger.databinding.ActivityCrashBinding

class CrashActivity : BaseActivity<ActivityCrashBinding>() {

    override fun initView() {
        super.initView()
        mBinding!!.tvTitle.text = "闪退日志"
        val throwable = intent.getStringExtra("throwable")

        // The movement method lets the text scroll by touch. Horizontal scrolling keeps long stack
        // lines unwrapped, so they scroll sideways instead.
        mBinding!!.tvThrowable.movementMethod = ScrollingMovementMethod.getInstance()
        mBinding!!.tvThrowable.setHorizontallyScrolling(true)
        mBinding!!.tvThrowable.text = throwable
        LogUtil.e(TAG, throwable ?: "")


        val mActivity = this
        mBinding!!.tvRestart.setOnClickListener {
            // Stores the current time as the crash time before restarting, as the crash handler in
            // BaseApplication also does.
            MUserManager.setCrashTime(TimeUtil.getNowTimeLong())
            AppUtils.restartApp(mActivity)
        }
        mBinding!!.tvNext.setOnClickListener {
            // Closes this screen first, then asks AppManager to exit the whole app.
            mActivity.finish()
            AppManager.getAppManager().AppExit(mActivity)
        }
        mBinding!!.tvCopy.setOnClickListener {
            //获取剪贴板管理器
            val cm: ClipboardManager =
                mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData = ClipData.newPlainText("Label", throwable)
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData)
            ToastUtils.showToast("复制成功")
        }
        mBinding!!.tvOpen.setOnClickListener {
            CrashUtils().openCrashFile(mActivity)
        }
    }

    override fun getViewBinding(): ActivityCrashBinding {
        return ActivityCrashBinding.inflate(layoutInflater)
    }

}
