/*
 * Builds a labeled form field by inflating form_input_view into this FrameLayout and styling its
 * title, input, error text, background and eye icon from LoginEditView attributes. Every
 * constructor calls init first to find the child views. Only the attribute constructor then styles
 * them and calls setLinear, which wires the eye icon to switch between masked and visible password
 * input. The error methods later show or hide the message and swap the container between the
 * red-stroked drawable and the normal one, and cleanError restores any custom background read from
 * attributes.
 */
package com.tang.res

import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

class FormInputView : FrameLayout {
    /**
     * Used when the view is built from code: no attributes are read and setLinear is not called,
     * so the eye icon gets no click listener and the title, hint and input type stay as the layout
     * defines them.
     */
    constructor(context: Context) : super(context) {
        mContext = context
        init(context)
    }

    /**
     * Delegates to the three-argument constructor, so init and all attribute styling have already
     * run when this body executes.
     */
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
        // The typed array must be recycled, which happens near the end of this constructor once
        // every value has been read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.LoginEditView)
        isPass = array.getBoolean(R.styleable.LoginEditView_isPass, false)
        isMust = array.getBoolean(R.styleable.LoginEditView_isMust, false)
        val isShowTitle = array.getBoolean(R.styleable.LoginEditView_isShowTitle, true)
        val titleText = array.getString(R.styleable.LoginEditView_titleText)
        val hintText = array.getString(R.styleable.LoginEditView_hintText)
        // -1 stands for no limit. For example, maxLength=11 installs a single LengthFilter(11)
        // below, which replaces the EditText's existing filters.
        val maxLength = array.getInt(R.styleable.LoginEditView_maxLength, -1)
        val isBold = array.getBoolean(R.styleable.LoginEditView_isBold, false)
        val titleColor = array.getColor(
            R.styleable.LoginEditView_titleTextColor,
            ContextCompat.getColor(mContext, R.color.color_7F333333)
        )
        // Stored so that cleanError can restore this same background after an error.
        editTextBackground = array.getResourceId(R.styleable.LoginEditView_editTextBg, R.drawable.shape_8rads_ffffff_stoke_e0)
        val isShowRightDrawable = array.getBoolean(R.styleable.LoginEditView_isShowRightDrawable, false)
        val isEditUnClickable = array.getBoolean(R.styleable.LoginEditView_isEditUnClickable, false)
        if (isShowRightDrawable) {
            ivRight?.visibility = VISIBLE
        }
        // When editing is disabled, the read-only tvContent takes the place of etContent. The
        // hint, typeface and length filter below are still applied to the hidden EditText.
        if (isEditUnClickable) {
            etContent?.visibility = GONE
            tvContent?.visibility = VISIBLE
        }
        if (!titleText.isNullOrEmpty()) {
            // A required field gets an asterisk appended, so "Phone" becomes "Phone*".
            if (isMust) {
                tvTitle?.text = "$titleText*"
            } else {
                tvTitle?.text = titleText
            }
        }
        if (!hintText.isNullOrEmpty()) {
            etContent?.hint = hintText
        }
        tvTitle?.setTextColor(titleColor)
        if (editTextBackground != 0) {
            clContent?.setBackgroundResource(editTextBackground)
        }
        if (isBold) {
            etContent?.setTypeface(null, Typeface.BOLD)
        } else {
            etContent?.setTypeface(null, Typeface.NORMAL)
        }
        // Password fields start masked, which matches the initial false of isPasswordVisible, and
        // they show the eye icon together with view.
        if (isPass) {
            ivEyes?.visibility = VISIBLE
            view?.visibility = VISIBLE
            etContent?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            ivEyes?.visibility = GONE
            view?.visibility = GONE
        }
        if (isShowTitle) {
            tvTitle?.visibility = VISIBLE
        } else {
            tvTitle?.visibility = GONE
        }

