/*
 * Renders GPS-driven watermark overlays as bitmaps and writes composited per-second frames to WebP
 * files. A caller first passes a Context to init. Each draw method then builds its Paint objects
 * once in fields, reapplies size-dependent widths and text sizes for the given waterMultiple, and
 * draws into a new bitmap clipped to a circle or filled as a panel. getPng is the main path: for
 * each second in a time range it looks up a GPS index, asks drawLine, drawSpeed and drawAltitude
 * for their pieces on a thread pool, places them on a video-sized frame and saves it through
 * saveBitmapToPng. The pool threads share the cached Paints and the GpsInfo list, so the three
 * draw methods getPng calls are synchronized on this instance, and resetMode and clean drop cached
 * Paints so later calls rebuild them.
 */
package com.tang.main.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.tang.common.utils.KVUtils
import com.tang.core.data_cam.GpsInfo
import com.tang.core.utils.CoreUtils
import com.tang.core.utils.ValueConversionUtils
import com.tang.res.R
import com.tang.utils.utils.log.LogUtil
import com.tang.utils.utils.phone.FileUtils
import com.tang.utils.utils.ui.UIUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.Future

class DrawMapUtils {

    /**
     * Log tag for the exception caught in drawLine.
     */
    val TAG = "DrawMapUtils"

    /**
     * Set by init and cleared by clean; while it is null, drawLine returns null and every init*
     * method leaves its Paints unbuilt.
     */
    var mContext: Context? = null

    /**
     * Paints for drawLine, built once by initPaint; their colors are fixed at creation, while
     * stroke widths and text size are reset on each call.
     */
    private var paintBg: Paint? = null
    private var paintBg1: Paint? = null
    private var gridPaint: Paint? = null
    private var paint: Paint? = null
    private var paintGray: Paint? = null
    private var textPaint: Paint? = null
    private var arrowPaint: Paint? = null

    /**
     * Base side of the square track bitmap in pixels before scaling by waterMultiple; dealData
     * reads this field, not the scaled local in drawLine.
     */
    private val bitmapHeight = 300

    /**
     * Base span the track is fitted into, leaving (300 - 200) / 2 = 50 pixels of margin on each
     * side of the 300-pixel bitmap.
     */
    private val orbitHeight = 200

    /**
     * Must run before any draw call, since Paint colors and the heading text come from this
     * Context's resources.
     */
    fun init(mContext: Context) {
        this.mContext = mContext
    }

    /**
     * Rewrites watermarkZoomX and watermarkZoomY on every GpsInfo in place and returns the same
     * list. It finds the min and max of mapX and mapY (null counts as 0), scales by 200 over the
     * larger span so the aspect ratio is kept, shifts by 50 and multiplies by waterMultiple.
     * Example: mapX 10..60 and mapY 20..40 give zoom 50 and percent 4; the point (60, 40) becomes
     * (200, 80), then (250, 130), and at waterMultiple 1.5 lands at (375, 195) inside a 450-pixel
     * bitmap.
     */
    private fun dealData(list: ArrayList<GpsInfo>, waterMultiple: Double? = 1.0): ArrayList<GpsInfo> {
        var mixX = 0f
        var mixY = 0f
        var maxX = 0f
        var maxY = 0f
        for (i in list.indices) {
            val gPSInfo = list[i]
            // The first point seeds both bounds so the min and max are not pinned to 0.
            if (i == 0) {
                mixX = gPSInfo.mapX ?: 0f
                mixY = gPSInfo.mapY ?: 0f
                maxX = gPSInfo.mapX ?: 0f
                maxY = gPSInfo.mapY ?: 0f
            } else {
                mixX = Math.min(mixX, gPSInfo.mapX ?: 0f)
                mixY = Math.min(mixY, gPSInfo.mapY ?: 0f)
                maxX = Math.max(maxX, gPSInfo.mapX ?: 0f)
                maxY = Math.max(maxY, gPSInfo.mapY ?: 0f)
            }
        }

        // A single point, or a list of identical points, gives a span of 0; using 1 avoids
        // dividing by zero and puts every point at 50 * waterMultiple on both axes.
        var zoom = Math.max(maxX - mixX, maxY - mixY)
        if (zoom == 0f) {
            zoom = 1f
        }
        val percent = (orbitHeight.toFloat()) / zoom
        for (gPSInfo in list) {
            gPSInfo.watermarkZoomX = (gPSInfo.mapX ?: 0f) - mixX
            gPSInfo.watermarkZoomY = (gPSInfo.mapY ?: 0f) - mixY

            gPSInfo.watermarkZoomX = (gPSInfo.watermarkZoomX ?: 0f) * percent
            gPSInfo.watermarkZoomY = (gPSInfo.watermarkZoomY ?: 0f) * percent

            // Integer division of the two Int fields gives exactly 50; Canvas Y grows downward, so
            // larger mapY values are drawn lower.
            gPSInfo.watermarkZoomX = (gPSInfo.watermarkZoomX ?: 0f) + (bitmapHeight - orbitHeight) / 2

            gPSInfo.watermarkZoomY = (gPSInfo.watermarkZoomY ?: 0f) + (bitmapHeight - orbitHeight) / 2

            gPSInfo.watermarkZoomX = (gPSInfo.watermarkZoomX ?: 0f) * (waterMultiple ?: 1.0).toFloat()
            gPSInfo.watermarkZoomY = (gPSInfo.watermarkZoomY ?: 0f) * (waterMultiple ?: 1.0).toFloat()
        }
        return list
    }

