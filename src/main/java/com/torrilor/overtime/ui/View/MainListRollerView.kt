/*
 * Draws a list marker: a ring with a filled dot in the top square of the view, and a vertical line
 * from below that square to the bottom edge. Size comes from onSizeChanged and style values from
 * XML attributes, and one Paint is reused, with its style and stroke width reset before each
 * shape.
 */
package com.torrilor.overtime.ui.View

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.torrilor.overtime.R

// 主界面的列表Roller
class MainListRollerView: View {

    private val paint = Paint()
    var rollerColor = Color.GREEN
        set(value) {
            field = value
            invalidate()
        }
    // 控件宽高
    private var viewWidth = 0
    private var viewHeight = 0
    // 空心圆宽
    private var rollerWidthOutCircle = 2f
    // 实心圆半径
    private var circleRadius = 10f
    // 线段宽
    private var widthLine = 3f
    // 线段离实心圆的距离
    private var distanceLine2Circle = 5f

    constructor(context: Context) : super(context) {
        initView(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(context, attrs, style) {
        initView(context, attrs)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // Attributes are read by fixed index, so indices 0 to 4 must match the declared order
            // of the MainListRollerView styleable: radius, color, gap, line width, ring width.
            val a = context.obtainStyledAttributes(attrs, R.styleable.MainListRollerView)
            rollerColor = a.getColor(1, Color.GREEN)
            rollerWidthOutCircle = a.getDimension(4, 2f)
            circleRadius = a.getDimension(0, 10f)
            widthLine = a.getDimension(3, 3f)
            distanceLine2Circle = a.getDimension(2, 5f)
            a.recycle()
        }
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint.color = rollerColor
        drawCircle(canvas)
        drawLine(canvas)
    }

    // 先绘制空心圆，再实心圆
    private fun drawCircle(canvas: Canvas?){
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = rollerWidthOutCircle
        // The centre uses viewWidth for both x and y, so the ring sits in the top width-by-width
        // square, with its radius reduced by the stroke width. Width 40 and stroke 2 give centre
        // (20, 20) and radius 18.
        canvas!!.drawCircle(viewWidth/2f, viewWidth/2f,
            viewWidth/2f-rollerWidthOutCircle, paint)
        paint.style = Paint.Style.FILL
        canvas.drawCircle(viewWidth/2f, viewWidth/2f,
            circleRadius, paint)
    }

    private fun drawLine(canvas: Canvas?){
        paint.style = Paint.Style.FILL
        paint.strokeWidth = widthLine
        // Starts distanceLine2Circle below that square: width 40, gap 5 and height 100 give a line
        // from y 45 to 100.
        canvas!!.drawLine(viewWidth/2f, distanceLine2Circle+viewWidth,
            viewWidth/2f, viewHeight.toFloat(), paint)
    }
}