        if (maxLength > 0) {
            val filters = arrayOfNulls<InputFilter>(1)
            filters[0] = InputFilter.LengthFilter(maxLength)
            // 设置过滤器
            etContent?.filters = filters
        }
        setLinear()
        array.recycle()
        invalidate()
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 15dp at density
     * 2.75 gives 41.25 + 0.5 = 41.75, which truncates to 41.
     */
    fun dip2px(context: Context, dip: Int): Int {
        val metrics = context.resources.displayMetrics
        val factor = metrics.density
        return (dip * factor + 0.5f).toInt()
    }

    /**
     * These initializers run right after the superclass constructor and before any constructor
     * body, so the views assigned by init are not reset to null. A view stays null if the layout
     * has no matching id.
     */
    lateinit var mContext: Context
    var tvTitle: TextView? = null
    var etContent: EditText? = null
    var tvContent: TextView? = null
    var actionClean: ImageView? = null
    var ivEyes: ImageView? = null
    var ivRight: ImageView? = null
    var tvError: TextView? = null
    var clContent: View? = null
    var view: View? = null

    //密码显示状态
    private var isPasswordVisible = false
    /**
     * isPass and isMust are only read from attributes; assigning them later does not restyle the
     * view.
     */
    var isPass = false
    var isMust = false
    var editTextBackground = 0   // 文本输入框背景

    /**
     * Inflates with attachToRoot set to true, so the layout becomes a child of this view. It must
     * run before any styling, because every child reference is null until then.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.form_input_view, this, true)
        tvTitle = findViewById(R.id.tv_title)
        etContent = findViewById(R.id.et_content)
        tvContent = findViewById(R.id.tv_content)
        actionClean = findViewById(R.id.action_clean)
        ivEyes = findViewById(R.id.iv_eyes)
        view = findViewById(R.id.view)
        tvError = findViewById(R.id.tv_error)
        clContent = findViewById(R.id.cl_content)
        ivRight = findViewById(R.id.iv_right)
    }


    private fun setLinear() {
        ivEyes?.setOnClickListener {
            // Flipping the flag chooses between the visible-password and masked input types and
            // sets the matching icon.
            isPasswordVisible = !isPasswordVisible
            if (isPasswordVisible) {
                etContent?.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                ivEyes?.setImageResource(R.mipmap.ic_r_eyes)
            } else {
                etContent?.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ivEyes?.setImageResource(R.mipmap.ic_r_eyes_off)
            }
            etContent?.setSelection(etContent?.text?.length ?: 0) // 将光标移至文字末尾
        }
    }


    /**
     * Shows the message and the red-stroked background together; setErrorText and setErrorBg each
     * do one half alone.
     */
    fun setError(error: String) {
        tvError?.text = error
        tvError?.visibility = VISIBLE
        clContent?.setBackgroundResource(R.drawable.shape_8rads_ffffff_stoke_d42424)
    }

    fun setErrorBg() {
        clContent?.setBackgroundResource(R.drawable.shape_8rads_ffffff_stoke_d42424)
    }

    fun setErrorText(error: String) {
        tvError?.text = error
        tvError?.visibility = VISIBLE
    }

    /**
     * Only hides the message; its text stays until the next setError or setErrorText.
     */
    fun cleanErrorText() {
        tvError?.visibility = GONE
    }

    /**
     * Resets to the default stroke drawable regardless of editTextBackground, whereas cleanError
     * restores the background chosen by attributes.
     */
    fun cleanErrorBg() {
        clContent?.setBackgroundResource(R.drawable.shape_8rads_ffffff_stoke_e0)
    }

    fun cleanError() {
        tvError?.visibility = GONE
        // Falls back to the default drawable when the stored background id is 0.
        if (editTextBackground != 0) {
            clContent?.setBackgroundResource(editTextBackground)
        } else {
            clContent?.setBackgroundResource(R.drawable.shape_8rads_ffffff_stoke_e0)
        }
    }

}
