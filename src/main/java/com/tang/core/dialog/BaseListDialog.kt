/*
 * Bottom list dialog: initDialog attaches the layout and must run before initAdapter or
 * initIndexedAdapter, which size the list, install an adapter with an empty-state view and wire item
 * clicks; showDialog then shows it full-width at the bottom. Setters return this so calls can be
 * chained.
 */
package com.tang.core.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tang.core.R
import com.tang.core.view.MyItemDecoration
import com.tang.utils.utils.ui.UIUtils

class BaseListDialog(val mContext: Context) : Dialog(mContext) {

    val mView: View = View.inflate(mContext,R.layout.dialog_base_list,null)
    var dismissBack:(() ->Unit)? = null
    /**
     * Largest list size fixedHeight has seen, -1 until the first adapter call; it decides whether
     * the list is capped at a fixed height.
     */
    var maxSize: Int = -1

    /**
     * Assigned in initDialog; calling an initAdapter first throws because the property is still
     * uninitialized.
     */
    lateinit var rv_list: RecyclerView

    fun initDialog(): BaseListDialog {
        setContentView(mView)
        setCancelable(true)
        initListener()
        rv_list = mView.findViewById(R.id.rv_list)
        return this
    }

    fun setCanCancel(flag: Boolean): BaseListDialog {
        setCancelable(flag)
        return this
    }

    fun <T : Any> initAdapter( data: ArrayList<T>?, itemContent:(T)-> String,itemIsSelect:(T)-> Boolean,itemClickListener:((position:Int,item:T)->Unit)? =null ): BaseListDialog {
        fixedHeight(data?.size)
        val adapter = BaseListAdapter(itemContent,itemIsSelect)

        rv_list.layoutManager = LinearLayoutManager(mContext)
        rv_list.adapter = adapter
        if (rv_list.itemDecorationCount == 0) rv_list.addItemDecoration(MyItemDecoration().setColor(com.tang.res.R.color.divider_line).setDividerHeight(1f))
        val emptyDataView = View.inflate(mContext, R.layout.mps_dialog_empty, null)
        adapter.isStateViewEnable  = true
        adapter.stateView = emptyDataView
        adapter.submitList(data)
        // Clicks read the data list captured here; a null list ignores clicks, and every other
        // click ends with dismiss.
        adapter.setOnItemClickListener { _, _, position ->
            if(null == data) return@setOnItemClickListener
            // Tapping an item that itemIsSelect already reports as selected closes the dialog
            // without calling itemClickListener.
            if((itemIsSelect(data[position]))){
                this.dismiss()
                return@setOnItemClickListener
            }
            itemClickListener?.invoke(position,data[position])
            this.dismiss()
        }
        return this
    }

    fun <T : Any> initIndexedAdapter( data: ArrayList<T>?, itemContent:(Int,T)-> String,itemIsSelect:(Int,T)-> Boolean,itemClickListener:((position:Int,item:T)->Unit)? =null ): BaseListDialog {
        fixedHeight(data?.size)
        val adapter = IndexedListAdapter(itemContent,itemIsSelect)

        rv_list.layoutManager = LinearLayoutManager(mContext)
        rv_list.adapter = adapter
        if (rv_list.itemDecorationCount == 0) rv_list.addItemDecoration(MyItemDecoration().setColor(com.tang.res.R.color.divider_line).setDividerHeight(1f))
        val emptyDataView = View.inflate(mContext, R.layout.mps_dialog_empty, null)
        adapter.isStateViewEnable  = true
        adapter.stateView = emptyDataView
        adapter.submitList(data)
        adapter.setOnItemClickListener { _, _, position ->
            if(null == data) return@setOnItemClickListener
            if((itemIsSelect(position,data[position]))){
                this.dismiss()
                return@setOnItemClickListener
            }
            itemClickListener?.invoke(position,data[position])
            this.dismiss()
        }
        return this
    }

    /**
     * 通过计算数据集合的个数，设置rv_list的高度
     */
    private fun fixedHeight(dataSize: Int?) {
        // maxSize only grows while lists are non-empty: from -1 with 5 items it becomes 5, giving
        // WRAP_CONTENT; a later 12-item call makes it 12, and since 12 >= 11 the list is fixed at
        // 495dp and stays so for smaller lists.
        maxSize = maxSize.coerceAtLeast(dataSize ?: 0)
        val normalHeight = UIUtils.dip2px(mContext,135)
        val screenHeight = UIUtils.dip2px(mContext,495)
        val layoutParams = rv_list.layoutParams
        if(maxSize >= 11){
            layoutParams.height = screenHeight
        }else{
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Null or empty data skips reapplying the params and resets maxSize to 0, e.g. a null list
        // turns -1 into 0.
        if (maxSize > 0 && (dataSize ?: 0) >= 1) {
            rv_list.layoutParams = layoutParams
        } else {
            maxSize = dataSize ?: 0
        }
    }


    fun setDismissListener(dismissBack:() -> Unit):BaseListDialog{
        this.dismissBack = dismissBack
        return this
    }

    private fun initListener() {
        mView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            // Only the cancel button calls dismissBack; item clicks and back-press dismissals do
            // not.
            dismissBack?.invoke()
            dismiss()
        }
    }

    fun showDialog() {

        //防止异常情况
        if (isShowing)return
        // Showing over a finishing or destroyed Activity would fail, so the call is dropped; a
        // second call while already showing also does nothing.
        if (mContext is Activity){
            if (mContext.isFinishing || mContext.isDestroyed){
                return
            }
        }

        show()
        // Window styling runs after show(): bottom gravity, no background, and width set to the
        // display width.
        val window = this.window
        window?.setWindowAnimations(com.tang.res.R.style.Animation_Bottom_Dialog) //添加动画
        window?.setBackgroundDrawable(null)
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        val d = window?.windowManager?.defaultDisplay // 获取屏幕宽、高用
        lp?.width = d?.width?:0 // 宽度填满
        window?.attributes = lp
    }
}
