/*
 * Runs an account sign-up screen: it fills a RegisterForm from an email passed in the intent, the
 * current country and the input fields, then submits it and reacts to the server's answer.
 * Per-field text watchers only set or clear error styling while the user types, and checkFullIn
 * repeats every rule at once when Next is tapped. checkFullIn also makes the user accept the
 * privacy terms before anything is sent. Passwords are encrypted with RSAKeyStoreUtil before they
 * are placed in the form. The country choice goes out to CountryActivity and comes back through
 * onActivityResult.
 */
package com.tang.user.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.tang.common.GlobalApplication
import com.tang.common.base.BaseActivity
import com.tang.common.http.RxSchedulers
import com.tang.common.http.exception.DealException
import com.tang.common.utils.QuickClick
import com.tang.common.utils.ToastUtils
import com.tang.core.base.ErrorCode
import com.tang.core.constants.Constants
import com.tang.core.dialog.NoNetworkDialogUtil
import com.tang.core.utils.AnalyticsHelper
import com.tang.core.utils.CountryUtil
import com.tang.core.utils.JumpUtil
import com.tang.res.R as Res
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.user.MyRetrofit
import com.tang.user.R
import com.tang.user.data.form.RegisterForm
import com.tang.user.databinding.ActivityRegisterBinding
import com.tang.user.dialog.EmailConfirmDialog
import com.tang.user.dialog.LoginTipsDialog
import com.tang.user.util.RSAKeyStoreUtil
import com.tang.user.view.country.Country
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.ui.SearchUtil
import com.tang.utils.utils.ui.UIUtils
import com.uber.autodispose.AutoDispose
import com.valtavo.netbridge.NetBridgeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 * 注册界面
 */
class RegisterActivity : BaseActivity<ActivityRegisterBinding>() {

    /**
     * Single request object shared by initData, initView, the Next handler and onActivityResult;
     * its fields are overwritten in place, and signIn sends whatever it holds at that moment.
     */
    private val form = RegisterForm()

    /**
     * Used both to launch CountryActivity and to recognise its result in onActivityResult, so the
     * two uses must keep the same value.
     */
    private val countryRequestCode = 0x86

    override fun getViewBinding(): ActivityRegisterBinding {
        return ActivityRegisterBinding.inflate(layoutInflater)
    }

