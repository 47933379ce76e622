/*
 * Draws one line of text rotated about the view's centre, as a watermark. onMeasure sizes the view
 * to the rotated text's bounding box, onSizeChanged records the final size, and onDraw rotates the
 * canvas and centres the text. Setting the text, color, size or angle through its setter triggers
 * a redraw.
 */
package com.torrilor.overtime.ui.View

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.torrilor.overtime.R
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

// 水印view
open class WatermarkView: View {


    private var viewWidth = 0
    private var viewHeight = 0
    private var color =  Color.parseColor("#55FFFFFF")
    private set(value) {
        field = value
        invalidate()
    }
    private var textSize = 30f
    private set(value) {
        field = value
        invalidate()
    }
    private var angle = 135f
    private set(value) {
        field = value
        invalidate()
    }
    var textString = ""
        set(value) {
            field = value
            invalidate()
        }

    private val paint = TextPaint()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        style: Int
    ): super(context, attrs, style) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.WatermarkView)
            // Attributes are read by fixed index (0 angle, 1 color, 2 text, 3 text size), so the
            // order must match the WatermarkView styleable.
            color =
                a.getColor(1, Color.parseColor("#55FFFFFF"))
            textString = a.getString(2) ?: ""
            textSize =
                a.getDimensionPixelSize(3, 30)
                    .toFloat()
            angle = a.getFloat(0, 135f)
            a.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        paint.textSize = textSize
        val metrics = paint.fontMetrics
        val w = paint.measureText(textString).toInt()
        val h = abs(metrics.bottom - metrics.top)
        // The angle is in degrees; the rotated text's box takes the sizes of cos and sin.
        val radians = Math.toRadians(angle.toDouble())
        // Gives the bounding box of a w-by-h box turned by angle. At 135° with w 100 and h 40,
        // both sides come to about 98.99, truncated to 98, and the 20 added below gives 118 by
        // 118.
        val mW = (w* abs(cos(radians))+h* abs(sin(radians))).toInt()
        val mH = (h* abs(cos(radians))+w* abs(sin(radians))).toInt()
        // Only the computed size is passed on: the parent's measure mode is kept, but its size is
        // dropped.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                mW+20,
                MeasureSpec.getMode(widthMeasureSpec)
            ),
            MeasureSpec.makeMeasureSpec(
                mH+20,
                MeasureSpec.getMode(heightMeasureSpec)
            )
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        Log.d(javaClass.name, "onDraw: $viewWidth $viewHeight")
        canvas!!.save()
        // Rotation pivots on the centre, and save and restore keep it from affecting later
        // drawing.
        canvas.rotate(angle, viewWidth / 2f, viewHeight / 2f)
        paint.textSize = textSize
        paint.color = color
        val metrics = paint.fontMetrics
        val sX = (width.toFloat() - paint.measureText(textString)) / 2
        // Adding the text height to the view height and halving gives the bottom of a vertically
        // centred text box; subtracting descent moves up to the baseline that drawText expects.
        val sY = ((height + (metrics.bottom - metrics.top)) / 2) - metrics.descent
        canvas.drawText(textString, sX, sY, paint)
        canvas.restore()
    }
}
