/*
 * Lets the user ask for a password reset by email. After typing settles, SearchUtil passes the
 * text to a regex check that shows or clears a field error. checkFullIn then enables or greys out
 * the Next button; it runs after each settled text change, on every resume, and when an email is
 * passed in. Tapping Next reruns the check before forgetPassword sends the email. On success a
 * dialog is shown whose callback sets RESULT_OK and finishes; on failure the error message is
 * toasted. Analytics events record the click, the success and the failure, each with the email.
 */
package com.tang.user.activity

import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.tang.common.base.BaseActivity
import com.tang.common.http.HttpResponse
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.QuickClick
import com.tang.common.utils.ToastUtils
import com.tang.core.dialog.NoNetworkDialogUtil
import com.tang.core.utils.AnalyticsHelper
import com.tang.res.R
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.user.MyRetrofit
import com.tang.user.databinding.ActivityForgetPasswordBinding
import com.tang.user.dialog.EmailForgetPasswordDialog
import com.tang.utils.utils.network.PingUtils
import com.tang.utils.utils.ui.SearchUtil
import com.tang.utils.utils.ui.UIUtils
import com.uber.autodispose.AutoDispose
import com.valtavo.netbridge.NetBridgeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForgetPasswordActivity : BaseActivity<ActivityForgetPasswordBinding>() {

    override fun initTitle() {
        super.initTitle()
        // The title layout is bound from the included view found by id, so its background and text
        // can be set here.
        val binding = MainLayoutTitleBinding.bind(mBinding.root.findViewById(com.tang.user.R.id.mainLayoutTitle))
        binding.rlTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.tran))
        binding.tvTitle.text = getString(R.string.forget_password)
    }

    override fun initData() {
        super.initData()
        // When the caller passes an email extra, the field is made read-only by removing its key
        // listener and clickability, then filled in. The button state is refreshed at once instead
        // of waiting for a text change.
        val email = intent.getStringExtra("email")
        if(!email.isNullOrEmpty()){
            mBinding.etEmailAddress.etContent?.isClickable = false
            mBinding.etEmailAddress.etContent?.keyListener = null
            mBinding.etEmailAddress.etContent?.setText(email)
            checkFullIn()
        }
    }

    override fun initView() {
        super.initView()


        SearchUtil().setDelay(true).addTextChange(
            this,
            mBinding.etEmailAddress.etContent!!,
            null,
            object : SearchUtil.SearchBack {
                override fun onSearchBack(editData: String) {
                    if (!editData.matches(Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$"))) {
                        mBinding.etEmailAddress.setError(mContext.getString(R.string.please_enter_a_valid_email_address))
                    } else {
                        mBinding.etEmailAddress.cleanError()
                    }
                    checkFullIn()
                }
            })

        // The check reruns here even though an invalid email already makes the button
        // non-clickable, so forgetPassword only ever receives a matching email.
        QuickClick.setOnClickListener(mBinding.tvNext, scopeProvider) {
            if (checkFullIn()) {
                forgetPassword()
            }
        }
    }

    override fun getViewBinding(): ActivityForgetPasswordBinding =
        ActivityForgetPasswordBinding.inflate(layoutInflater)


    override fun onResume() {
        super.onResume()
        // The probe runs only when NetBridgeService.isLive is false. It executes on the IO
        // dispatcher, the dialog is shown back on the main thread, and only the first value of the
        // returned pair is used.
        if (!NetBridgeService.isLive) {
            lifecycleScope.launch {
                val (available, _) = withContext(Dispatchers.IO) {
                    PingUtils.isDalvaLinAvailable()
                }
                if (!available) {
                    NoNetworkDialogUtil.show(this@ForgetPasswordActivity)
                }
            }
        }
        // Runs on every resume so the button matches whatever text the field holds.
        checkFullIn()
    }

    /**
     * Returns true and styles the button as active only on a regex match. A null etContent turns
     * into the string "null", which fails the pattern and disables the button.
     */
    private fun checkFullIn(): Boolean {
        if (mBinding.etEmailAddress.etContent?.text.toString()
                .matches(Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$"))
        ) {
            mBinding.tvNext.isClickable = true
            mBinding.tvNext.setTextColor(UIUtils.getColor(this, R.color.white))
            mBinding.tvNext.setBackgroundResource(R.drawable.shape_6radius_ff4848)
            return true
        } else {
            mBinding.tvNext.isClickable = false
            mBinding.tvNext.setTextColor(UIUtils.getColor(this, R.color.color_66333333))
            mBinding.tvNext.setBackgroundResource(R.drawable.shape_6rads_19333333)
            return false
        }
    }


    private fun forgetPassword() {
        AnalyticsHelper.appForgetPwdClick(mBinding.etEmailAddress.etContent?.text.toString())
        showLoadingDialog()
        val map: MutableMap<String, String> = HashMap<String, String>()
        map["email"] = mBinding.etEmailAddress.etContent?.text.toString()
        // The call is tied to scopeProvider through AutoDispose and also handed to rxManager.
        val disposable = MyRetrofit.getCreateNew().forgetPassword(map).compose(
            RxSchedulers
                .compose()
        ).`as`(AutoDispose.autoDisposable(scopeProvider))
        rxManager.subscribe(disposable.subscribe({ response: HttpResponse ->
            hideLoadingDialog()
            // The loading dialog is hidden on both outcomes. On success, the result is set and the
            // screen finished only from the dialog's callback.
            EmailForgetPasswordDialog(this@ForgetPasswordActivity).initDialog {
                setResult(Activity.RESULT_OK)
                finish()
            }.showDialog()
            AnalyticsHelper.appForgetPwdSuccess(mBinding.etEmailAddress.etContent?.text.toString())
        }) { t: Throwable ->
            hideLoadingDialog()
            // A null or empty message shows no toast, but the failure event is still logged.
            t.message.run {
                if (this?.isNotEmpty() == true) {
                    ToastUtils.showToast(this)
                }
            }
            AnalyticsHelper.appForgetPwdFail(mBinding.etEmailAddress.etContent?.text.toString())
        })
    }
}
