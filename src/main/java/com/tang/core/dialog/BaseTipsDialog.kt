/*
 * Builder-style tips dialog with a head image, an optional title, a link-clickable message and
 * either two buttons or one single button. Configuration methods edit the inflated binding and
 * return this for chaining. show lazily creates one AlertDialog from the builder, reuses it
 * afterwards and reapplies the cancel flags each time. Button taps go through onClick to
 * BtnMsgOkListener or BtnMsgSingleListener, then close the dialog unless notDismiss is set.
 * dismiss, cancel and isShow act on the created dialog, so before the first show they do nothing
 * or return false.
 */
package com.tang.core.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tang.core.databinding.DialogBaseTipsBinding
import com.tang.res.R
import com.tang.utils.utils.ui.UIUtils
import com.tang.utils.utils.ui.ViewUtils
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions

/**
 * 普通提示框
 */
@Suppress("unused")
@ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
class BaseTipsDialog(context: Context) : AlertDialog.Builder(context),
    View.OnClickListener {

    var btnOkListener: BtnMsgOkListener? = null
    var btnSingleListener: BtnMsgSingleListener? = null

    /**
     * Null until the first show; after that the same instance is shown again, so binding changes
     * made later still appear.
     */
    private var alertDialog: AlertDialog? = null

    /** 点击弹窗范围外时弹窗是否消失，默认消失  */
    var isCanceledOnTouchOutside = true

    /** 弹窗是否可以被取消 ，默认可以 */
    var isCancelable = true

    /**
     * When true, button taps keep the dialog open; only the top-right cancel icon still closes it.
     */
    var notDismiss: Boolean = false

    var mBind: DialogBaseTipsBinding

    init {
        mBind = DialogBaseTipsBinding.inflate(LayoutInflater.from(context))

        setView(mBind.root)

        // LinkMovementMethod lets link spans in the message react to taps.
        mBind.tvMsg.movementMethod = LinkMovementMethod.getInstance()

        mBind.btnLeft.setOnClickListener(this)
        mBind.btnRight.setOnClickListener(this)
        mBind.btnSingle.setOnClickListener(this)
        mBind.ivCancel.setOnClickListener(this)

        isCanceledOnTouchOutside = true
        isCancelable = true

    }

    /**
     * 设置顶部图片
     */
    fun setImgHead(resId: Int):BaseTipsDialog {
        mBind.ivHead.setImageResource(resId)
        return this
    }

    fun setTitle(text: CharSequence):BaseTipsDialog {
        mBind.titleTv.text = text
        mBind.titleTv.visibility = View.VISIBLE
        return this
    }

    /**
     * 设置顶部图片不显示
     */
    fun setImgHeadGone():BaseTipsDialog {
        mBind.ivHead.visibility = View.GONE
       // Hiding the image also sets the message's margins to 0, 25, 0, 0 through ViewUtils.
       ViewUtils.setViewMargin(mBind.tvMsg,0, 25, 0, 0)
        return this
    }

    /**
     * 设置消息内容
     *
     * @param text 消息内容
     * @return 返回dialog
     */
    fun setMsg(text: CharSequence):BaseTipsDialog {
        mBind.tvMsg.text = text

        return this
    }

    /**
     * 设置右上角取消按钮
     */
    fun setRightCancel():BaseTipsDialog {
        mBind.ivCancel.visibility = View.VISIBLE
        return this
    }

    /**
     * 返回消息内容控件
     *
     * @return 消息内容控件
     */
    fun getMsgTextView(): TextView {
        return mBind.tvMsg
    }

    /**
     * 设置左按钮文字
     *
     * @param text String
     */
    fun setLeft(text: String):BaseTipsDialog {
        mBind.btnLeft.text = text
        return this
    }

    /**
     * 设置右按钮文字
     *
     * @param text String
     */
    fun setRight(text: String):BaseTipsDialog {
        mBind.btnRight.text = text
        return this
    }

    /**
     * 设置单独的按钮
     *
     * @param text String
     */
    fun setSingle(text: String?):BaseTipsDialog {
        // Switches to single-button mode by hiding left and right; a null text keeps the button's
        // current label.
        mBind.btnSingle.visibility = View.VISIBLE
        mBind.btnLeft.visibility = View.GONE
        mBind.btnRight.visibility = View.GONE
        if (text != null)
            mBind.btnSingle.text = text
        return this
    }

    /**
     * 设置单独按钮是否可点击
     */
    fun setSingleIsClickable(isClickable:Boolean):BaseTipsDialog{
        mBind.btnSingle.isClickable = isClickable
        return this
    }

    /**
     * 设置单按钮背景
     */
    fun setSingleBackground(resId:Int):BaseTipsDialog{
        mBind.btnSingle.setBackgroundResource(resId)
        return this
    }


    /**
     * 设置单独的按钮的颜色
     */
    fun setSingleColor(color:Int):BaseTipsDialog{
        // color is a colour resource id, resolved against the builder's context.
        mBind.btnSingle.setTextColor(UIUtils.getColor(context,color))
        return this
    }

    /*
   点击事件
    */
    fun setBtnOkListener(btnOkListener: BtnMsgOkListener):BaseTipsDialog {
        this.btnOkListener = btnOkListener
        return this
    }

    /*
   点击事件
    */
    fun setBtnSingleListener(btnSingleListener: BtnMsgSingleListener):BaseTipsDialog {
        this.btnSingleListener = btnSingleListener
        return this
    }

    /**
     * 消失
     */
    fun dismiss() {
        // No-op before show has created the dialog, or when it is already hidden.
        if (alertDialog != null)
            if (alertDialog!!.isShowing)
                alertDialog!!.dismiss()
    }

    /**
     * 隐藏弹窗
     */
    fun cancel() {
        if (alertDialog != null)
            if (alertDialog!!.isShowing)
                alertDialog!!.cancel()
    }

    /**
     * 点击范围外弹窗是否消失
     * @param isClose true 消失 false 不消失
     */
    fun setCanceledOnTouchOutside(isClose: Boolean):BaseTipsDialog {
        // Stored only; it is applied to the AlertDialog on the next show call.
        isCanceledOnTouchOutside = isClose
        return this
    }

    /**
     * 弹窗是否可取消
     * @param cancelable true可以 false不可以
     */
    fun setDialogCancelable(cancelable: Boolean):BaseTipsDialog {
        isCancelable = cancelable
        return this
    }

    fun isShow():Boolean {
        return if (alertDialog != null) {
            alertDialog!!.isShowing
        }else
            false
    }

    /**
     * 显示弹窗
     * @return 弹窗
     */
    override fun show(): AlertDialog {
        if (alertDialog == null) {
            alertDialog = create()
        }

        // Calling show while already showing skips show() but still reapplies the flags and the
        // transparent background.
        if (!alertDialog!!.isShowing)
            alertDialog!!.show()
        alertDialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        alertDialog?.setCancelable(isCancelable)
        alertDialog?.window?.setBackgroundDrawableResource(R.drawable.transparent)

        return alertDialog!!
    }

    /**
     * 按钮点击事件
     */
    override fun onClick(v: View) {
        // Routes by view id: right and left go to btnOkListener, single goes to btnSingleListener,
        // and the cancel icon closes at once; a missing listener is skipped.
        if (v.id == com.tang.core.R.id.btn_right) {
            if (null != btnOkListener) {
                btnOkListener?.onBtnRightClick()
            }
        } else if (v.id == com.tang.core.R.id.btn_left) {
            if (null != btnOkListener) {
                btnOkListener?.onBtnLeftClick()
            }
        } else if (v.id == com.tang.core.R.id.btn_single) {
            if (null != btnSingleListener) {
                btnSingleListener?.onBtnOkClick()
            }
        } else if (v.id == com.tang.core.R.id.iv_cancel) {
            dismiss()
        }

        // Runs for every tapped view, so without notDismiss the dialog closes after the listener
        // returns; for the cancel icon this second dismiss finds the dialog already hidden and
        // does nothing.
        if (!notDismiss) {
            dismiss()
        }
    }

    /**
     * 暂停dismiss
     */
    fun setNotDismiss(notDismiss: Boolean):BaseTipsDialog {
        this.notDismiss = notDismiss
        return this
    }
}
