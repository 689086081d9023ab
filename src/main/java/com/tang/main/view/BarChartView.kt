/*
 * Draws a 13-slot bar chart on a 0 to 50 value axis. setChartData converts the strings to ints,
 * trims or zero-pads the list to 13, and asks for a redraw. onDraw recomputes gridlines, scale
 * labels, bar heights and index labels from the current view size on every draw, inside a fixed 50
 * px inset.
 */
package com.tang.main.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.tang.core.utils.CoreUtils
import com.tang.res.R

class BarChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val barPaint = Paint().apply {
        color = context.getColor(R.color.color_5ac599)
        style = Paint.Style.FILL
    }

    private val linePaint = Paint().apply {
        color = context.getColor(R.color.color_d7d7d7)
        strokeWidth = 1f
    }

    private val lineXPaint = Paint().apply {
        color = context.getColor(R.color.color_333333)
        strokeWidth = 1f
    }

    private val textBlackPaint = Paint().apply {
        color = Color.BLACK
        textSize = 30f
        textAlign = Paint.Align.CENTER
    }

    private val textGrayPaint = Paint().apply {
        color = context.getColor(R.color.color_999999)
        textSize = 30f
        textAlign = Paint.Align.CENTER
    }

    private val data = ArrayList<Int>()


    fun setChartData(data: List<String>) {
        this.data.clear()
        // Only the first 13 values are kept and missing ones are padded with 0, so every slot gets
        // a bar and the index labels run from 1 to 13.
        this.data.addAll(data.map { CoreUtils.toInt(it) }.take(13))
        while (this.data.size < 13) {
            this.data.add(0)
        }

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val paddingHorizontal = 50f
        val paddingVertical = 50f
        val chartHeight = viewHeight - paddingVertical * 2
        // Each value gets an equal horizontal slot, and its bar fills 80% of the slot, which
        // leaves a gap between bars.
        val barWidth = (viewWidth - paddingHorizontal * 2) / data.size
        // One value unit is a fiftieth of the plot height, which matches the gridline labels 0 to
        // 50 in steps of 5. For example, a 600 px tall view has a 500 px plot and 10 px per unit,
        // so a value of 20 has its top at y = 50 + 500 - 200 = 350.
        val barHeightScale = chartHeight / 50

        //画横向网格线和刻度
        for (i in 0..10) {
            val y = paddingVertical + chartHeight - i * (chartHeight / 10)
            // i = 0 is the baseline, drawn in the darker axis colour. The other ten lines use the
            // light grid colour.
            if (i == 0) canvas.drawLine(
                paddingHorizontal,
                y,
                width - paddingHorizontal,
                y,
                lineXPaint
            )
            else canvas.drawLine(paddingHorizontal, y, width - paddingHorizontal, y, linePaint)

            // The scale label is centred in the left padding and placed 10 px below its gridline.
            canvas.drawText(
                (i * 5).toString(),
                paddingHorizontal / 2,
                y + 10,
                textGrayPaint
            )
        }

        data.forEachIndexed { index, i ->
            val x = paddingHorizontal + index * barWidth
            val y = paddingVertical + chartHeight - i * barHeightScale
            //柱状图从上往下画 所以首尾坐标反过来
            canvas.drawRect(x, y, x + 0.8f * barWidth, paddingVertical + chartHeight - 1, barPaint)
            // The value label is centred over the bar's drawn width and sits 10 px above its top.
            canvas.drawText(
                i.toString(),
                (x + (x + 0.8f * barWidth)) / 2,
                y - 10,
                textBlackPaint
            )
            //柱子下方的序号
            canvas.drawText(
                (index + 1).toString(),
                (x + (x + 0.8f * barWidth)) / 2,
                paddingVertical + chartHeight - 1 + 30,
                textGrayPaint
            )
        }


    }


}
