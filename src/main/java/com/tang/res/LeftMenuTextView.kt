/*
 * Renders a menu row by inflating left_view_menu, with a left label, optional secondary text, a
 * right text, switch or round image, and a divider line. The attribute constructor reads
 * LeftMenuView attributes and shows or hides each part on its own, so the right text and the
 * switch can both be visible. isShowSwitch later makes those two exclusive. Callers reach the
 * right-side views through the fields or the explicit getters, and setRightImg loads an image path
 * into the right image with Glide.
 */
package com.tang.res

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

class LeftMenuTextView : FrameLayout {
    /**
     * Skips attribute reading, so every part keeps the visibility and text defined in
     * left_view_menu.
     */
    constructor(context: Context) : super(context) {
        mContext = context
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        init(context)
        val array = context.obtainStyledAttributes(attrs, R.styleable.LeftMenuView)
        // Defaults: the line and right text are shown, the switch and right image are hidden, and
        // the right-text drawable is kept.
        val isShowLine = array.getBoolean(R.styleable.LeftMenuView_isShowLine, true)
        val isShowSwitch = array.getBoolean(R.styleable.LeftMenuView_isShowSwitch, false)
        val isShowRightText = array.getBoolean(R.styleable.LeftMenuView_isShowRightText, true)
        val isShowRightImg = array.getBoolean(R.styleable.LeftMenuView_isShowRightImg, false)
        val isShowRightTextDrawable = array.getBoolean(R.styleable.LeftMenuView_isShowRightTextDrawable, true)
        val leftText = array.getString(R.styleable.LeftMenuView_leftText)
        val leftContentText = array.getString(R.styleable.LeftMenuView_leftContentText)
        val rightText = array.getString(R.styleable.LeftMenuView_rightText)

        tvLeft?.text = leftText
        if (isShowLine) {
            line?.visibility = VISIBLE
        } else {
            line?.visibility = GONE
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing leftContentText hides the
        // secondary text.
        if (TextUtils.isEmpty(leftContentText)) {
            tvLeftContent?.visibility = GONE
        } else {
            tvLeftContent?.visibility = VISIBLE
            tvLeftContent?.text = leftContentText
        }

        // Each flag is applied on its own, so the switch and the right text can both end up
        // visible here.
        if (isShowSwitch) {
            switchRight?.visibility = VISIBLE
        } else {
            switchRight?.visibility = GONE
        }
        if (isShowRightText) {
            tvRight?.visibility = VISIBLE
        } else {
            tvRight?.visibility = GONE
        }

        if (isShowRightImg) {
            ivRight?.visibility = VISIBLE
        } else {
            ivRight?.visibility = GONE
        }

        // Clears the compound drawables and gives tvRight a 15dp right margin, converted with
        // dip2px. The cast requires tvRight to have LinearLayout.LayoutParams; it throws if
        // tvRight is null or its params are of another type.
        if (!isShowRightTextDrawable) {
            tvRight?.setCompoundDrawables(null, null, null, null)
            val margins = tvRight?.layoutParams as LinearLayout.LayoutParams
            margins.setMargins(0, 0, dip2px(mContext, 15), 0)
            tvRight?.layoutParams = margins
        }

        tvRight?.text = rightText
        setLinear()
        array.recycle()
        invalidate()
    }

    /**
     * Shows exactly one of the switch and the right text, unlike the constructor, which sets the
     * two independently.
     */
    fun isShowSwitch(isShowSwitch: Boolean) {
        if (isShowSwitch) {
            switchRight?.visibility = VISIBLE
            tvRight?.visibility = GONE
        } else {
            switchRight?.visibility = GONE
            tvRight?.visibility = VISIBLE
        }
    }

    fun dip2px(context: Context, dip: Int): Int {
        val metrics = context.resources.displayMetrics
        val factor = metrics.density
        return (dip * factor + 0.5f).toInt()
    }

    /**
     * Always makes the secondary text visible, even for null or empty text, unlike the
     * constructor, which hides it in that case.
     */
    fun setLeftContentText(text: String?) {
        tvLeftContent?.visibility = VISIBLE
        tvLeftContent?.text = text
    }

    lateinit var mContext: Context
    var tvLeft: TextView? = null
    var tvLeftContent: TextView? = null
    @JvmField var tvRight: TextView? = null
    @JvmField var switchRight: Switch? = null
    fun getTvRight() = tvRight
    fun getSwitchRight() = switchRight
    var line: View? = null
    var ivRight: ImageView? = null
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.left_view_menu, this, true)
        tvLeft = findViewById(R.id.tv_left_text)
        tvLeftContent = findViewById(R.id.tv_left_content)
        tvRight = findViewById(R.id.tv_right_text)
        switchRight = findViewById(R.id.switch_right)
        line = findViewById(R.id.line)
        ivRight = findViewById(R.id.iv_right_img)
    }

    /**
     * Does nothing if ivRight was not found. Otherwise Glide loads path with a CircleCrop
     * transform, using mContext.
     */
    fun setRightImg(path: String) {
        ivRight?.let {
            Glide.with(mContext).load(path).apply(RequestOptions.bitmapTransform(CircleCrop())).into(it)
        }
    }


    private fun setLinear() {

    }
}
