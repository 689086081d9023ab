/*
 * Builds a new list of seven filter entries on each call. Each label comes from a string resource
 * through the given context, so labels follow that context's locale.
 */
package com.tang.main.data_cam

import android.content.Context
import com.seu.magicfilter.utils.MagicFilterType
import com.tang.main.R

/** 图片编辑的滤镜列表 */
object FilterData {
    /**
     * Only the first entry, NONE, is created selected, so a fresh list starts with NONE marked.
     * Callers receive the entries in the order written here.
     */
    fun getFilterData(context: Context): List<FilterBean> = listOf(
        FilterBean(R.drawable.filter_thumb_none, context.getString(com.tang.res.R.string.filter_none), MagicFilterType.NONE, true),
        FilterBean(R.drawable.filter_thumb_warm, context.getString(com.tang.res.R.string.filter_warm), MagicFilterType.WARM, false),
        FilterBean(R.drawable.filter_thumb_cool, context.getString(com.tang.res.R.string.filter_cool), MagicFilterType.COOL, false),
        FilterBean(R.drawable.filter_thumb_antique, context.getString(com.tang.res.R.string.filter_antique), MagicFilterType.ANTIQUE, false),
        FilterBean(R.drawable.filter_thumb_blackcat, context.getString(com.tang.res.R.string.filter_blackcat), MagicFilterType.BLACKCAT, false),
        FilterBean(R.drawable.filter_thumb_sunset, context.getString(com.tang.res.R.string.filter_sunset), MagicFilterType.SUNSET, false),
        FilterBean(R.drawable.filter_thumb_latte, context.getString(com.tang.res.R.string.filter_latte), MagicFilterType.LATTE, false)
    )
}
