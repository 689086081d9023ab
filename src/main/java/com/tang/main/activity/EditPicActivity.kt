/*
 * Loads one image from a path given in the intent and lets the user crop it with a drag-scale
 * overlay or apply a GL filter. Each result is kept as a step in an undo/redo history of bitmaps
 * with a cursor. A crop is applied right away in cropBitmap. A filter result arrives later through
 * the image view's GL callback, after commit() is called. Both paths drop any redo steps past the
 * cursor, append the new bitmap, move the cursor to it, close the bottom panel and redraw through
 * setImage. Saving writes the bitmap at the cursor to the camera folder only when the cursor has
 * moved off the original.
 */
package com.tang.main.activity

import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.seu.magicfilter.MagicEngine
import com.tang.common.base.BaseActivity
import com.tang.common.utils.QuickClick
import com.tang.common.utils.ToastUtils
import com.tang.core.data_cam.AddLocalFileEvent
import com.tang.core.data_cam.GetData
import com.tang.core.dialog.BtnMsgOkListener
import com.tang.core.dialog.PSMsgDialog
import com.tang.core.utils.ImageUtils
import com.tang.core.utils.StatusBarUtils
import com.tang.main.adapter.CropAdapter
import com.tang.main.adapter.FilterAdapter
import com.tang.main.data_cam.FilterData
import com.tang.main.databinding.ActivityEditPicBinding
import com.tang.main.utils.CamFileUtils
import com.tang.main.utils.GalleryUpdateUtils
import com.tang.res.TimeUtil
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.phone.FileUtils
import com.tang.utils.utils.thread.ThreadUtils
import com.tang.utils.utils.ui.ViewUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

class EditPicActivity : BaseActivity<ActivityEditPicBinding>() {

    override fun getViewBinding(): ActivityEditPicBinding {
        return ActivityEditPicBinding.inflate(layoutInflater)
    }

    /**
     * Read in initData and then used by the Glide load in initView.
     */
    private var imgPath: String? = null
    var deviceId: String? = null

    override fun initData() {
        super.initData()
        imgPath = intent.getStringExtra("imgPath")
        deviceId = intent.getStringExtra("deviceId")
        LogUtil.i("EditPic", "imgPath" + imgPath)
    }

    /**
     * Index 0 holds the loaded original, and later entries are crop or filter results. indexBitmap
     * is the cursor that the arrows, the OK button and save all read.
     */
    val tempBitmap = ArrayList<Bitmap>()//需要改变的图片列表
    var indexBitmap = 0//当前图片下标
    var cropAdapter: CropAdapter? = null
    var filterAdapter: FilterAdapter? = null
    /**
     * Decides what the OK button does and which list the bottom panel shows.
     */
    private var bottomType = 0// 0:crop 1:filter

