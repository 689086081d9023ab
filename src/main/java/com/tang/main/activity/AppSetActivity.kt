/*
 * Shows the current app language and opens a list dialog to change it. A pick stores the tag
 * through LanguageSp, sets the KEY_CHANGE_LANGUAGE flag, posts LanguageChangeEvent on EventBus and
 * recreates this screen.
 */
package com.tang.main.activity

import com.tang.common.base.BaseActivity
import com.tang.common.utils.KVUtils
import com.tang.common.utils.LanguageSp
import com.tang.core.data_cam.LanguageChangeEvent
import com.tang.core.dialog.BaseListDialog
import com.tang.main.databinding.ActivityAppSetBinding
import com.tang.res.R
import org.greenrobot.eventbus.EventBus

/**
 * 应用设置：语言
 */
class AppSetActivity : BaseActivity<ActivityAppSetBinding>() {

    /** 语言标签（空为跟随系统）与显示文字 */
    private val languages = arrayListOf(
        "" to R.string.language_follow_system, "en" to R.string.language_en,
        "zh-CN" to R.string.language_cn, "zh-TW" to R.string.language_tw, "de" to R.string.language_de,
        "es" to R.string.language_es, "fr" to R.string.language_fr, "it" to R.string.language_it,
        "ja" to R.string.language_ja, "ko" to R.string.language_ko, "pl" to R.string.language_pl,
        "pt" to R.string.language_pt, "ru" to R.string.language_ru, "th" to R.string.language_th,
        "tr" to R.string.language_tr, "ar" to R.string.language_ar
    )

    override fun getViewBinding(): ActivityAppSetBinding = ActivityAppSetBinding.inflate(layoutInflater)

    override fun initTitle() {
        super.initTitle()
        mBinding.mainLayoutTitle.tvTitle.text = getString(R.string.lable_me_app_setting)
    }

    override fun initView() {
        super.initView()
        // A stored tag that matches no entry falls back to the follow-system label.
        val now = LanguageSp.getLanguage(this)
        mBinding.language.tvRight?.text = getString(languages.firstOrNull { it.first == now }?.second ?: R.string.language_follow_system)
        mBinding.language.setOnClickListener {
            // The selected-row check reads LanguageSp again instead of reusing now.
            BaseListDialog(this).initDialog().initAdapter(languages, { getString(it.second) }, { it.first == LanguageSp.getLanguage(this) }) { _, item ->
                LanguageSp.setLanguage(this, item.first)
                KVUtils.get().putBoolean("KEY_CHANGE_LANGUAGE", true)
                EventBus.getDefault().post(LanguageChangeEvent())
                // Comes last, so the tag, the flag and the event are all in place before the
                // activity is rebuilt; choosing the entry that is already active still runs every
                // step.
                recreate()
            }.showDialog()
        }
    }
}
