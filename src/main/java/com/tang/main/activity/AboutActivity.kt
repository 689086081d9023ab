/*
 * Screen that sets its title and shows the installed versionName, read from the package manager,
 * in the current-version row.
 */
package com.tang.main.activity

import com.tang.common.base.BaseActivity
import com.tang.main.databinding.ActivityAboutBinding
import com.tang.res.R

/**
 * 关于：当前版本、联系邮箱
 */
class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    override fun getViewBinding(): ActivityAboutBinding = ActivityAboutBinding.inflate(layoutInflater)

    override fun initTitle() {
        super.initTitle()
        mBinding.mainLayoutTitle.tvTitle.text = getString(R.string.about)
    }

    override fun initView() {
        super.initView()
        // With ?., nothing is shown when the row has no right-hand text view.
        mBinding.currentVersion.tvRight?.text = packageManager.getPackageInfo(packageName, 0).versionName
    }
}
