/*
 * Shows a list of Banner items as swipeable pages in a ViewPager2, with a row of indicator dots,
 * and advances one page every five seconds. setImages hands the list to ImageSliderAdapter,
 * rebuilds the dots through IndicatorUtils and starts a single-thread scheduler. Each scheduler
 * tick posts the page change back to the UI thread. Every page selection updates the dots; once a
 * touch has begun, selections also resync currentPage and restart the timer. Detaching from the
 * window shuts the scheduler down.
 */
package com.tang.main.view.banner

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.tang.main.R
import com.tang.main.data_dalvalin.Banner
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var viewPager: ViewPager2
    private lateinit var indicatorLayout: LinearLayout
    /**
     * Created on the first setImages call and reused by later calls.
     */
    var adapter: ImageSliderAdapter?=null
    private var images: List<Banner> = emptyList()
    private var currentPage = 0
    /**
     * Keeps startAutoScroll from scheduling a second repeating task while one is active.
     */
    private var isAutoScrollRunning = false
    /**
     * Set on the first ACTION_DOWN; while true, onPageSelected resyncs currentPage and restarts
     * the timer.
     */
    private var isUserScrolling = false
    private val autoScrollInterval = 5000L // 5秒自动切换

    /**
     * Null when stopped; startAutoScroll makes a new executor in that case.
     */
    private var scheduler: ScheduledExecutorService? = null
    var indicatorUtils: IndicatorUtils?=null
    // 用于识别滑动手势的 GestureDetector
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returns true only when the fling is more horizontal than vertical; for example,
        // velocityX -1200 and velocityY 300 give true.
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // 处理滑动手势，判断是水平滑动还是垂直滑动
            return abs(velocityX) > abs(velocityY)  // 如果水平滑动速度大于垂直滑动速度，则认为是水平滑动
        }
    })

    init {
        initView()
    }

    private fun initView() {
        // 使用 LayoutInflater 加载布局
        val view = LayoutInflater.from(context).inflate(R.layout.view_banner, this, true)

        viewPager = view.findViewById(R.id.viewPager)
        indicatorLayout = view.findViewById(R.id.indicatorLayout)

        // 设置 ViewPager2 页面变化监听器
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Before the first setImages call indicatorUtils is null, and the dot update is
                // skipped.
                indicatorUtils?.setCurrentIndicator(position)

                // 当用户滑动时更新当前页并重置自动滚动
                if (isUserScrolling) {
                    // Aligns the auto-scroll counter with the page the user chose, so the next
                    // tick moves on from there.
                    currentPage = position
                    resetAutoScroll()  // 重置自动滚动
                }
            }
        })
    }

    // 设置图片并初始化断点
    fun setImages(imageList: List<Banner>) {
        images = imageList
        if (adapter==null) {
            adapter = ImageSliderAdapter()
            viewPager.adapter = adapter
        }
        adapter?.submitList(imageList)
        // 初始化 IndicatorUtils
        if (indicatorUtils==null) {
            indicatorUtils = IndicatorUtils()
        }
        // The dots are rebuilt to match images.size on every call, and the first dot is
        // highlighted.
        indicatorUtils?.setupIndicator(context, indicatorLayout, images.size)
        indicatorUtils?.setCurrentIndicator(0)
        // 启动自动切换
        startAutoScroll()
    }

    // 启动自动切换
    private fun startAutoScroll() {
        // A new executor is needed after stopAutoScroll has shut the old one down and cleared it.
        if (scheduler == null || scheduler!!.isShutdown) {
            scheduler = Executors.newSingleThreadScheduledExecutor()
        }

        // 每隔5秒切换图片
        if (!isAutoScrollRunning) {
            isAutoScrollRunning = true
            // The first tick comes after 5000 ms and then every 5000 ms. Ticks run on the executor
            // thread, so post hands the page change to the UI thread.
            scheduler?.scheduleAtFixedRate(
                {
                    post {
                        if (images.isNotEmpty()) {
                            // Wraps around at the end; with 3 images, page 2 becomes (2+1)%3 = 0
                            // and scrolls back to the first page.
                            currentPage = (currentPage + 1) % images.size
                            viewPager.setCurrentItem(currentPage, true)
                        }
                    }
                },
                autoScrollInterval,
                autoScrollInterval,
                TimeUnit.MILLISECONDS
            )
        }
    }

    // 停止自动切换
    private fun stopAutoScroll() {
        scheduler?.let {
            if (!it.isShutdown) {
                // shutdownNow cancels the repeating task. Clearing isAutoScrollRunning lets the
                // next startAutoScroll schedule again.
                it.shutdownNow()
                scheduler = null
                isAutoScrollRunning = false
            }
        }
    }

    // 重置自动滚动
    private fun resetAutoScroll() {
        // Restarting the timer means the next auto-advance comes a full interval after the user's
        // selection.
        stopAutoScroll()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the background scheduler thread once the view leaves the window.
        stopAutoScroll()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)  // 让 GestureDetector 处理触摸事件
        // Returning true consumes every touch event that reaches this view.
        return true
    }

    // 拦截父布局的滑动事件
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Marks the gesture as user-driven and asks ancestors not to take over its events.
                isUserScrolling = true
                requestDisallowInterceptTouchEvent(true)  // 请求父布局不拦截事件
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Gives interception control back to ancestors when the gesture ends.
                requestDisallowInterceptTouchEvent(false)  // 事件结束后允许父布局接收事件
            }

            MotionEvent.ACTION_MOVE -> {
                // Intercepts only when the detector reports it handled the event; otherwise the
                // FrameLayout default applies.
                if (gestureDetector.onTouchEvent(ev)) {
                    // 如果是水平滑动，拦截事件
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
