/*
 * Lets a signed-in user change their password by entering the current one, a new one and a
 * confirmation. Three text watchers check each field as the user types and call checkFullIn, which
 * enables or greys out the Next button. Next sends the encrypted fields to the server, then logs
 * out locally and opens the login screen. A "forgot password" link starts ForgetPasswordActivity
 * for a result, and this screen closes when that activity reports success.
 */
package com.tang.user.activity

import android.content.Intent
import android.text.SpannableString
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.tang.common.base.BaseActivity
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.QuickClick
import com.tang.common.utils.ToastUtils
import com.tang.core.data_cam.LogoutEvent
import com.tang.core.data_cam.UserInfoChangeEvent
import com.tang.core.dialog.NoNetworkDialogUtil
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.JumpUtil
import com.tang.res.R
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.user.MyRetrofit
import com.tang.user.databinding.ActivityChangePasswordBinding
import com.tang.user.util.RSAKeyStoreUtil
import com.tang.utils.utils.network.PingUtils
import com.tang.utils.utils.ui.SearchUtil
import com.uber.autodispose.AutoDispose
import com.valtavo.netbridge.NetBridgeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class ChangePasswordActivity : BaseActivity<ActivityChangePasswordBinding>() {
    /**
     * Request code for ForgetPasswordActivity; onActivityResult compares it against the returned
     * requestCode.
     */
    private val forgetCode = 54

    override fun getViewBinding() = ActivityChangePasswordBinding.inflate(layoutInflater)

    override fun initTitle() {
        super.initTitle()
        val layoutTitle = MainLayoutTitleBinding.bind(mBinding.root.findViewById(com.tang.user.R.id.mainLayoutTitle))
        layoutTitle.rlTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.tran))
        layoutTitle.tvTitle.text = getString(R.string.password)
    }

    override fun initView() {
        super.initView()
        val forgetStr = getString(R.string.forget_password)
        val spanString = SpannableString(forgetStr)
        val underlineSpan: UnderlineSpan = UnderlineSpan()
        // The span covers the whole string, from index 0 to its length, so the entire link text is
        // underlined.
        spanString.setSpan(underlineSpan, 0, forgetStr.length, 0)
        mBinding.tvForgetPassword.text = spanString
        setListener()
    }

    override fun onResume() {
        super.onResume()
        // The reachability check runs only when NetBridgeService.isLive is false, and runs again
        // on every resume.
        if (!NetBridgeService.isLive) {
            lifecycleScope.launch {
                // The ping runs on the IO dispatcher so the main thread is not blocked, and the
                // first component of its result is destructured into isAvailable.
                val (isAvailable) = withContext(Dispatchers.IO) {
                    PingUtils.isDalvaLinAvailable()
                }
                if (!isAvailable) NoNetworkDialogUtil.show(this@ChangePasswordActivity)
            }
        }
    }

    private fun setListener() {
        // Each of the three watchers uses setDelay(true), and each callback ends with checkFullIn
        // so the Next button always reflects the latest state of all three fields.
        SearchUtil()
            .setDelay(true)
            .addTextChange(this, mBinding.etCurrentPassword.etContent!!, null, object : SearchUtil.SearchBack {
                override fun onSearchBack(editData: String) {
                    // The lookaheads require at least one digit, one lowercase and one uppercase
                    // letter, and the character class allows only letters, digits and !@#$^&*_.
                    // For example, "Abcdef12" passes, "abcdef12" fails for lack of an uppercase
                    // letter, and "Abcdef1-" fails because of the '-'.
                    val pattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[A-Za-z0-9!@#\$^&*_]*$".toRegex()
                    // The length must be between 8 and 20 inclusive, so a 7-character or
                    // 21-character entry gets the error even if the pattern matches.
                    if (editData.length < 8 || editData.length > 20 || !pattern.matches(mBinding.etCurrentPassword.etContent?.text.toString())) {
                        mBinding.etCurrentPassword.setError(mContext.getString(R.string.please_enter_a_valid_password))
                    } else {
                        mBinding.etCurrentPassword.cleanError()
                    }
                    checkFullIn()
                }
            })
        SearchUtil()
            .setDelay(true)
            .addTextChange(this, mBinding.etNewPassword.etContent!!, null, object : SearchUtil.SearchBack {
                override fun onSearchBack(editData: String) {
                    val pattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[A-Za-z0-9!@#\$^&*_]*$".toRegex()
                    if (editData.length < 8 || editData.length > 20 || !pattern.matches(mBinding.etNewPassword.etContent?.text.toString())) {
                        mBinding.etNewPassword.setError(mContext.getString(R.string.please_enter_a_valid_password))
                    } else {
                        mBinding.etNewPassword.cleanError()
                    }
                    // While the confirmation field is still empty, no mismatch error is shown on
                    // it, so the user is not warned before typing there.
                    if (mBinding.etConfirmNewPassword.etContent?.text.isNullOrEmpty()) {
                        checkFullIn()
                        return
                    }
                    if (mBinding.etNewPassword.etContent?.text.toString() != mBinding.etConfirmNewPassword.etContent?.text.toString()) {
                        mBinding.etConfirmNewPassword.setError(mContext.getString(R.string.confirm_password_must_match_with_password))
                    } else {
                        mBinding.etConfirmNewPassword.cleanError()
                    }
                    checkFullIn()
                }
            })
        SearchUtil()
            .setDelay(true)
            .addTextChange(this, mBinding.etConfirmNewPassword.etContent!!, null, object : SearchUtil.SearchBack {
                override fun onSearchBack(editData: String) {
                    // The confirmation field is checked only for equality with the new password;
                    // its format follows from that equality.
                    if (mBinding.etNewPassword.etContent?.text.toString() != mBinding.etConfirmNewPassword.etContent?.text.toString()) {
                        mBinding.etConfirmNewPassword.setError(mContext.getString(R.string.confirm_password_must_match_with_password))
                    } else {
                        mBinding.etConfirmNewPassword.cleanError()
                    }
                    checkFullIn()
                }
            })

        // checkFullIn is checked again on click, so a submit happens only when every field is
        // valid at that moment.
        QuickClick.setOnClickListener(mBinding.tvNext, scopeProvider) {
            if (checkFullIn()) {
                editPassword()
            }
        }
        mBinding.tvForgetPassword.setOnClickListener {
            val intent = Intent()
            // The extra is null when CoreUtils.getUserInfo() returns null or has no email.
            intent.putExtra("email", CoreUtils.getUserInfo()?.email)
              .setClass(this, ForgetPasswordActivity::class.java)
            startActivityForResult(intent, forgetCode)
        }
    }

    private fun editPassword() {
        showLoadingDialog()
        val param = HashMap<String, String>()
        // Each field is encrypted separately with RSAKeyStoreUtil before it is placed in the
        // request map.
        param["confirmPassword"] = RSAKeyStoreUtil.encrypt(mBinding.etNewPassword.etContent?.text.toString())
        param["currentPassword"] = RSAKeyStoreUtil.encrypt(mBinding.etCurrentPassword.etContent?.text.toString())
        param["newPassword"] = RSAKeyStoreUtil.encrypt(mBinding.etConfirmNewPassword.etContent?.text.toString())
        // The call runs on the schedulers from RxSchedulers.compose(), and AutoDispose ends the
        // subscription with scopeProvider's lifecycle.
        rxManager.subscribe(MyRetrofit.createNew.editPassword(param).compose(RxSchedulers.compose())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                hideLoadingDialog()
                // After a successful change, the local session is cleared before any navigation
                // happens.
                CoreUtils.logout()
                ToastUtils.showToast(mContext.getString(R.string.edited_successful))
                // When forceLogin is not true, logout and user-info events are posted and this
                // screen is finished. In both cases jumpLogin is then called.
                if (CoreUtils.getAppConfig()?.forceLogin != true){
                    EventBus.getDefault().post(LogoutEvent())
                    EventBus.getDefault().post(UserInfoChangeEvent())
                    finish()
                }
                JumpUtil.jumpLogin() //强制登录
            }, {
                hideLoadingDialog()
                // A failure toast appears only when the error has a non-empty message; otherwise
                // the loading dialog just closes.
                if (!it.message.isNullOrEmpty()) ToastUtils.showToast(it.message!!)
            }))
    }

    /**
     * checkFullIn returns true only when all three fields are non-empty, the new and confirmation
     * passwords are equal, and the new password matches the pattern and is 8 to 20 characters
     * long. It also sets the Next button's clickability and background to match the result.
     */
    private fun checkFullIn(): Boolean {
        val pattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[A-Za-z0-9!@#\$^&*_]*$".toRegex()
        if (mBinding.etCurrentPassword.etContent?.text.isNullOrEmpty()
            || mBinding.etNewPassword.etContent?.text.isNullOrEmpty()
            || mBinding.etConfirmNewPassword.etContent?.text.isNullOrEmpty()
            || mBinding.etNewPassword.etContent?.text.toString() != mBinding.etConfirmNewPassword.etContent?.text.toString()
            || !pattern.matches(mBinding.etNewPassword.etContent?.text.toString())
            || mBinding.etNewPassword.etContent?.text?.length!! < 8
            || mBinding.etNewPassword.etContent?.text?.length!! > 20) {
            mBinding.tvNext.isClickable = false
            mBinding.tvNext.setBackgroundResource(R.drawable.shape_8rads_e6e6e6)
            return false
        } else {
            mBinding.tvNext.isClickable = true
            mBinding.tvNext.setBackgroundResource(R.drawable.shape_8rads_ff6b6b)
            return true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful return from the forgot-password flow closes this screen as well.
        if (requestCode == forgetCode && resultCode == RESULT_OK) {
            finish()
        }
    }
}