    override fun initTitle() {
        super.initTitle()
        // The title bar is looked up inside the root by id and bound on its own, so the layout
        // must contain a view with id mainLayoutTitle.
        val mainLayoutTitleBinding = MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle))
        mainLayoutTitleBinding.rlTitle.setBackgroundColor(ContextCompat.getColor(this, Res.color.tran))
        mainLayoutTitleBinding.tvTitle.text = getString(Res.string.create_account)
    }

    override fun initData() {
        super.initData()
        // A caller-supplied email pre-fills both the form and the field; a null or empty extra
        // leaves both untouched.
        val email = intent.getStringExtra("email")
        if (!email.isNullOrEmpty()) {
            form.email = email
            mBinding.etEmailAddress.etContent?.setText(email)
        }

    }

    override fun initView() {
        super.initView()
        // form.country starts as the current country code and changes later only when the picker
        // returns a non-null Country.
        val currentCountry = CountryUtil.getCountry()
        mBinding.formCountry.tvContent?.text = CountryUtil.getCountryName(currentCountry)
        form.country = currentCountry
        refreshUi()
        setListener()
    }

    override fun onResume() {
        super.onResume()
        // The check runs only when NetBridgeService reports not live; it runs on the IO dispatcher
        // and resumes on the lifecycle scope, and a false first value of its result opens the
        // no-network dialog.
        if (!NetBridgeService.isLive) {
            lifecycleScope.launch {
                val checkNetwork = withContext(Dispatchers.IO, DalvaLinAvailableCheck())
                if (!checkNetwork.first) {
                    NoNetworkDialogUtil.show(this@RegisterActivity)
                }

            }
        }
    }

    private fun setListener() {
        mBinding.formCountry.setOnClickListener {
            // Opens the country picker with the code currently held in the form; the reply arrives
            // in onActivityResult under countryRequestCode.
            startActivityForResult(
                Intent()
                    .putExtra("CurrentCountry", form.country)
                    .setClass(mContext, CountryActivity::class.java),
                countryRequestCode
            )
        }
        // Tapping either label flips its checkbox, so the text acts as part of the box.
        mBinding.tvAdvertisement.setOnClickListener {
            mBinding.cbAdvertisement.isChecked = !mBinding.cbAdvertisement.isChecked
        }
        mBinding.tvPrivacy.setOnClickListener {
            mBinding.cbPrivacy.isChecked = !mBinding.cbPrivacy.isChecked
        }
        // checkFullIn runs first, and only when it returns true are the fields copied into the
        // form and signIn called.
        QuickClick.setOnClickListener(mBinding.tvNext, scopeProvider) {
            if (checkFullIn()) {
                form.first_name = mBinding.etFirstName.etContent?.text.toString()
                form.last_name = mBinding.etLastName.etContent?.text.toString()
                form.email = mBinding.etEmailAddress.etContent?.text.toString()
                // Each password field is encrypted separately, so form.password and
                // form.confirm_password hold ciphertext, not the typed text.
                form.password =
                    RSAKeyStoreUtil.encrypt(mBinding.etLoginPassword.etContent?.text.toString())
                form.confirm_password =
                    RSAKeyStoreUtil.encrypt(mBinding.etConfirmPassword.etContent?.text.toString())
                // Checkbox states become 1/0 flags; since checkFullIn returns true only with the
                // privacy box ticked, is_privacy is 1 whenever this line runs.
                form.is_privacy = if (mBinding.cbPrivacy.isChecked) {
                    1
                } else {
                    0
                }
                form.is_push = if (mBinding.cbAdvertisement.isChecked) {
                    1
                } else {
                    0
                }
                signIn()
            }
        }


        // The first-name watcher shares tvNameError with the last-name watcher, so each one
        // decides whether the other's failure should keep the message visible.
        SearchUtil().setDelay(false)
            .addTextChange(this, mBinding.etFirstName.etContent!!, null, object :
                SearchUtil.SearchBack {
                override fun onSearchBack(editData: String) {
                    if (mBinding.etFirstName.etContent?.text?.toString().isNullOrEmpty()) {
                        mBinding.etFirstName.setErrorBg()
                        mBinding.tvNameError.visibility = View.VISIBLE
                        mBinding.tvNameError.text =
                            mContext.getString(Res.string.the_name_cannot_be_empty)
                        return
                    }
                    // First name is filled but last name is empty: only the first-name border is
                    // cleared, and the shared message stays because the last name still fails.
                    if (mBinding.etLastName.etContent?.text?.toString().isNullOrEmpty()) {
                        mBinding.etFirstName.cleanErrorBg()
                        return
                    }
                    mBinding.etFirstName.cleanError()
                    mBinding.tvNameError.visibility = View.GONE
                }
            })
        // The shared message is hidden here only when the first name is also non-empty, so one
        // empty name keeps it shown.
        SearchUtil().setDelay(false)
            .addTextChange(this, mBinding.etLastName.etContent!!, null, object :
                SearchUtil.SearchBack {
                override fun onSearchBack(editData: String) {
                    if (mBinding.etLastName.etContent?.text?.toString()
                            .isNullOrEmpty()
                    ) {
                        mBinding.etLastName.setErrorBg()
                        mBinding.tvNameError.visibility = View.VISIBLE
                        mBinding.tvNameError.text =
                            mContext.getString(Res.string.the_name_cannot_be_empty)
                        return
                    } else {
                        mBinding.etLastName.cleanError()
                        if (!mBinding.etFirstName.etContent?.text?.toString().isNullOrEmpty()) {
                            mBinding.tvNameError.visibility = View.GONE
                        }

                    }
                }
            })

        SearchUtil().setDelay(true)
            .addTextChange(this, mBinding.etEmailAddress.etContent!!, null, object :
                SearchUtil.SearchBack {
                override fun onSearchBack(editData: String) {
                    val isEmail = Regex("""^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\.[A-Za-z]{2,6}$""").matches(editData)
                    if (!isEmail) {
                        mBinding.etEmailAddress.setError(mContext.getString(Res.string.invalid_email_format))
                    } else {
                        mBinding.etEmailAddress.cleanError()
                    }
                }
            })
        SearchUtil().setDelay(true)
            .addTextChange(this, mBinding.etLoginPassword.etContent!!, null, object :
                SearchUtil.SearchBack {
                override fun onSearchBack(editData: String) {
                    // The lookaheads require at least one digit, one lowercase and one uppercase
                    // letter; the body allows only letters, digits and ! @ # $ ^ & * _. Length is
                    // checked separately as 8 to 20, so "Abcdef12" passes, "abcdef12" fails with
                    // no uppercase, and "Ab12" fails on length.
                    val passwordPattern = Regex("""^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[A-Za-z0-9!@#$^&*_]*$""")
                    val confirmPassword = mBinding.etConfirmPassword.etContent?.text.toString()
                    if (!(editData.length in 8..20 && passwordPattern.matches(editData))) {
                        mBinding.etLoginPassword.setError(mContext.getString(Res.string.incorrect_password_format))
                    } else {
                        mBinding.etLoginPassword.cleanError()
                    }

                    // The confirmation is compared only once it has text, so editing the first
                    // password does not flag a blank confirmation.
                    if (confirmPassword.isNotEmpty()) {
                        if (editData != confirmPassword) {
                            mBinding.etConfirmPassword.setError(mContext.getString(Res.string.inconsistent_password))
                        } else {
                            mBinding.etConfirmPassword.cleanError()
                        }
                    }
                }
            })
        SearchUtil().setDelay(true)
            .addTextChange(this, mBinding.etConfirmPassword.etContent!!, null, object :
                SearchUtil.SearchBack {
                override fun onSearchBack(editData: String) {
                    val passwordPattern = Regex("""^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[A-Za-z0-9!@#$^&*_]*$""")
                    val createPassword = mBinding.etLoginPassword.etContent?.text.toString()
                    // The first password's format is checked before the match, so a badly formed
                    // first password puts the format error on the confirm field even when the two
                    // strings are equal.
                    if (!(createPassword.length in 8..20 && passwordPattern.matches(createPassword))) {
                        mBinding.etConfirmPassword.setError(mContext.getString(Res.string.incorrect_password_format))
                    } else {
                        if (createPassword != editData) {
                            mBinding.etConfirmPassword.setError(mContext.getString(Res.string.inconsistent_password))
                        } else {
                            mBinding.etConfirmPassword.cleanError()
                        }
                    }
                }
            })
    }

    /**
     * Clears every error first so marks left by the watchers do not linger, then checks each rule
     * without stopping at the first failure, so every bad field is marked in one pass.
     */
    private fun checkFullIn(): Boolean {
        val emailRegex = Regex("""^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\.[A-Za-z]{2,6}$""")
        val passwordRegex = Regex("""^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[A-Za-z0-9!@#$^&*_]*$""")

        mBinding.etFirstName.cleanError()
        mBinding.etLastName.cleanError()
        mBinding.etEmailAddress.cleanError()
        mBinding.etLoginPassword.cleanError()
        mBinding.etConfirmPassword.cleanError()
        mBinding.tvNameError.visibility = View.GONE

        var nextFlag = true

        // Names are trimmed here, unlike in the watchers, so a name of only spaces passes while
        // typing but fails on Next.
        if (mBinding.etFirstName.etContent?.text?.toString()?.trim().isNullOrEmpty()) {
            mBinding.etFirstName.setErrorBg()
            mBinding.tvNameError.visibility = View.VISIBLE
            mBinding.tvNameError.text = mContext.getString(Res.string.the_name_cannot_be_empty)
            nextFlag = false
        }

        if (mBinding.etLastName.etContent?.text?.toString()?.trim().isNullOrEmpty()) {
            mBinding.etLastName.setErrorBg()
            mBinding.tvNameError.visibility = View.VISIBLE
            mBinding.tvNameError.text = mContext.getString(Res.string.the_name_cannot_be_empty)
            nextFlag = false
        }

        if (!emailRegex.matches(mBinding.etEmailAddress.etContent?.text.toString())) {
            mBinding.etEmailAddress.setError(mContext.getString(Res.string.invalid_email_format))
            nextFlag = false
        }

        val password = mBinding.etLoginPassword.etContent?.text.toString()
        // Applies the same rule as the live watcher: e.g. a valid 21-character password still
        // fails on the length bound.
        if (password.isEmpty() || !passwordRegex.matches(password) || password.length < 8 || password.length > 20) {
            mBinding.etLoginPassword.setError(mContext.getString(Res.string.incorrect_password_format))
            nextFlag = false
        }

        val confirmPassword = mBinding.etConfirmPassword.etContent?.text.toString()
        if (confirmPassword.isEmpty() || !passwordRegex.matches(confirmPassword) || confirmPassword.length < 8 || confirmPassword.length > 20) {
            mBinding.etConfirmPassword.setError(mContext.getString(Res.string.incorrect_password_format))
            nextFlag = false
        }

        // A mismatch sets the confirm field's message and reaches the final return false even when
        // every other check passed.
        if (password != confirmPassword) {
            mBinding.etConfirmPassword.setError(mContext.getString(Res.string.inconsistent_password))
        } else if (nextFlag) {
            // All fields are valid but privacy is unticked: the dialog's accept action only ticks
            // the box, so the user must tap Next again to submit.
            if (!mBinding.cbPrivacy.isChecked) {
                LoginTipsDialog.checkPrivacyTips(mContext) {
                    mBinding.cbPrivacy.isChecked = true
                }.apply {
                    // Gives the dialog's message the same clickable terms and privacy links as the
                    // on-screen privacy text.
                    setTextLinkClick(this.msgTextView)
                }.show()

                return false
            }
            return true
        }

        return false
    }


    /**
     * Logs the click with the email, or an empty string if null, shows loading, then sends the
     * form; the subscription is held by rxManager and bound to scopeProvider through AutoDispose.
     * Both outcomes hide the loading dialog first.
     */
    private fun signIn() {
        AnalyticsHelper.appRegisterClick(form.email ?: "")
        showLoadingDialog()
        rxManager.subscribe(MyRetrofit.createNew.signIn(form).compose(RxSchedulers.compose())
            .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe({
                hideLoadingDialog()
                AnalyticsHelper.appRegisterSuccess(form.email ?: "")
                // 注册成功，弹出邮箱确认提示
                showEmailConfirmDialog()
            }, {
                hideLoadingDialog()
                // Stays empty for any error that is not a DealException, so analytics gets an
                // empty code and the toast branch runs.
                var code: String? = ""
                if (it is DealException) {
                    code = it.code
                }
                AnalyticsHelper.appRegisterFail(form.email ?: "", code ?: "", it.message ?: "")
                // Both codes lead to the same verified-email tip instead of a toast.
                if (ErrorCode.HTTP_EMAIL_ALREADY_VERIFIED == code || ErrorCode.HTTP_REGISTER_NOT_VERIFY == code) {
                    // 邮箱已经验证
                    emailAlreadyVerified()
                } else {
                    ToastUtils.showToast(it.message)
                }
            })
        )
    }

    /**
     * 邮箱已经验证后，弹出提示
     * */
    private fun emailAlreadyVerified() {
        LoginTipsDialog.emailAlreadyVerifiedTips(mContext) {
            // Returns RESULT_OK with the form's email to whoever started this screen, then closes
            // it.
            setResult(RESULT_OK, Intent().putExtra("email", form.email))
            finish()
        }.show()
    }

    private fun showEmailConfirmDialog() {
        // On success the dialog's back action closes the screen without setting a result, unlike
        // emailAlreadyVerified.
        EmailConfirmDialog(mContext).initDialog(back = {
            finish()
        }).showDialog()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun refreshUi() {
        val content = getString(Res.string.keep_me_up_to_date)
        val sp = SpannableString(content)
        // indexOf gives -1 when the word is missing, which is outside content.indices, so the text
        // is then shown with no image.
        val loginNameIndex = content.indexOf("Redtiger")
        if (loginNameIndex in content.indices) {
            val drawable =
                ContextCompat.getDrawable(this, Res.mipmap.ic_r_logo_text_gray)
            drawable?.let {
                // The top edge sits 5 pixels down, so the drawn height is the intrinsic height
                // minus 5.
                it.setBounds(0, 5, it.intrinsicWidth, it.intrinsicHeight)
                sp.setSpan(
                    ImageSpan(it, ImageSpan.ALIGN_BASELINE),
                    loginNameIndex,
                    loginNameIndex + "Redtiger".length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        mBinding.tvAdvertisement.text = sp
        // The privacy label gets the clickable terms and privacy links built by setTextLinkClick.
        setTextLinkClick(mBinding.tvPrivacy)
    }

    /**
     * 设置条款点击事件
     */
    private fun setTextLinkClick(tv: TextView) {
        // Without LinkMovementMethod the ClickableSpan ranges would draw but not respond to taps.
        tv.movementMethod = LinkMovementMethod.getInstance()



        val content = mContext.getString(Res.string.by_sign_up)
        val sp = SpannableStringBuilder(content)
        //协议文案
        val terms = mContext.getString(Res.string.terms_of_service)
        //隐私政策文案
        val privacy = mContext.getString(Res.string.privacy_policy)
        // Uses the first occurrence of each phrase; e.g. terms found at 20 with length 16 gives
        // the span 20 to 36.
        val termsEnIndex = content.indexOf(terms)
        val termsEnIndexEn =
            content.indexOf(terms) + terms.length
        val privacyEnIndex = content.indexOf(privacy)
        val privacyEnIndexEn =
            content.indexOf(privacy) + privacy.length

        // If either phrase is missing (index -1), no spans are set and the whole view becomes a
        // single click target instead.
        if (termsEnIndex >= 0 && privacyEnIndex >= 0
            && termsEnIndexEn <= content.length && privacyEnIndexEn <= content.length
        ) {
            // Both spans open the same policy page through jumpPolicy.
            sp.setSpan(
                PolicyClickableSpan(),
                termsEnIndex,
                termsEnIndexEn,
                0
            )
            sp.setSpan(
                PolicyClickableSpan(),
                privacyEnIndex,
                privacyEnIndexEn,
                0
            )
            tv.setText(sp, TextView.BufferType.SPANNABLE)
            tv.visibility = View.VISIBLE
        } else {
            tv.text = content
            tv.visibility = View.VISIBLE
            // Fallback: the plain text is shown, any tap on the view opens the policy, and the
            // failure is logged with the current country.
            tv.setOnClickListener {
                PolicyClickableSpan.jumpPolicy()
            }
            LogUtil.e(TAG, "setTextLinkClick: 文字点击事件设置失败,country:${CountryUtil.getCountry()}")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are handled, so a cancelled picker leaves form.country as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == countryRequestCode) {
                val item = data?.getParcelableExtra<Country>("currentCountry")
                if (item != null) { //返回的数据可能为null
                    // The form keeps the two-letter code while the field shows the English name.
                    form.country = item.two_letter
                    mBinding.formCountry.tvContent?.text = item.name_en
                }
            }
        }
    }

    /**
     * 扩展点击事件
     */
    private class PolicyClickableSpan : ClickableSpan() {
        override fun onClick(view: View) {
            jumpPolicy()
        }

        companion object {
            /**
             * Kept in the companion so the plain-text fallback in setTextLinkClick can open the
             * same page without a span. It uses the application context and appends
             * "policy-android.html" to Constants.baseH5Url.
             */
            fun jumpPolicy() {
                JumpUtil.jumpH5Activity(
                    GlobalApplication.getContext()
                        .getString(Res.string.terms_of_use_and_privacy_policy),
                    Constants.baseH5Url + "policy-android.html",
                    null,
                    null,
                    true
                )
            }
        }

        /**
         * super applies the default link styling, then the text colour is replaced with
         * color_FFFF4848.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = UIUtils.getColor(
                GlobalApplication.getContext(),
                Res.color.color_FFFF4848
            )
        }
    }
}
