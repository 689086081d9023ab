/*
 * Starts screens and builds fragments of other modules from class name strings, so no compile-time
 * reference to them is needed. Launches through GlobalUtilsHolder.context add
 * FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs in order to start an activity. The
 * clip-image screen instead starts from the caller's Activity, so it can return a result.
 */
package com.tang.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.tang.utils.utils.GlobalUtilsHolder

/**
 * 页面跳转。目标页在 main / user 模块，按类名启动。
 */
object JumpUtil {
    /**
     * A renamed or moved target is not caught at compile time; startActivity then throws
     * ActivityNotFoundException when it launches.
     */
    private const val MAIN = "com.tang.main.activity.TMainActivity"
    private const val LOGIN = "com.tang.user.activity.LoginActivity"
    private const val ACCOUNT = "com.tang.user.activity.AccountActivity"
    private const val FILL_QUESTION = "com.tang.main.activity.FillQuestionActivity"
    private const val PREVIEW = "com.tang.main.activity.PreviewActivity"
    private const val H5 = "com.tang.core.base.h5.BaseH5Activity"
    private const val H5_FRAGMENT = "com.tang.core.base.h5.BaseH5Fragment"
    private const val CLIP_IMAGE = "com.tang.core.imagechose.ClipImageActivity"

    /**
     * Each access builds a fresh fragment, so callers that need the same instance must keep their
     * own reference.
     */
    val homeFragment: Fragment get() = newFragment("com.tang.main.activity.HomeFragment", null)
    val albumFragment: Fragment get() = newFragment("com.tang.main.activity.AlbumFragment", null)
    val moreFragment: Fragment get() = newFragment("com.tang.main.activity.MoreFragment", null)

    private fun context(): Context = GlobalUtilsHolder.context

    private fun intent(className: String): Intent =
        Intent().setClassName(context(), className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * Creates the fragment by reflection through its no-argument constructor and attaches args; a
     * missing class throws at run time.
     */
    private fun newFragment(className: String, args: Bundle?): Fragment =
        Fragment.instantiate(context(), className, args)

    /** 首页；fragmentName 为要显示的tab */
    fun jumpMainActivity(fragmentName: String? = null) {
        // CLEAR_TOP with SINGLE_TOP reuses a running main screen, finishing the screens above it
        // and handing it this intent instead of creating a new instance.
        val intent = intent(MAIN).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (fragmentName != null) intent.putExtra("tab", fragmentName)
        context().startActivity(intent)
    }

    /** 登录页；clearStack 时关闭其它页面 */
    fun jumpLogin(clearStack: Boolean = true) {
        val intent = intent(LOGIN)
        // CLEAR_TASK only takes effect together with NEW_TASK, which intent() has already added;
        // together they clear the whole task before login shows.
        if (clearStack) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context().startActivity(intent)
    }

    fun jumpAccountActivity() {
        context().startActivity(intent(ACCOUNT))
    }

    fun jumpFillQuestionActivity() {
        context().startActivity(intent(FILL_QUESTION))
    }

    fun jumpPreviewActivity() {
        context().startActivity(intent(PREVIEW))
    }

    fun jumpH5Activity(
        title: String? = null,
        link: String?,
        cleanCache: Boolean? = null,
        specialType: Int? = null,
        needLanguage: Boolean = false
    ) {
        // A null cleanCache becomes false and a null specialType becomes -1, so the receiver
        // always reads a primitive value.
        context().startActivity(
            intent(H5).putExtra("title", title).putExtra("mUrl", link)
                .putExtra("cleanCache", cleanCache == true).putExtra("specialType", specialType ?: -1)
                .putExtra("needLanguage", needLanguage)
        )
    }

    fun getH5Fragment(
        url: String,
        title: String?,
        cleanCache: Boolean?,
        specialType: Int?,
        needLanguage: Boolean
    ): Fragment {
        val args = Bundle()
        args.putString("mUrl", url)
        args.putString("title", title)
        args.putBoolean("cleanCache", cleanCache == true)
        // Uses the same keys and defaults as the extras in jumpH5Activity, so the fragment and the
        // activity get matching inputs.
        args.putInt("specialType", specialType ?: -1)
        args.putBoolean("needLanguage", needLanguage)
        return newFragment(H5_FRAGMENT, args)
    }

    /** 裁剪图片，结果 imagePath 由 onActivityResult 返回 */
    fun jumpClipImageActivity(
        activity: Activity,
        url: String?,
        heightRatio: Int,
        widthRatio: Int,
        isPushOss: Boolean,
        requestCode: Int
    ) {
        // Built from the caller's Activity without NEW_TASK, because a result is only delivered
        // back within the caller's task.
        val intent = Intent().setClassName(activity, CLIP_IMAGE)
            .putExtra("url", url).putExtra("heightRatio", heightRatio)
            .putExtra("widthRatio", widthRatio).putExtra("isPushOss", isPushOss)
        activity.startActivityForResult(intent, requestCode)
    }
}
