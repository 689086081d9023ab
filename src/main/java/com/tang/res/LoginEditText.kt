/*
 * A composite login input field that inflates its own layout and exposes the title, text box,
 * clear icon, eye icon, divider, error text and content container as nullable fields. The
 * attribute constructor reads the LoginEditView attributes and applies the title, colors,
 * background, password mode, visibility and length limit, then attaches the eye-icon toggle. The
 * one-argument constructor only inflates, so none of those settings or the toggle are applied
 * there. setError switches the container to an error background and shows the message, and
 * cleanError hides it and restores the background taken from the attributes.
 */
package com.tang.res

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

class LoginEditText : FrameLayout {

    lateinit var mContext: Context
    var isPass: Boolean = false
    var isMust: Boolean = false
    /**
     * Flipped only by the eye icon's click listener and starts false, so a password field begins
     * masked.
     */
    private var isPasswordVisible = false
    var etContent: EditText? = null
    var tvTitle: TextView? = null
    /**
     * Background resource for the container. It is read from editTextBg, defaulting to
     * shape_8rads_ffffff, and stays 0 with the one-argument constructor, in which case cleanError
     * falls back to shape_8rads_ffffff.
     */
    var editTextBackground: Int = 0
    var actionClean: ImageView? = null
    var ivEyes: ImageView? = null
    var view: View? = null
    var tvError: TextView? = null
    var clContent: View? = null

    /**
     * Must run before any view field is used: it attaches the layout to this view and fills every
     * view field from it.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.login_edit_text, this, true)
        tvTitle = findViewById<TextView>(R.id.tv_title)
        etContent = findViewById<EditText>(R.id.et_content)
        actionClean = findViewById<ImageView>(R.id.action_clean)
        ivEyes = findViewById<ImageView>(R.id.iv_eyes)
        view = findViewById<View>(R.id.view)
        tvError = findViewById<TextView>(R.id.tv_error)
        clContent = findViewById<View>(R.id.cl_content)
    }

    constructor(context: Context) : super(context) {
        mContext = context
        init(context)
    }

    /**
     * Delegates to the three-argument constructor, which already inflates the layout and reads the
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        mContext = context
    }

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        init(context)
        // The TypedArray is read in full before it is recycled at the end of this constructor.
        val array = context.obtainStyledAttributes(attrs, R.styleable.LoginEditView)
        isPass = array.getBoolean(R.styleable.LoginEditView_isPass, false)
        isMust = array.getBoolean(R.styleable.LoginEditView_isMust, false)
        val isShowTitle = array.getBoolean(R.styleable.LoginEditView_isShowTitle, true)
        val title = array.getString(R.styleable.LoginEditView_titleText)
        val maxLength = array.getInt(R.styleable.LoginEditView_maxLength, -1)
        val titleBold = array.getBoolean(R.styleable.LoginEditView_isBold, false)
        val titleColor = array.getColor(R.styleable.LoginEditView_titleTextColor, ContextCompat.getColor(mContext, R.color.color_999999))
        val hint = array.getString(R.styleable.LoginEditView_hintText)
        if (hint != null) {
            etContent?.hint = hint
        }
        editTextBackground = array.getResourceId(R.styleable.LoginEditView_editTextBg, R.drawable.shape_8rads_ffffff)

        // The title is set only when it is non-empty, and required fields get a trailing asterisk,
        // so "Phone" becomes "Phone*".
        if (title.isNullOrEmpty().not()) {
            if (isMust) {
                tvTitle?.text = title + "*"
            } else {
                tvTitle?.text = title
            }
        }

        tvTitle?.setTextColor(titleColor)

        // A zero id keeps the background that the layout defines.
        if (editTextBackground != 0) {
            clContent?.setBackgroundResource(editTextBackground)
        }

        // The isBold flag changes the typeface of the text box, not the title.
        if (titleBold) {
            etContent?.setTypeface(null, Typeface.BOLD)
        } else {
            etContent?.setTypeface(null, Typeface.NORMAL)
        }
        if (isPass) {
            ivEyes?.visibility = VISIBLE
            view?.visibility = VISIBLE
            // The password class plus variation masks the input, and the eye icon and divider are
            // shown only in this mode.
            etContent?.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        } else {
            ivEyes?.visibility = GONE
            view?.visibility = GONE
        }
        if (isShowTitle) {
            tvTitle?.visibility = VISIBLE
        } else {
            tvTitle?.visibility = GONE
        }
        // The default of -1 means no limit. Only a positive value installs a filter, so 11 caps
        // the input at 11 characters, and the filter replaces any filters set by the layout.
        if (maxLength > 0) {
            val filters = arrayOf<InputFilter>(LengthFilter(maxLength))
            etContent?.filters = filters
        }
        // The eye listener is attached even when isPass is false; the icon is simply hidden then.
        setLinear()
        array.recycle()
        invalidate()
    }


    /**
     * 将dp转换为与之相等的px
     */
    fun dip2px(context: Context, dipValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }


    /**
     * Each click flips isPasswordVisible, switches between the visible-password and password
     * variations, and swaps the icon to match.
     */
    private fun setLinear() {
        ivEyes?.setOnClickListener {
            isPasswordVisible = !isPasswordVisible
            if (isPasswordVisible) {
                etContent?.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                ivEyes?.setImageResource(R.mipmap.ic_r_eyes)
            } else {
                etContent?.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                ivEyes?.setImageResource(R.mipmap.ic_r_eyes_off)
            }
            // Puts the caret after the last character once the input type changes; a null text
            // gives position 0.
            etContent?.setSelection(etContent?.text?.length ?: 0)
        }

    }

    fun setError(error: String) {
        tvError?.text = error
        tvError?.visibility = VISIBLE
        // Overrides whatever background was chosen from the attributes until cleanError is called.
        clContent?.setBackgroundResource(R.drawable.shape_8rads_ffffff_stoke_ffebeb)
    }

    fun cleanError() {
        tvError?.visibility = GONE
        // Mirrors the constructor's background choice, so the field returns to its normal look
        // after an error.
        if (editTextBackground != 0) {
            clContent?.setBackgroundResource(editTextBackground)
        } else {
            clContent?.setBackgroundResource(R.drawable.shape_8rads_ffffff)
        }
    }

}
