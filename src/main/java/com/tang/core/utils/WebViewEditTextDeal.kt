/*
 * On each global layout pass, compares the visible window height with the last one seen. When it
 * differs, sets the first content child's height either to that visible height or back to the full
 * root height. assistActivity only constructs an instance, and the listener that instance
 * registers keeps it referenced.
 */
package com.tang.core.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 全屏页面中 WebView 输入框被软键盘遮挡：按可见区域调整内容高度
 */
class WebViewEditTextDeal private constructor(activity: Activity) {
    private val child: View = (activity.findViewById<FrameLayout>(android.R.id.content)).getChildAt(0)
    private var usableHeightPrevious = 0

    init {
        child.viewTreeObserver.addOnGlobalLayoutListener { possiblyResizeChildOfContent() }
    }

    private fun possiblyResizeChildOfContent() {
        val r = Rect()
        child.getWindowVisibleDisplayFrame(r)
        val usableHeightNow = r.bottom - r.top
        // Acting only on a change stops the requestLayout below from triggering itself again and
        // again.
        if (usableHeightNow != usableHeightPrevious) {
            val total = child.rootView.height
            val params = child.layoutParams
            // Example with a root height of 2000: a visible height of 1200 hides 800, which is
            // more than 500, so the height becomes 1200; a visible height of 1900 hides only 100,
            // so the height is the full 2000.
            params.height = if (total - usableHeightNow > total / 4) total - (total - usableHeightNow) else total
            child.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    companion object {
        fun assistActivity(activity: Activity) {
            WebViewEditTextDeal(activity)
        }
    }
}