    /**
     * Synchronized because getPng calls it from several pool threads, and each call mutates both
     * the list through dealData and the shared Paints. Returns a square of side 300 *
     * waterMultiple with the track up to index seconds in the main color, the rest in gray, a
     * heading label and a marker. Any exception, such as seconds outside the list, is logged and
     * yields null. hasAngle picks a rotated arrow over a plain dot.
     */
    @Synchronized
    fun drawLine(listGpsInfo: ArrayList<GpsInfo>, seconds: Int, waterMultiple: Double? = 1.0, hasAngle: Boolean): Bitmap? {
        if (mContext == null) return null
        try {
            // This local shadows the field; at waterMultiple 1.5 the side is 450, which matches
            // the coordinates dealData scaled by the same factor.
            val bitmapHeight = (bitmapHeight * (waterMultiple ?: 1.0)).toInt()//边长
            val txtY = (60f * (waterMultiple ?: 1.0)).toFloat()
            val bgArrowSize = (20f * (waterMultiple ?: 1.0)).toFloat()
            val arrowSize = (14f * (waterMultiple ?: 1.0)).toFloat()
            val bg1StrokeWidth = (2f * (waterMultiple ?: 1.0)).toFloat()
            val arrowRadius = (10f * (waterMultiple ?: 1.0)).toFloat()

            dealData(listGpsInfo, waterMultiple)
            initPaint(waterMultiple)

            val bitmap = Bitmap.createBitmap(bitmapHeight, bitmapHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // Clipping to the inscribed circle before anything is drawn keeps the grid, track and
            // marker inside the round face.
            val path = Path()
            path.addCircle(bitmapHeight.toFloat() / 2, bitmapHeight.toFloat() / 2, (bitmapHeight.toFloat()) / 2, Path.Direction.CCW)
            canvas.clipPath(path)

            canvas.drawCircle((bitmapHeight.toFloat()) / 2, (bitmapHeight.toFloat()) / 2, (bitmapHeight.toFloat()) / 2, paintBg!!)

            // Grid lines every 30 * waterMultiple pixels starting at 0; at side 300 that gives ten
            // lines per axis at 0, 30, ..., 270.
            val gap = (30 * (waterMultiple ?: 1.0)).toInt()
            for (i in 0 until bitmapHeight step gap) {
                canvas.drawLine(i.toFloat(), 0f, i.toFloat(), bitmapHeight.toFloat(), gridPaint!!)
            }

            for (i in 0 until bitmapHeight step gap) {
                canvas.drawLine(0f, i.toFloat(), bitmapHeight.toFloat(), i.toFloat(), gridPaint!!)
            }
            // The ring radius is inset by 2 * waterMultiple, half of paintBg1's 4 * waterMultiple
            // stroke, so the stroke's outer edge lands exactly on the clip circle.
            canvas.drawCircle((bitmapHeight.toFloat()) / 2, (bitmapHeight.toFloat()) / 2, (bitmapHeight.toFloat()) / 2 - bg1StrokeWidth, paintBg1!!)

            //划线
            val path1 = Path()
            // Traveled part covers indices 0..seconds inclusive; a negative seconds leaves this
            // path empty, and the next listGpsInfo[seconds] then throws, which the catch turns
            // into null.
            if (seconds >= 0) {
                for (i in 0 .. seconds) {
                    if (i == 0) {
                        path1.moveTo(listGpsInfo[i].watermarkZoomX ?: 0f, listGpsInfo[i].watermarkZoomY ?: 0f)
                    } else {
                        path1.lineTo(listGpsInfo[i].watermarkZoomX ?: 0f, listGpsInfo[i].watermarkZoomY ?: 0f)
                    }
                }
            }
            canvas.drawPath(path1, paint!!)

            //剩余的线
            val path2 = Path()
            // The remaining part starts at the current point so the gray line joins the colored
            // one without a gap; the first lineTo repeats that point.
            path2.moveTo(listGpsInfo[seconds].watermarkZoomX ?: 0f, listGpsInfo[seconds].watermarkZoomY ?: 0f)
            for (i in seconds until listGpsInfo.size) {
                path2.lineTo(listGpsInfo[i].watermarkZoomX ?: 0f, listGpsInfo[i].watermarkZoomY ?: 0f)
            }
            canvas.drawPath(path2, paintGray!!)

            //画度数
            val angleStr = ValueConversionUtils.positionStr(mContext!!, listGpsInfo[seconds].angle.toInt())
            val txtWidth = textPaint?.measureText(angleStr)?.toInt() ?: 0
            canvas.drawText(angleStr ?: "", bitmapHeight.toFloat() / 2 - txtWidth / 2, txtY, textPaint!!)

            //画箭头
            val point1X = listGpsInfo[seconds].watermarkZoomX ?: 0f
            val point1Y = listGpsInfo[seconds].watermarkZoomY ?: 0f
            // Arrow outline: a tip bgArrowSize above the point, back corners arrowSize to the left
            // and right and below, and a notch at the point itself, giving an upward-pointing head
            // before rotation.
            if (hasAngle) {
                val path3 = Path()
                path3.moveTo(point1X, point1Y - bgArrowSize)
                path3.lineTo(point1X - arrowSize, point1Y + arrowSize)
                path3.lineTo(point1X, point1Y)
                path3.lineTo(point1X + arrowSize, point1Y + arrowSize)
                path3.close()
                val matrix = Matrix()
                val point1XX = point1X
                val point1XY = point1Y - arrowSize
                val point1XZ = point1X + arrowSize
                val point1YX = point1X - arrowSize
                // Rotation pivot: pointX reduces to point1X, and pointY mixes bgArrowSize with the
                // coordinates. At waterMultiple 1 with point1Y 150 it is (20 + 150 + 136 + 136) /
                // 3 ≈ 147.3, a few pixels above the point.
                val pointX = (point1XX + point1XZ + point1YX) / 3
                val pointY = (bgArrowSize + point1Y + point1XY + point1XY) / 3
                // Positive degrees turn clockwise on the y-down canvas, so an angle of 90 makes
                // the upward arrow point right.
                matrix.setRotate(listGpsInfo[seconds].angle, pointX, pointY)
                path3.transform(matrix)
                canvas.drawPath(path3, arrowPaint!!)
            } else {
                canvas.drawCircle(point1X, point1Y, arrowRadius, arrowPaint!!)
            }
            return bitmap
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
        }
        return null
    }

    /**
     * Builds each Paint once while mContext is set. Colors are chosen at creation, but stroke
     * widths and text size are reapplied on every call because waterMultiple can differ between
     * calls. Example: at waterMultiple 2 the track strokes become 16 pixels wide and the text 56
     * pixels.
     */
    private fun initPaint(waterMultiple: Double? = 1.0) {
        if (mContext == null) return

        if (paintBg == null) {
            paintBg = Paint(Paint.ANTI_ALIAS_FLAG)
            paintBg?.style = Paint.Style.FILL
            paintBg?.color = (mContext!!.resources?.getColor(R.color.color_80000000) ?: 0xFF000000).toInt()
        }

        if (paintBg1 == null) {
            paintBg1 = Paint(Paint.ANTI_ALIAS_FLAG)
            paintBg1?.style = Paint.Style.STROKE
            paintBg1?.color = (mContext!!.resources?.getColor(R.color.color_80ffffff) ?: 0xFF000000).toInt()
        }
        paintBg1?.strokeWidth = 4f * (waterMultiple ?: 1.0).toFloat()

        if (gridPaint == null) {
            gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            gridPaint?.style = Paint.Style.STROKE
            gridPaint?.color = (mContext!!.resources?.getColor(R.color.tran_white_10) ?: 0xFF000000).toInt()
        }
        gridPaint?.strokeWidth = 2f * (waterMultiple ?: 1.0).toFloat()

        if (paint == null) {
            paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint?.style = Paint.Style.STROKE
            paint?.color = (mContext!!.resources?.getColor(R.color.color_dabf54) ?: 0xFFFFFF00).toInt()
        }
        paint?.strokeWidth = 8f * (waterMultiple ?: 1.0).toFloat()

        if (paintGray == null) {
            paintGray = Paint(Paint.ANTI_ALIAS_FLAG)
            paintGray?.isAntiAlias = true
            paintGray?.style = Paint.Style.STROKE
            paintGray?.color = (mContext!!.resources?.getColor(R.color.color_444444) ?: 0xFF888888).toInt()
        }
        paintGray?.strokeWidth = 8f * (waterMultiple ?: 1.0).toFloat()

        if (textPaint == null) {
            textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            textPaint?.color = mContext!!.resources.getColor(R.color.white)
        }
        textPaint?.textSize = 28f * (waterMultiple ?: 1.0).toFloat()

        if (arrowPaint == null) {
            arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            arrowPaint?.color = mContext?.resources?.getColor(R.color.color_6ff8a0) ?: 0xFF00FF00.toInt()
            arrowPaint?.style = Paint.Style.FILL
        }
    }

    /**
     * Base side of the speed gauge bitmap, scaled by waterMultiple in drawSpeed.
     */
    private var speedHeight = 200
    private var bgPaint: Paint? = null
    private var bgPaint1: Paint? = null
    private var speedTxtPaint: Paint? = null
    private var speedTxtPaint1: Paint? = null
    private var progressPaint: Paint? = null
    /**
     * Reused oval bounds for the progress arc, reset on every drawSpeed call.
     */
    private var rectFProgress: RectF? = null

    /**
     * Same build-once pattern as initPaint. progressPaint's color depends on the
     * KEY_MODE_WATERMARK setting, read only when the Paint is created: mode 1 gives color_dd7945
     * and any other value gives color_6ff8a0. A mode change therefore takes effect only after
     * resetMode nulls it.
     */
    private fun initPaintSpeed(waterMultiple: Double? = 1.0) {
        if (mContext == null) return

        if (bgPaint == null) {
            bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            bgPaint?.style = Paint.Style.FILL
            bgPaint?.color = (mContext!!.resources?.getColor(R.color.tran_gray_80) ?: 0xFF000000).toInt()
        }
        if (bgPaint1 == null) {
            bgPaint1 = Paint(Paint.ANTI_ALIAS_FLAG)
            bgPaint1?.style = Paint.Style.STROKE
            bgPaint1?.color = (mContext!!.resources?.getColor(R.color.tran_white_90) ?: 0xFFFFFFFF).toInt()
        }
        bgPaint1?.strokeWidth = 8f * (waterMultiple ?: 1.0).toFloat()

        if (speedTxtPaint == null) {
            speedTxtPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            speedTxtPaint?.color = mContext!!.resources.getColor(R.color.tran_white_90)
        }
        speedTxtPaint?.textSize = 40f * (waterMultiple ?: 1.0).toFloat()
        
        if (speedTxtPaint1 == null) {
            speedTxtPaint1 = Paint(Paint.ANTI_ALIAS_FLAG)
            speedTxtPaint1?.color = mContext!!.resources.getColor(R.color.tran_white_90)
        }
        speedTxtPaint1?.textSize = 25f * (waterMultiple ?: 1.0).toFloat()
        
        if (progressPaint == null) {
            progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            val mode = KVUtils.get().getInt("KEY_MODE_WATERMARK", 1)
            if (mode == 1) {
                progressPaint?.color = mContext!!.resources.getColor(R.color.color_dd7945)
            } else {
                progressPaint?.color = mContext!!.resources.getColor(R.color.color_6ff8a0)
            }
            progressPaint?.style = Paint.Style.STROKE
        }
        progressPaint?.strokeWidth = 15f * (waterMultiple ?: 1.0).toFloat()
    }

    /**
     * Synchronized for the same reason as drawLine. Draws a round gauge with the speed at index
     * seconds, converted from knots and truncated to a whole number, its unit below, and an arc
     * whose sweep follows km/h even when the label reads MPH. It has no try/catch, so an index
     * outside the list, or Paints dropped by clean, throws to the caller.
     */
    @Synchronized
    fun drawSpeed(listGpsInfo: ArrayList<GpsInfo>, seconds: Int, waterMultiple: Double? = 1.0, speedIsKMH: Boolean): Bitmap {
        val speedHeight = (speedHeight * (waterMultiple ?: 1.0)).toInt()//边长
        val txtY = (20f * (waterMultiple ?: 1.0)).toFloat()
        val txtY1 = (60f * (waterMultiple ?: 1.0)).toFloat()
        initPaintSpeed(waterMultiple)

        val bitmap = Bitmap.createBitmap(speedHeight, speedHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val path = Path()
        path.addCircle(speedHeight.toFloat() / 2, speedHeight.toFloat() / 2, (speedHeight.toFloat()) / 2, Path.Direction.CCW)
        canvas.clipPath(path)
        canvas.drawCircle((speedHeight.toFloat()) / 2, (speedHeight.toFloat()) / 2, (speedHeight.toFloat()) / 2, bgPaint!!)
        // The ring is inset by a fixed 4 pixels that does not scale with waterMultiple.
        canvas.drawCircle((speedHeight.toFloat()) / 2, (speedHeight.toFloat()) / 2, (speedHeight.toFloat()) / 2 - 4, bgPaint1!!)

        val speedStr = if (speedIsKMH) {
            CoreUtils.knotsToKmh(listGpsInfo[seconds].speed ?: 0f).toInt().toString()
        } else {
            CoreUtils.knotsToMph(listGpsInfo[seconds].speed ?: 0f).toInt().toString()
        }
        val unitStr = if (speedIsKMH) "KMH" else "MPH"
        val speedStr2strWidth = speedTxtPaint?.measureText(speedStr)?.toInt() ?: 0
        // The number's baseline sits 20 * waterMultiple below the center and the unit's 60 *
        // waterMultiple below, each centered by its measured width.
        canvas.drawText(speedStr, (speedHeight.toFloat()) / 2 - speedStr2strWidth / 2, (speedHeight.toFloat()) / 2 + txtY, speedTxtPaint!!)

        val speedStr1strWidth = speedTxtPaint1?.measureText(unitStr)?.toInt() ?: 0
        canvas.drawText(unitStr, (speedHeight.toFloat()) / 2 - speedStr1strWidth / 2, (speedHeight.toFloat()) / 2 + txtY1, speedTxtPaint1!!)

        if (rectFProgress == null) {
            rectFProgress = RectF()
        }
        // Arc bounds are inset by txtY, that is 20 * waterMultiple, on every side.
        rectFProgress?.set(txtY, txtY, (speedHeight.toFloat()) - txtY, (speedHeight.toFloat()) - txtY)
        // The sweep starts at 90 degrees, the bottom of the oval, and grows clockwise in
        // proportion to km/h over 160: 80 km/h sweeps 180 degrees and 160 km/h closes the ring.
        canvas.drawArc(rectFProgress!!, 90f, (CoreUtils.knotsToKmh(listGpsInfo[seconds].speed ?: 0f).toInt() / 160f) * 360f, false, progressPaint!!)
        return bitmap
    }

    /**
     * Paints for drawG; unlike the other groups, their widths and sizes are fixed and do not
     * follow waterMultiple.
     */
    private var gBgPaint: Paint? = null
    private var gBgPaint1: Paint? = null
    private var gTxtPaint: Paint? = null
    private var gTxtPaint1: Paint? = null
    private var gBgPaint2: Paint? = null
    private var gBgPaint3: Paint? = null

    /**
     * gBgPaint2's color follows KEY_MODE_WATERMARK the same way as progressPaint, and is likewise
     * rebuilt only after resetMode or clean.
     */
    private fun initPaintG() {
        if (mContext == null) return

        if (gBgPaint == null) {
            gBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            gBgPaint?.style = Paint.Style.FILL
            gBgPaint?.color = mContext!!.resources.getColor(R.color.tran_black_50)
        }
        if (gBgPaint1 == null) {
            gBgPaint1 = Paint(Paint.ANTI_ALIAS_FLAG)
            gBgPaint1?.style = Paint.Style.STROKE
            gBgPaint1?.strokeWidth = 6f
            gBgPaint1?.color = mContext!!.resources.getColor(R.color.tran_white_90)
        }

        if (gTxtPaint == null) {
            gTxtPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            gTxtPaint?.color = mContext!!.resources.getColor(R.color.tran_white_90)
        }
        gTxtPaint?.textSize = 25f

        if (gTxtPaint1 == null) {
            gTxtPaint1 = Paint(Paint.ANTI_ALIAS_FLAG)
            gTxtPaint1?.color = mContext!!.resources.getColor(R.color.tran_white_90)
        }
        gTxtPaint1?.textSize = 25f

        if (gBgPaint2 == null) {
            gBgPaint2 = Paint(Paint.ANTI_ALIAS_FLAG)
            val mode = KVUtils.get().getInt("KEY_MODE_WATERMARK", 1)
            if (mode == 1) {
                gBgPaint2?.color = mContext!!.resources.getColor(R.color.color_dd7945)
            } else {
                gBgPaint2?.color = mContext!!.resources.getColor(R.color.color_6ff8a0)
            }
            gBgPaint2?.style = Paint.Style.STROKE
            gBgPaint2?.strokeWidth = 10f
        }

        if (gBgPaint3 == null) {
            gBgPaint3 = Paint(Paint.ANTI_ALIAS_FLAG)
            gBgPaint3?.style = Paint.Style.FILL
            gBgPaint3?.color = mContext!!.resources.getColor(R.color.tran_gray_80)
        }
    }

    /**
     * Fixed side of the G dial bitmap in pixels.
     */
    private var gHeight = 160

    /**
     * Has no synchronization, unlike the other draw methods, and getPng does not call it. Builds a
     * fixed 160-pixel dial: a dark fill, a gray inner disk of radius 160 / 3 ≈ 53, an outer ring,
     * the text "0.0" above "G", and finally the colored ring on the inner disk's edge.
     */
    fun drawG(listGpsInfo: ArrayList<GpsInfo>, seconds: Int): Bitmap {
        initPaintG()

        val bitmapHeight: Int = gHeight

        val bitmap = Bitmap.createBitmap(bitmapHeight, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val path = Path()
        path.addCircle(bitmapHeight.toFloat() / 2, bitmapHeight.toFloat() / 2, (bitmapHeight.toFloat()) / 2, Path.Direction.CCW)
        canvas.clipPath(path)
        canvas.drawCircle(bitmapHeight.toFloat() / 2, bitmapHeight.toFloat() / 2, (bitmapHeight.toFloat()) / 2, gBgPaint!!)
        canvas.drawCircle(bitmapHeight.toFloat() / 2, bitmapHeight.toFloat() / 2, (bitmapHeight.toFloat()) / 3, gBgPaint3!!)
        canvas.drawCircle(bitmapHeight.toFloat() / 2, bitmapHeight.toFloat() / 2, (bitmapHeight.toFloat()) / 2 - 3, gBgPaint1!!)

        var txtWidth = gTxtPaint?.measureText("0.0")?.toInt() ?: 0
        canvas.drawText("0.0", bitmapHeight.toFloat() / 2 - txtWidth / 2, bitmapHeight.toFloat() / 2 + 5f, gTxtPaint!!)
        txtWidth = gTxtPaint1?.measureText("G")?.toInt() ?: 0
        canvas.drawText("G", bitmapHeight.toFloat() / 2 - txtWidth / 2, bitmapHeight.toFloat() / 2 + 30f, gTxtPaint1!!)
        canvas.drawCircle(bitmapHeight.toFloat() / 2, bitmapHeight.toFloat() / 2, (bitmapHeight.toFloat()) / 3, gBgPaint2!!)
        return bitmap
    }

    /**
     * Paints and base sizes for drawAltitude; altitudeWight is passed as the bitmap width and
     * altitudeHeight as its height, both scaled by waterMultiple.
     */
    var altitudeTxtPaint1: Paint? = null
    var altitudeTxtPaint2: Paint? = null
    var altitudeBgPaint: Paint? = null
    var altitudeHeight = 160
    var altitudeWight = 190

    /**
     * Same build-once pattern; only the two text sizes track waterMultiple.
     */
    private fun initPaintAltitude(waterMultiple: Double? = 1.0) {
        if (mContext == null) return

        if (altitudeBgPaint == null) {
            altitudeBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            altitudeBgPaint?.style = Paint.Style.FILL
            altitudeBgPaint?.color = mContext!!.resources.getColor(R.color.tran_black_50)
        }

        if (altitudeTxtPaint1 == null) {
            altitudeTxtPaint1 = Paint(Paint.ANTI_ALIAS_FLAG)
            altitudeTxtPaint1?.color = mContext!!.resources.getColor(R.color.color_FAEF61)
        }
        altitudeTxtPaint1?.textSize = 25f * (waterMultiple ?: 1.0).toFloat()

        if (altitudeTxtPaint2 == null) {
            altitudeTxtPaint2 = Paint(Paint.ANTI_ALIAS_FLAG)
            altitudeTxtPaint2?.color = mContext!!.resources.getColor(R.color.white)
        }
        altitudeTxtPaint2?.textSize = 30f * (waterMultiple ?: 1.0).toFloat()
    }

    /**
     * Synchronized like the other per-frame draws. Returns null when the Context or Paints are
     * missing, or when no point in the whole list has an altitude, so one altitude anywhere
     * enables the panel for every second. Otherwise it draws a 190 by 160 panel, scaled, with two
     * labels on the left, an icon under each label, and the current and rising altitudes
     * right-aligned.
     */
    @Synchronized
    fun drawAltitude(listGpsInfo: ArrayList<GpsInfo>, seconds: Int, waterMultiple: Double? = 1.0): Bitmap? {
        initPaintAltitude(waterMultiple)
        if (mContext == null || altitudeTxtPaint1 == null){
            return null
        }
        var isHasAltitude = false
        for (i in listGpsInfo) {
            if (i.altitude != null) {
                isHasAltitude = true
                break
            }
        }
        if (!isHasAltitude) {
            return null
        }

        val bitmapHeight: Int = (altitudeHeight * (waterMultiple ?: 1.0)).toInt()//边长
        val bitmapWight: Int = (altitudeWight * (waterMultiple ?: 1.0)).toInt()//边长
        val margin = (10f * (waterMultiple ?: 1.0)).toFloat()
        val icoY = (35 * (waterMultiple ?: 1.0)).toFloat()
        val txtY1 = (110 * (waterMultiple ?: 1.0)).toFloat()
        val txtY2 = (70 * (waterMultiple ?: 1.0)).toFloat()
        val txtY3 = (140 * (waterMultiple ?: 1.0)).toFloat()
        val gpsInfo: GpsInfo = listGpsInfo[seconds]
        val bitmap = Bitmap.createBitmap(bitmapWight, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgColor = mContext?.resources?.getColor(R.color.tran_black_20)
        // The background is a flat color fill; altitudeBgPaint is not used for it.
        canvas.drawColor(bgColor!!)
        val text = UIUtils.getResources().getString(R.string.current_altitude)
        canvas.drawText(text, margin, icoY, altitudeTxtPaint1!!)

        // A missing current altitude prints just "m".
        var altitudeStr = "${gpsInfo.altitude ?: ""}m"
        var txtWidth = altitudeTxtPaint2?.measureText(altitudeStr)?.toInt() ?: 0
        canvas.drawText(altitudeStr, bitmapWight - txtWidth - margin, txtY2, altitudeTxtPaint2!!)

        // The icon is decoded and scaled anew on each call, by the same factor as the panel.
        val icoOrigin = BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.data_icon_rta)
        val matrix = Matrix()
        matrix.postScale((waterMultiple ?: 1.0).toFloat(), (waterMultiple ?: 1.0).toFloat()) //长和宽放大缩小的比例
        val ico = Bitmap.createBitmap(icoOrigin, 0, 0, icoOrigin.width, icoOrigin.height, matrix, true)
        canvas.drawBitmap(ico, margin, icoY, altitudeTxtPaint1!!)

        val text2 = UIUtils.getResources().getString(R.string.rising_altitude)
        canvas.drawText(text2, margin, txtY1, altitudeTxtPaint1!!)

        // Rising altitude: the loop walks back from seconds to the most recent point whose
        // altitude differs from the current one, then takes the absolute difference. Example:
        // altitudes 100, 100, 102, 102, 102 with seconds 4 check indices 4, 3 and 2, stop at 1 and
        // show 2.0m; if no earlier value differs, the result is 0.0m.
        var altitude0 = gpsInfo.altitude
        for (i in seconds downTo 0) {
            if (gpsInfo.altitude != listGpsInfo[i].altitude) {
                altitude0 = listGpsInfo[i].altitude
                break
            }
        }
        // String.format uses the default locale, so the decimal separator may be a comma.
        var altitudeStr2 = "${String.format("%.1f",Math.abs((altitude0 ?: 0f) - (gpsInfo.altitude ?: 0f)))}m"
        txtWidth = altitudeTxtPaint2?.measureText(altitudeStr2)?.toInt() ?: 0
        canvas.drawText(altitudeStr2, bitmapWight - txtWidth - margin, txtY3, altitudeTxtPaint2!!)
        canvas.drawBitmap(ico, margin, txtY1, altitudeTxtPaint1!!)
        return bitmap
    }

    /**
     * Drops the two mode-colored Paints so the next initPaintSpeed and initPaintG read
     * KEY_MODE_WATERMARK again.
     */
    fun resetMode() {
        progressPaint = null
        gBgPaint2 = null
    }


    /**
     * Describes one saved frame: getPng sets path to the saved file, overlay to "0", between to
     * the second index and type to -1, and leaves value and value1 null.
     */
    class LocalPng(var path: String,
                   var overlay: String,
                   var between: Int,
                   var type: Int,
                   var value: String? = null,
                   var value1: String? = null
                   ) {

    }

    /**
     * Renders one full-frame overlay per whole second from startTime / 1000 to endTime / 1000
     * inclusive, so startTime 2500 and endTime 5000 give seconds 2 to 5, four frames. The draw
     * methods use mContext rather than the context argument, so init must still have run. The
     * frames are drawn in parallel and returned sorted by second.
     */
    fun getPng(context: Context,
               listGpsInfo: ArrayList<GpsInfo>,
               waterMultiple: Double,
               widthVideo: Long?,
               heightVideo: Long?,
               startTime: Long,
               endTime: Long,
               duration: Int,
               time: String?): ArrayList<LocalPng> {
        // A missing or zero video size falls back to 1080 by 607.
        val wight = if (widthVideo == null || widthVideo == 0L) 1080L else widthVideo
        val height = if (heightVideo == null || heightVideo == 0L) 607L else heightVideo
        // A zero byte at index 1, 2 or 3 turns on the track, speed or altitude overlay
        // respectively, and with nothing stored the fallback bytes are all zero, so all three are
        // on. A stored array shorter than four bytes throws here.
        val bytes = KVUtils.get().getBytes("KEY_TYPE_WATERMARK") ?: ByteArray(10)
        val key = bytes[0]
        val bytes2 = bytes[1]
        val bytes3 = bytes[2]
        val bytes4 = bytes[3]

        val isShowLine = bytes2 == 0.toByte()
        val isShowSpeed = bytes3 == 0.toByte()
        val isShowAltitude = bytes4 == 0.toByte()

        val temp = ArrayList<LocalPng>()

        // The offsets scale with waterMultiple: at 2 the pieces sit 30 pixels from the sides and
        // 90 from the top or bottom.
        val offsetX = 15f * waterMultiple.toFloat()//距左右两侧距离
        val offsetY = 45f * waterMultiple.toFloat()//距底部距离

        val index = (startTime / 1000).toInt()
        val endIndex = (endTime / 1000).toInt()

        // One thread per available processor. All the draw calls share this instance's lock, so
        // they still run one at a time; frame allocation, compositing and file writing are the
        // parts that overlap.
        val executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())
        val futures = mutableListOf<Future<*>>()
        for (i in index .. endIndex) {
            val future = executor.submit {
                // getGpsPosition maps the second, in milliseconds, to a list index; an
                // out-of-range result skips that second, which then gets no entry.
                val j = VideoGpsUtils.getGpsPosition(listGpsInfo, i * 1000)
                if (j < 0 || j >= listGpsInfo.size) return@submit
                val bitmap = Bitmap.createBitmap(wight.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)

                // hasAngle is true when any point has a nonzero angle; the speed label is always
                // MPH here.
                val bitmapLine: Bitmap? = if (isShowLine) drawLine(listGpsInfo, j, waterMultiple, listGpsInfo.any { it.angle != 0f }) else null
                val bitmapSpeed: Bitmap? = if (isShowSpeed) drawSpeed(listGpsInfo, j, waterMultiple, false) else null
                val bitmapAltitude: Bitmap? = if (isShowAltitude) drawAltitude(listGpsInfo, j, waterMultiple) else null
                // Layout: altitude panel at the top left, track map at the bottom left, speed
                // gauge at the bottom right, each offsetX from its side edge and offsetY from the
                // top or bottom.
                bitmapAltitude?.let { canvas.drawBitmap(it, offsetX, offsetY, null) }
                bitmapLine?.let { canvas.drawBitmap(it, offsetX, height - it.height - offsetY, null) }
                bitmapSpeed?.let { canvas.drawBitmap(it, wight - it.width - offsetX, height - it.height - offsetY, null) }
                // The name includes the second, so within one call no two tasks write the same
                // file; a failed save still adds an entry whose path is empty.
                val path = saveBitmapToPng(context, bitmap, "all_$i")

                // Recycled once saved, since only the file path is kept.
                bitmapAltitude?.recycle()
                bitmapLine?.recycle()
                bitmapSpeed?.recycle()
                bitmap.recycle()

                // ArrayList is not thread-safe, so adds from pool threads are serialized on the
                // list itself.
                synchronized(temp) {
                    temp.add(LocalPng(path, "0", i, -1))
                }
            }
            futures.add(future)
        }
        // get blocks until each task finishes and rethrows a task's exception wrapped in
        // ExecutionException.
        futures.forEach { it.get() }
        executor.shutdown()
        // Tasks finish in any order, so sorting by between restores second order.
        return ArrayList(temp.sortedBy { it.between })
    }


    /**
     * Writes the bitmap as WebP at quality 80 into FileUtils.getWaterPath(context) under name plus
     * ".webp", replacing any file of that name, and returns its path. It returns an empty string
     * for a null bitmap, a failed compress or a FileNotFoundException. The bitmap is not recycled
     * here.
     */
    fun saveBitmapToPng(context: Context, bitmap: Bitmap?, name: String): String {
        if (bitmap == null) {
            return ""
        }
        val fileName = name + ".webp"
        val waterPath = FileUtils.getWaterPath(context)
        val file = File(waterPath, fileName)
        var fos: FileOutputStream? = null
        // 压缩率 取值范围：0-100, 100代表不压缩
        var quality = 80
        try {
            fos = FileOutputStream(file)
            if (bitmap.compress(Bitmap.CompressFormat.WEBP, quality, fos)) return file.path
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            // Closing in finally runs on success and on failure, so the stream is released even
            // after the early return.
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return ""
    }

    /**
     * Drops the Context and the cached Paints. Until init is called again, drawLine and
     * drawAltitude return null, and drawSpeed and drawG throw on their null Paints.
     */
    fun clean() {
        mContext = null
        paintBg = null
        paintBg1 = null
        gridPaint = null
        paint = null
        paintGray = null
        textPaint = null
        bgPaint = null
        bgPaint1 = null
        speedTxtPaint = null
        speedTxtPaint1 = null
        progressPaint = null
        rectFProgress = null
        gBgPaint = null
        gBgPaint1 = null
        gTxtPaint = null
        gTxtPaint1 = null
        gBgPaint2 = null
        gBgPaint3 = null
        altitudeTxtPaint1 = null
        altitudeTxtPaint2 = null
        altitudeBgPaint = null
    }
}
