/*
 * Static helpers for changing views from code: sizes and margins in dp or px, compound drawables,
 * text width measurement, visibility, removal from a parent, and recursive alpha. The dp variants
 * convert each value with UIUtils.dip2px before use. The size setters compare against the current
 * layout params first, so setLayoutParams, which requests a new layout, runs only when a value
 * changes. The drawable helpers load resources through GlobalUtilsHolder's context rather than the
 * view's.
 */
package com.tang.utils.utils.ui

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tang.utils.utils.GlobalUtilsHolder

import kotlin.math.max

class ViewUtils {


    companion object {

        /**
         * Applies one visibility constant (View.VISIBLE, INVISIBLE or GONE) to every passed view;
         * with no views it does nothing.
         */
        fun setVisible(visible: Int, vararg views: View) {
            for (view in views) {
                view.visibility = visible
            }
        }

        /**
         * nHeight is in dp, and the view must already have layout params or the !! throws. For
         * example, if dip2px maps 40 to 120, a view already 120 px tall is left alone and no
         * layout pass is requested.
         */
        fun setViewHeight(view: View, nHeight: Int) {
            var pParams = view.layoutParams
            if (pParams!!.height != UIUtils.dip2px(view.context, nHeight)) {
                pParams.height = UIUtils.dip2px(
                    view.context,
                    nHeight
                )
                view.layoutParams = pParams
            }
        }

        /**
         * Takes raw pixels. Constants such as MATCH_PARENT or WRAP_CONTENT belong here, because
         * the dp variants pass every value through dip2px.
         */
        fun setViewHeightPx(view: View, nHeight: Int) {
            val pParams = view.layoutParams
            if (pParams!!.height != nHeight) {
                pParams.height = nHeight
                view.layoutParams = pParams
            }
        }




        /**
         * isDp decides whether nWidth is converted with dip2px or used as pixels; the same choice
         * applies to the comparison and to the assignment.
         */
        fun setViewWidth(view: View, nWidth: Int, isDp: Boolean) {
            val pParams = view.layoutParams
            if (pParams!!.width != if (isDp) UIUtils.dip2px(view.context, nWidth) else nWidth) {
                if (isDp) {
                    pParams.width = UIUtils.dip2px(
                        view.context,
                        nWidth
                    )
                } else {
                    pParams.width = nWidth
                }
                view.layoutParams = pParams
            }
        }


        /**
         * Like setViewWidth, but also sets the height to WRAP_CONTENT. This happens only when the
         * width actually changes, so a view already at the target width keeps its height.
         */
        fun setViewWidth1(view: View, nWidth: Int, isDp: Boolean) {
            val pParams = view.layoutParams
            if (pParams!!.width != if (isDp) UIUtils.dip2px(view.context, nWidth) else nWidth) {
                if (isDp) {
                    pParams.width = UIUtils.dip2px(
                        view.context,
                        nWidth
                    )
                } else {
                    pParams.width = nWidth
                }
                pParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                view.layoutParams = pParams
            }
        }


        fun setViewWithHeight(view: View, nWidth: Int, nHeight: Int) {
            val pParams = view.layoutParams
            // If either dimension differs, both are rewritten from the dp values.
            if (pParams!!.width != UIUtils.dip2px(view.context, nWidth) || pParams!!.height != UIUtils.dip2px(view.context, nHeight)) {
                pParams.width = UIUtils.dip2px(
                    view.context,
                    nWidth
                )
                pParams.height = UIUtils.dip2px(
                    view.context,
                    nHeight
                )
                view.layoutParams = pParams
            }
        }

        fun setViewWithHeightPx(view: View, nWidth: Int, nHeight: Int) {
            val pParams = view.layoutParams
            if (pParams!!.width != nWidth || pParams!!.height != nHeight) {
                pParams.width = nWidth
                pParams.height = nHeight
                view.layoutParams = pParams
            }
        }

        /**
         * All four values are dp, and start/end margins follow layout direction. Only Linear,
         * Constraint and Relative layout params are changed, and at most one branch matches since
         * these classes are unrelated. Params of any other type keep their margins, but
         * setLayoutParams still runs.
         */
        fun setViewMargin(view: View, start: Int, top: Int, end: Int, bottom: Int) {
            val pParams = view.layoutParams
            if (pParams is LinearLayout.LayoutParams) {
                pParams.topMargin = UIUtils.dip2px(view.context, top)
                pParams.bottomMargin = UIUtils.dip2px(view.context, bottom)
                pParams.marginStart = UIUtils.dip2px(view.context, start)
                pParams.marginEnd = UIUtils.dip2px(view.context, end)
            }

            if (pParams is ConstraintLayout.LayoutParams) {
                pParams.topMargin = UIUtils.dip2px(view.context, top)
                pParams.bottomMargin = UIUtils.dip2px(view.context, bottom)
                pParams.marginStart = UIUtils.dip2px(view.context, start)
                pParams.marginEnd = UIUtils.dip2px(view.context, end)
            }

            if (pParams is RelativeLayout.LayoutParams) {
                pParams.topMargin = UIUtils.dip2px(view.context, top)
                pParams.bottomMargin = UIUtils.dip2px(view.context, bottom)
                pParams.marginStart = UIUtils.dip2px(view.context, start)
                pParams.marginEnd = UIUtils.dip2px(view.context, end)
            }
            view.layoutParams = pParams
        }

        fun setViewMarginRecycler(view: View, left: Int, top: Int, right: Int, bottom: Int) {
            // The cast throws ClassCastException unless the view's params are
            // RecyclerView.LayoutParams, as for RecyclerView item views. Left and right are
            // absolute sides, not start/end.
            val pParams: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
            pParams.setMargins(
                UIUtils.dip2px(view.context, left),
                UIUtils.dip2px(view.context, top),
                UIUtils.dip2px(view.context, right),
                UIUtils.dip2px(view.context, bottom)
            )
            view.layoutParams = pParams
        }

        /**
         * setCompoundDrawables draws nothing without bounds, so each drawable is first given its
         * minimum size. This overload uses a fixed 6 dp gap between text and icon. The !! throws
         * when GlobalUtilsHolder has no context.
         */
        fun setRightDraw(tv: TextView, resId: Int) {
            val drawable = GlobalUtilsHolder.getContext()?.let { ContextCompat.getDrawable(it, resId) }
            drawable!!.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            tv.setCompoundDrawables(null, null, drawable, null)
            tv.compoundDrawablePadding = UIUtils.dip2px(GlobalUtilsHolder.getContext(), 6)
        }

        fun setRightDraw(tv: TextView, resId: Int, padding: Int) {
            val drawable = GlobalUtilsHolder.getContext()?.let { ContextCompat.getDrawable(it, resId) }
            drawable!!.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            tv.setCompoundDrawables(null, null, drawable, null)
            tv.compoundDrawablePadding =
                UIUtils.dip2px(GlobalUtilsHolder.getContext(), padding)
        }

        fun setRightDraw(cb: CheckBox, resId: Int, padding: Int) {
            val drawable = GlobalUtilsHolder.getContext()?.let { ContextCompat.getDrawable(it, resId) }
            drawable!!.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            cb.setCompoundDrawables(null, null, drawable, null)
            cb.compoundDrawablePadding =
                UIUtils.dip2px(GlobalUtilsHolder.getContext(), padding)
        }


        /**
         * Puts the icon above the text; padding is the dp gap between them.
         */
        fun setTopDraw(tv: TextView, resId: Int, padding: Int) {
            val drawable = GlobalUtilsHolder.getContext()?.let { ContextCompat.getDrawable(it, resId) }
            drawable!!.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            tv.setCompoundDrawables(null, drawable, null, null)
            tv.compoundDrawablePadding =
                UIUtils.dip2px(GlobalUtilsHolder.getContext(), padding)
        }


        /**
         * Left-side counterpart of setRightDraw, with the same default 6 dp gap.
         */
        fun setLeftDraw(tv: TextView, resId: Int) {
            val drawable = GlobalUtilsHolder.getContext()?.let { ContextCompat.getDrawable(it, resId) }
            drawable!!.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            tv.setCompoundDrawables(drawable, null, null, null)
            tv.compoundDrawablePadding = UIUtils.dip2px(GlobalUtilsHolder.getContext(), 6)
        }

        fun setLeftDraw(tv: TextView, resId: Int, padding: Int) {
            val drawable = GlobalUtilsHolder.getContext()?.let { ContextCompat.getDrawable(it, resId) }
            drawable!!.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
            tv.setCompoundDrawables(drawable, null, null, null)
            tv.compoundDrawablePadding =
                UIUtils.dip2px(GlobalUtilsHolder.getContext(), padding)
        }

        fun setCleanDraw(tv: TextView) {
            tv.setCompoundDrawables(null, null, null, null)
        }

        fun setCleanDraw(cb: CheckBox) {
            cb.setCompoundDrawables(null, null, null, null)
        }

        /**
         * Besides removing the drawables, this replaces all padding: the top becomes padding dp,
         * and left, right and bottom become 0.
         */
        fun setCleanDraw(tv: TextView, padding: Int) {
            tv.setCompoundDrawables(null, null, null, null)
            tv.setPadding(0, UIUtils.dip2px(GlobalUtilsHolder.getContext(), padding), 0, 0)
        }


        /***
         * 取最大值
         * @param width1
         * @param width2
         * @param width3
         * @return
         */
        fun getMaxWidth(width1: Int, width2: Int, width3: Int): Int {
            return max(max(width1, width2), width3)
        }


        /**
         * Measures the text in the bold default typeface at spSize sp, truncates to whole pixels,
         * and adds padding dp on both sides. spSize must not be null. For example, text measuring
         * 100.7 px with padding that dip2px turns into 12 gives 100 + 24 = 124.
         */
        fun getTextWidth(text: String?, spSize: Float?, padding: Int, mContext: Context): Int {
            val paint: TextPaint = TextPaint()
            paint.setTypeface(Typeface.DEFAULT_BOLD) //设置字体
            paint.textSize =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spSize!!, mContext.resources.displayMetrics)
            val width = paint.measureText(text)
            return width.toInt() + UIUtils.dip2px(mContext, padding) * 2
        }


        fun setVisibility(visibility: Int, vararg views: View) {
            for (view in views) {
                view.visibility = visibility
            }
        }

        /**
         * A null view or one with no parent is left alone; otherwise the parent is cast to
         * ViewGroup.
         */
        fun removeViewFormParent(v: View?) {
            if (null == v) {
                return
            }
            val parent = v.parent
            if (null != parent) {
                (parent as ViewGroup).removeView(v)
            }
        }


        /**
         * Applies the alpha to the view, its background and every descendant, depth first. The
         * background is mutated first so other views sharing the same drawable state keep their
         * alpha. Background alpha uses a 0 to 255 scale, so 0.5 gives 127 after truncating 127.5.
         */
        fun setAlphaAllView(view: View?, alpha: Float) {
            if (view == null) return
            if (view.background != null) {
                view.background.mutate().alpha = (255 * alpha).toInt()
            }
            view.alpha = alpha
            if (view is ViewGroup) {
                val childCount: Int = view.childCount
                for (i in 0 until childCount) {
                    setAlphaAllView(view.getChildAt(i), alpha)
                }
            }
        }


    }




}
