/*
 * Walks a view tree from the given root and replaces each existing click listener with a wrapper
 * that drops rapid repeat taps and logs accepted ones. The current listener is read by reflection
 * from View's internal listener record. Views tagged `view_tag_not_proxy_click` are skipped, and
 * so are views already tagged `view_tag_proxy_click`. Calling `hookViews` again on the same tree
 * therefore does not wrap a listener twice. `initHookClick` supplies the operation record named in
 * the log.
 */
package com.tang.common.base.quickclick

import android.view.View
import android.view.ViewGroup
import com.tang.common.R
import com.tang.utils.utils.log.LogUtil

/**
 * Wraps the click listeners of a view tree: a second tap within 500 ms is dropped, and each
 * accepted click is logged with the screen's operation record.
 */
class ViewHook {
    private var operationBean: OperationBean? = null

    fun initHookClick(bean: OperationBean) {
        operationBean = bean
    }

    fun hookViews(view: View, depth: Int) {
        // Views without a click listener are left untagged, so a later `hookViews` pass can still
        // wrap a listener set after this one.
        if (view.getTag(R.id.view_tag_not_proxy_click) == null && view.getTag(R.id.view_tag_proxy_click) == null) {
            val listener = clickListenerOf(view)
            if (listener != null) {
                view.setOnClickListener(ProxyClick(listener))
                view.setTag(R.id.view_tag_proxy_click, true)
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) hookViews(view.getChildAt(i), depth + 1)
        }
    }

    private fun clickListenerOf(view: View): View.OnClickListener? = try {
        // Any reflection failure returns null, and the view keeps its listener unwrapped.
        val info = View::class.java.getDeclaredMethod("getListenerInfo").apply { isAccessible = true }.invoke(view)
        info?.javaClass?.getDeclaredField("mOnClickListener")?.apply { isAccessible = true }?.get(info) as? View.OnClickListener
    } catch (e: Exception) {
        null
    }

    private inner class ProxyClick(private val origin: View.OnClickListener) : View.OnClickListener {
        /**
         * Each wrapper keeps its own timestamp, so the debounce applies per view rather than per
         * screen.
         */
        private var lastClick = 0L

        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            // Dropped taps do not move `lastClick`: with taps at 1000 and 1300 ms, the second is
            // dropped, and a tap at 1600 ms passes, since 600 ≥ 500.
            if (now - lastClick < 500) return
            lastClick = now
            LogUtil.i("ViewHook", "${operationBean?.activityName} click ${v.id}")
            origin.onClick(v)
        }
    }
}
