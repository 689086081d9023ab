/*
 * Builds one unselected ImageView dot per page inside a given LinearLayout and then highlights the
 * dot for the current page. setupIndicator stores the layout that setCurrentIndicator later walks,
 * so setupIndicator must be called first.
 */
package com.tang.main.view.banner

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.tang.res.R

class IndicatorUtils {

    private var indicatorLayout: LinearLayout? = null

    // 设置断点
    fun setupIndicator(context: Context, indicatorLayout: LinearLayout, count: Int) {
        this.indicatorLayout = indicatorLayout
        // Clearing the old dots keeps repeated setups from adding to them; three pages always give
        // exactly three dots.
        indicatorLayout.removeAllViews()

        val indicators = arrayOfNulls<ImageView>(count)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // setMargins takes raw pixels, so the gap between dots is 16 px, not density-scaled.
            setMargins(8, 0, 8, 0)  // 设置左右间距
        }

        for (i in indicators.indices) {
            indicators[i] = ImageView(context).apply {
                setImageResource(R.mipmap.ic_r_banner_unselect)  // 默认断点样式
                this.layoutParams = layoutParams
            }
            indicatorLayout.addView(indicators[i])
        }
    }

    // 设置当前选中的断点
    fun setCurrentIndicator(index: Int) {
        val childCount = indicatorLayout?.childCount
        // Every child is reset each call. An index outside the range, such as 5 with 3 dots,
        // leaves all dots unselected.
        for (i in 0 until childCount!!) {
            val indicator = indicatorLayout?.getChildAt(i) as ImageView
            if (i == index) {
                indicator.setImageResource(R.mipmap.ic_r_banner_select)  // 高亮断点
            } else {
                indicator.setImageResource(R.mipmap.ic_r_banner_unselect)  // 普通断点
            }
        }
    }
}