    override fun initView() {
        super.initView()
        StatusBarUtils.setDarkStatusBar(mActivity)
        // The filter list drives this engine through setFilter, which changes only the preview on
        // ivImg.
        magicEngineIv =
            MagicEngine.Builder().build(mBinding.ivImg)

        // The load is asynchronous, so the history stays empty until onResourceReady appends the
        // original. setImage is posted so that it runs after ivImg has been laid out and has a
        // real width for the height calculation.
        Glide.with(this@EditPicActivity).asBitmap().load(imgPath)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    tempBitmap.add(resource)
                    indexBitmap = 0
                    mBinding.ivImg.post {
                        setImage()
                    }
                }
            })
        initListener()
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            //返回弹窗
            PSMsgDialog(mContext)
                .setTitle(getString(com.tang.res.R.string.the_operation_will_not_be_saved))
                .setMsgGone(true)
                .setBtnOkListener(object : BtnMsgOkListener {
                    override fun onBtnRightClick() {
                        finish()
                    }
                }).show()
        }
        mBinding.tvCrop.setOnClickListener {
            bottomType = 0
            refreshCrop(true)
        }
        mBinding.tvFilter.setOnClickListener {
            bottomType = 1
            refreshCrop(true)
        }
        mBinding.ivCropFilterClose.setOnClickListener {
            refreshCrop(false)
        }
        // Undo moves the cursor toward the original and stops at index 0 without changing the
        // list.
        mBinding.ivSaveBack.setOnClickListener {
            if (indexBitmap == 0) {
                return@setOnClickListener
            }
            indexBitmap--
            setImage()
        }
        mBinding.ivSaveNext.setOnClickListener {
            // Redo stops at the newest entry. Entries past the cursor stay until a new edit
            // replaces them.
            if (indexBitmap == tempBitmap.size - 1) {
                return@setOnClickListener
            }
            indexBitmap++
            setImage()
        }
        // In crop mode the crop is applied at once to the bitmap at the cursor. In filter mode
        // commit() only requests the filtered bitmap, and the history is updated later in the
        // setGLBack callback.
        QuickClick.setOnClickListener(mBinding.ivCropFilterOk, scopeProvider) {
            if (bottomType == 0) {
                val bitmap = tempBitmap[indexBitmap]
                cropBitmap(bitmap)
            } else {
                //保存当前bitmap缓存到列表中
                // 触发该回调后，对应的GLSurfaceView的queueEvent队列一定是空闲的，那么此时执行获取bitmap的事件必然是受到上次的滤镜changed影响的
                    mBinding.ivImg.commit()
            }
        }

        // The history changes are moved onto the UI thread, the same thread the click handlers
        // use, so the list and cursor are only changed there.
        mBinding.ivImg.setGLBack {
            // 滤镜
            ThreadUtils.runOnUiThread {
                // Drops redo entries before appending. Example: history [A,B,C] with the cursor at
                // 1 after one undo; a new filter removes C and appends D, giving [A,B,D] with the
                // cursor at 2.
                if (indexBitmap < tempBitmap.size) {
                    tempBitmap.subList(indexBitmap + 1, tempBitmap.size).clear()
                }
                tempBitmap.add(mBinding.ivImg.bitmap)
                indexBitmap = tempBitmap.size - 1

                refreshCrop(false)
                setImage()
            }
        }
        QuickClick.setOnClickListener(mBinding.ivTrue, scopeProvider) {
            showLoadingDialog()
            // A cursor of 0 means the original is shown, so nothing is written and the screen just
            // closes.
            if (indexBitmap != 0) {
                //保存到相册
                val bitmap = tempBitmap[indexBitmap]
                val path = File(
                    FileUtils.getCameraPath(),
                    "${TimeUtil.getNowTimeToUs()}_edit.png"
                )
                val err = ImageUtils().saveBitmapToPhoto(mContext, bitmap, path)
                ToastUtils.showToast(err.msg)
                // On failure the screen stays open and only the toast reports err.msg. On success
                // the file is recorded for this device, announced to listeners and added to the
                // gallery.
                if(err.isSuccess) {
                    //保存到本地文件中
                    CamFileUtils.saveCamFileToMMKV(path, deviceId)
                    //提示加入列表
                    EventBus.getDefault().post(AddLocalFileEvent(path.path))
                    //刷新相册
                    GalleryUpdateUtils.notifyGalleryUpdate(path, this@EditPicActivity)
                    finish()
                }
            } else {
                finish()
            }
            // This runs on both paths, including after finish() has been called.
            hideLoadingDialog()
        }
    }

    private fun cropBitmap(bitmap: Bitmap) {
        LogUtil.i(
            "EditPic",
            "裁剪图片,bitmapWidth" + bitmap.width + " height" + bitmap.height + " size" + bitmap.byteCount
        )
        // The rect's left and top are shifted by ivImg's own left and top below, so they are taken
        // relative to the image view before scaling.
        val clipRectF = mBinding.dragScaleView.rectF
        // 获取预览ImageView的宽度和高度
        val imageViewWidth = mBinding.ivImg.width
        val imageViewHeight = mBinding.ivImg.height

        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()

        // View pixels are scaled to bitmap pixels by the bitmap-to-view size ratio. Example: a
        // 1000 px wide view showing a 2000 px wide bitmap turns a 500 px wide rect into a 1000 px
        // wide crop, and a rect left of 100 (with ivImg.left 0) into x = 200.
        var newWidth = (clipRectF.width() / imageViewWidth * bitmapWidth).toInt()
        var newHeight = (clipRectF.height() / imageViewHeight * bitmapHeight).toInt()

        // 计算裁剪区域的左上角坐标
        var x = ((clipRectF.left - mBinding.ivImg.left) * (bitmapWidth / imageViewWidth)).toInt()
        var y = ((clipRectF.top - mBinding.ivImg.top) * (bitmapHeight / imageViewHeight)).toInt()

        //防止超出原图范围
        if (newWidth > bitmapWidth) {
            newWidth = bitmapWidth.toInt()
        }
        if (newHeight > bitmapHeight) {
            newHeight = bitmapHeight.toInt()
        }
        if (x < 0) {
            x = 0
        }
        if (y < 0) {
            y = 0
        }
        // Pulls the origin back so that origin plus size fits inside the bitmap. Example: width
        // 2000, newWidth 1000 and x 1200 give x = 1000.
        val newBitmap = Bitmap.createBitmap(
            bitmap,
            if (x > bitmapWidth.toInt() - newWidth) bitmapWidth.toInt() - newWidth else x,
            if (y > bitmapHeight.toInt() - newHeight) bitmapHeight.toInt() - newHeight else y,
            newWidth,
            newHeight
        )
        // Same history rule as the filter callback: redo entries are cut before the crop is
        // appended.
        if (indexBitmap < tempBitmap.size) {
            tempBitmap.subList(indexBitmap + 1, tempBitmap.size).clear()
        }
        tempBitmap.add(newBitmap)
        indexBitmap = tempBitmap.size - 1
        refreshCrop(false)
        setImage()
    }

    private fun setImage() {
        // With only the original in the history, the title is shown instead of the undo/redo
        // arrows.
        if (tempBitmap.size == 1) {
            ViewUtils.setVisible(0, mBinding.tvTitle)
            ViewUtils.setVisible(8, mBinding.ivSaveBack, mBinding.ivSaveNext)
        } else {
            ViewUtils.setVisible(8, mBinding.tvTitle)
            ViewUtils.setVisible(0, mBinding.ivSaveBack, mBinding.ivSaveNext)
        }
        // Both arrows are first reset to their active icons, then the one at an end of the history
        // is greyed out.
        mBinding.ivSaveBack.setImageResource(com.tang.res.R.mipmap.ic_filter_back)
        mBinding.ivSaveNext.setImageResource(com.tang.res.R.mipmap.ic_filter_forward)
        if (indexBitmap == 0) {
            mBinding.ivSaveBack.setImageResource(com.tang.res.R.mipmap.ic_filter_non_back)
        } else if (indexBitmap == tempBitmap.size - 1) {
            mBinding.ivSaveNext.setImageResource(com.tang.res.R.mipmap.ic_filter_non_forward)
        }
        val bitmap = tempBitmap[indexBitmap]
        // Keeps the bitmap's aspect ratio at the view's current width. Example: a 2000x1500 bitmap
        // in a 1000 px wide view gives a height of 750.
        val f = bitmap.height * (mBinding.ivImg.width / bitmap.width.toFloat())
        ViewUtils.setViewHeightPx(mBinding.ivImg, f.toInt())
        LogUtil.e("EditPic", "imageWidth:" + bitmap.width + ";imageHeight:" + bitmap.height)

        mBinding.ivImg.setImageBitmap(bitmap)
    }

    private fun refreshCrop(isShowCrop: Boolean) {
        // Opening the panel hides the top bar and the bottom buttons, so only the panel's OK and
        // close act on the image.
        if (isShowCrop) {
            //顶部状态栏隐藏
            ViewUtils.setVisible(8, mBinding.ivBack, mBinding.tvTitle).also {
                ViewUtils.setVisible(8, mBinding.tvFilter, mBinding.tvCrop, mBinding.ivTrue,mBinding.ivSaveBack, mBinding.ivSaveNext)
            }
            ViewUtils.setVisible(0, mBinding.clCropFilter)
            //裁剪
            ViewUtils.setViewHeightPx(mBinding.clImg, mBinding.ivImg.height)
            if (bottomType == 0) {
                mBinding.dragScaleView.visibility = View.VISIBLE
                mBinding.tvCropFilter.text = getString(com.tang.res.R.string.img_crop_menu)
                initCropAdapter()
                // The overlay is sized from the image view, height first, and its default ratio is
                // set only after its next layout.
                mBinding.dragScaleView.initScreenW_H(mBinding.ivImg.height, mBinding.ivImg.width)
                mBinding.dragScaleView.post {
                    mBinding.dragScaleView.initRatio(null)
                }
            } else {
                mBinding.dragScaleView.visibility = View.GONE
                mBinding.tvCropFilter.text = getString(com.tang.res.R.string.img_filter_menu)
                initFilterAdapter()
            }
        } else {
            //顶部状态栏显示
            ViewUtils.setVisible(0, mBinding.ivBack, mBinding.tvTitle).also {
                ViewUtils.setVisible(0, mBinding.tvFilter, mBinding.tvCrop, mBinding.ivTrue,mBinding.ivSaveBack, mBinding.ivSaveNext)
            }
            ViewUtils.setVisible(8, mBinding.clCropFilter, mBinding.dragScaleView)
        }
    }

    private fun initCropAdapter() {
        // The adapter is created once and reused. The layout manager and the list are set again
        // each time the panel opens.
        if (cropAdapter == null) {
            cropAdapter = CropAdapter().apply {
                setOnItemClickListener { adapter, view, position ->
                    val item = adapter.getItem(position)
                    // Keeps a single selection: every item is cleared, the tapped one is marked,
                    // and its ratio is passed to the overlay.
                    adapter.items.forEach {
                        it.setSelect(false)
                    }
                    item?.setSelect(true)
                    cropAdapter?.notifyDataSetChanged()
                    mBinding.dragScaleView.initRatio(item?.ratio)
                }
            }
        }
        mBinding.rvCropFilter.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvCropFilter.adapter = cropAdapter
        cropAdapter?.submitList(GetData.getCropData(this))
    }

    /**
     * Assigned in initView, before any filter click can use it.
     */
    private var magicEngineIv: MagicEngine? = null

    private fun initFilterAdapter() {
        if (filterAdapter == null) {
            filterAdapter = FilterAdapter().apply {
                setOnItemClickListener { adapter, view, position ->
                    val item = adapter.getItem(position)
                    // Same single-selection rule as the crop list. The chosen filter reaches the
                    // history only after OK triggers commit.
                    adapter.items.forEach {
                        it.setSelect(false)
                    }
                    item?.setSelect(true)
                    adapter.notifyDataSetChanged()
                    //切换滤镜
                    magicEngineIv?.setFilter(item?.getFilterType())
                }
            }
        }
        mBinding.rvCropFilter.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvCropFilter.adapter = filterAdapter
        filterAdapter?.submitList(FilterData.getFilterData(this))
    }
}
