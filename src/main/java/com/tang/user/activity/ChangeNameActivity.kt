/*
 * Lets the user edit their first and last name. Both fields are filled from the cached user info,
 * and a click on Next sends them to the server only when both are non-blank. On success the cached
 * copy is updated, a UserInfoChangeEvent is posted on the default EventBus and the screen closes;
 * on failure it stays open.
 */
package com.tang.user.activity

import androidx.core.content.ContextCompat
import com.tang.common.base.BaseActivity
import com.tang.common.http.RxSchedulers
import com.tang.common.utils.QuickClick
import com.tang.common.utils.ToastUtils
import com.tang.core.data_cam.UserInfoChangeEvent
import com.tang.core.utils.CoreUtils
import com.tang.res.R
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.user.MyRetrofit
import com.tang.user.databinding.ActivityChangeNameBinding
import com.uber.autodispose.AutoDispose
import org.greenrobot.eventbus.EventBus

/**
 * 修改姓名
 */
class ChangeNameActivity : BaseActivity<ActivityChangeNameBinding>() {

    override fun getViewBinding(): ActivityChangeNameBinding {
        return ActivityChangeNameBinding.inflate(layoutInflater)
    }

    override fun initTitle() {
        super.initTitle()
        mBinding.mainLayoutTitle.rlTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.tran))
        mBinding.mainLayoutTitle.tvTitle.text = getString(R.string.name)
    }

    override fun initView() {
        super.initView()
        mBinding.etFirstName.etContent?.setText(CoreUtils.getUserInfo()?.first_name)
        mBinding.etLastName.etContent?.setText(CoreUtils.getUserInfo()?.last_name)
        QuickClick.setOnClickListener(mBinding.tvNext, scopeProvider) {
            // Both names are trimmed, so a field holding only spaces counts as empty and no
            // request is sent.
            val firstName = mBinding.etFirstName.etContent?.text.toString().trim()
            val lastName = mBinding.etLastName.etContent?.text.toString().trim()
            if (firstName.isEmpty() || lastName.isEmpty()) {
                ToastUtils.showToast(getString(R.string.the_name_cannot_be_empty))
                return@setOnClickListener
            }
            editName(firstName, lastName)
        }
    }

    private fun editName(firstName: String, lastName: String) {
        showLoadingDialog()
        val map = hashMapOf<String, Any?>("firstName" to firstName, "lastName" to lastName)
        // Bound to scopeProvider through AutoDispose, so the request is disposed when the screen's
        // scope ends and neither callback runs after that.
        rxManager.subscribe(MyRetrofit.createNew.editUserInfo(map).compose(RxSchedulers.compose())
            .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe({
                hideLoadingDialog()
                // The cached info is replaced with a copy that holds the new names; if nothing is
                // cached, nothing is written, but the event is still posted.
                CoreUtils.getUserInfo()?.let {
                    CoreUtils.setUserInfo(it.copy(first_name = firstName, last_name = lastName))
                }
                EventBus.getDefault().post(UserInfoChangeEvent())
                ToastUtils.showToast(getString(R.string.edited_successful))
                finish()
            }, {
                hideLoadingDialog()
                // A toast appears only when the error carries a non-empty message.
                if (!it.message.isNullOrEmpty()) ToastUtils.showToast(it.message)
            }))
    }
}
