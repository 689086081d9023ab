/*
 * Shows a car list as a full-screen popup with a tinted background and returns the user's pick
 * through a callback. initView must run before the popup is shown, because it sets the content
 * view and wires both click paths. A tap on the background reports null, while a tap on an
 * unselected row moves the single selection to that row and reports it. Both paths close the
 * popup. setData replaces the rows, and showAsDropDown sizes the popup to the space below its
 * anchor.
 */
package unnamed

import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import com.tang.main.adapter.CarAdapter
import com.tang.main.data_dalvalin.CarPopData
import com.tang.main.databinding.PopupWindowSelectCarBinding

import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * 车辆筛选弹窗
 */
class SelectCarPopupWindow(layoutInflater: LayoutInflater) : PopupWindow() {
    private val viewBinding: PopupWindowSelectCarBinding by lazy {
        PopupWindowSelectCarBinding.inflate(
            layoutInflater
        )
    }

    private val carAdapter by lazy { CarAdapter() }

    companion object {
        const val UNKNOWN_CAR = "1"
        const val ALL = "0"
    }

    fun initView(back: (CarPopData?) -> Unit) {
        contentView = viewBinding.root
        // The height set here holds only until showAsDropDown replaces it.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(null)
        isOutsideTouchable = false
        isFocusable = false
        viewBinding.root.setBackgroundColor(Color.parseColor("#80000000"))
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(viewBinding.root.context)
        viewBinding.recyclerView.adapter = carAdapter
        viewBinding.root.setOnClickListener {
            back(null)
            dismiss()
        }
        // Tapping the row that is already selected does nothing and leaves the popup open.
        carAdapter.setOnItemClickListener { _, _, position ->
            if (carAdapter.getItem(position)?.isSelect == true) {
                return@setOnItemClickListener
            }
            // At most one row stays selected, because every row is cleared before the tapped one
            // is marked.
            carAdapter.items?.forEach { data ->
                data.isSelect = false
            }
            carAdapter.getItem(position)?.isSelect = true
            carAdapter.notifyDataSetChanged()
            back(carAdapter.getItem(position))
            dismiss()
        }
    }

    override fun showAsDropDown(anchor: View) {
        // Fill the space between the anchor's bottom and the bottom of the screen
        val rect = Rect()
        anchor.getGlobalVisibleRect(rect)
        val context = anchor.context
        val screenHeight = PlayerUtils.getScreenHeight(context)
        val navigationBarHeight = PlayerUtils.getNavigationBarHeight(context)
        // For example, with a 2000 screen, an anchor bottom of 300 and a 100 navigation bar, the
        // height is 1600.
        height =
            if (PlayerUtils.hasNavigationBar(context)) screenHeight - rect.bottom - navigationBarHeight else screenHeight - rect.bottom
        // Zero turns off the popup's show and dismiss animation.
        animationStyle = 0
        super.showAsDropDown(anchor)
    }

    fun setData(data: List<CarPopData>?) {
        carAdapter.submitList(data)
    }
}
