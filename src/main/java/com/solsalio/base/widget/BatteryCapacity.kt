/*
 * Draws a circular battery gauge: a filled centre circle, a full background ring, an arc for the
 * used share and a centred percentage label. The constructor reads sizes and colours from styled
 * attributes, with resource defaults, and builds the paints once. The used share is held in text,
 * which setBatteryEle animates and onDraw reads on every redraw, so the label shows 100 minus
 * text.
 */
package com.solsalio.base.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.solsalio.base.R

class BatteryCapacity : View {

    private lateinit var textPaint: Paint
    private lateinit var inCirPaint: Paint
    private lateinit var ringRemainPaint: Paint
    private lateinit var ringUsePaint: Paint

    private var valueAnimator: ValueAnimator? = null

    /**
     * 中心文字
     */
    private var text: Int = 0
    /**
     * 中心圆半径
     */
    private var inCirRadius: Float = 0f
    /**
     * 圆环宽度
     */
    private var ringWidth: Float = 0f
    /**
     * 字体大小
     */
    private var textSize: Float = 0f
    private var inCirColor: Int = 0
    private var ringRemainColor: Int = 0
    private var ringUseColor: Int = 0
    private var textColor: Int = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ){
        // Attributes missing from the layout fall back to the dp_50, dp_10 and sp_18 dimensions
        // and the listed colour resources; text defaults to 0, meaning nothing used.
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.BatteryCapacity, defStyleAttr, 0)
        text = typedArray.getInt(R.styleable.BatteryCapacity_text,0 )
        inCirRadius = typedArray.getDimension(R.styleable.BatteryCapacity_inCirRadius, getDimension(R.dimen.dp_50))
        ringWidth = typedArray.getDimension(R.styleable.BatteryCapacity_ringWidth, getDimension(R.dimen.dp_10))
        textSize = typedArray.getDimension(R.styleable.BatteryCapacity_textSize, getDimension(R.dimen.sp_18))
        inCirColor = typedArray.getColor(R.styleable.BatteryCapacity_inCirColor, getColor(R.color.transparent))
        ringRemainColor = typedArray.getColor(R.styleable.BatteryCapacity_ringRemainColor, getColor(R.color.color_2e))
        ringUseColor = typedArray.getColor(R.styleable.BatteryCapacity_ringUseColor, getColor(R.color.color_61))
        textColor = typedArray.getColor(R.styleable.BatteryCapacity_textColor, getColor(R.color.color_94))
        // initPaint reads only the fields just set, so the typed array can be recycled after it.
        initPaint()
        typedArray.recycle()
    }

    private fun initPaint() {
        // 绘制文字的画笔
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            strokeWidth = 0F
            textSize = this@BatteryCapacity.textSize
        }
        // 绘制中间圆的画笔
        inCirPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = inCirColor
            style = Paint.Style.FILL
        }
        // 绘制环的画笔
        ringUsePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ringUseColor
            style = Paint.Style.STROKE
            strokeWidth = ringWidth
        }

        ringRemainPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ringRemainColor
            style = Paint.Style.STROKE
            strokeWidth = ringWidth
        }
    }

    private fun getDimension(id: Int): Float {
        return resources.getDimension(id)
    }

    private fun getColor(id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas!!.apply {
            drawColor(ContextCompat.getColor(context, R.color.transparent))
            // Example: setBatteryEle(75) drives text to 25, so the used arc below sweeps -90
            // degrees, counter-clockwise from 12 o'clock over the full background ring, and the
            // label reads 75%.
            val centerX = this@BatteryCapacity.width / 2
            val centerY = this@BatteryCapacity.height / 2
            // The centre circle has a fixed radius; the ring rectangle below is inset by half the
            // stroke so the stroke stays inside the view. At the wrap size
            // 2*(inCirRadius+ringWidth) the stroke then spans inCirRadius to inCirRadius+ringWidth
            // from the centre, meeting the circle's edge.
            drawCircle(centerX.toFloat(), centerY.toFloat(), inCirRadius, inCirPaint)
            // 计算环的外部矩形，矩形边线为画笔宽度的中点，这样能使环与中间的圆镶嵌的更紧密
            val ringRectRemain = RectF(
                0 + ringWidth / 2, 0 + ringWidth / 2,
                this@BatteryCapacity.width.toFloat() - ringWidth / 2,
                this@BatteryCapacity.height.toFloat() - ringWidth / 2
            )
            // 绘制还剩多少电
            drawArc(ringRectRemain, -90F, 360F, false, ringRemainPaint)
            // 绘制圆弧，-90度是开始的角度，为12点方向
            drawArc(ringRectRemain, -90F, -text * 360F / 100, false, ringUsePaint)
            // 绘制文本
            val remainStr = "${100 - text}%"
            val fontMetrics = textPaint.fontMetrics
            /**
             *         其中各方法的意义如下：
             *  　　leading ： 上下两行之间的行间距
             *  　　ascent ： baseline之上至字符最高处的距离
             *  　　descent ： baseline之下至字符最低处的距离
             *  　　top ： 指定字体所有字符中ascent的最大值
             *  　　buttom ：　指定字体所有字符中descent的最大值
             */
            val distance = fontMetrics.descent - fontMetrics.ascent
            // The baseline sits at centerY plus half the ascent-to-descent height minus descent,
            // which centres that glyph box on centerY; ascent is negative, so ascent -40 and
            // descent 10 give 25 - 10 = 15 below centre.
            val baseLineY = distance / 2 - fontMetrics.descent
            val textW = textPaint.measureText(remainStr)
            drawText(
                remainStr,
                (this@BatteryCapacity.width - textW) / 2,
                centerY + baseLineY,
                textPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //获取宽的测量模式
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        //获取高的测量模式
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        //获取宽的测量大小
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        //获取高的测量大小
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Without an exact size (wrap content or unspecified) the view asks for twice inCirRadius
        // plus ringWidth, ignoring any AT_MOST limit; a 50 px radius and 10 px ring give 120 px
        // per side.
        val width: Int = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize.toFloat()
            else -> (inCirRadius + ringWidth).times(2)
        }.toInt()
        val height: Int = when (heightMode) {
            //我们将高设置为获取到的高
            MeasureSpec.EXACTLY -> heightSize.toFloat()
            else -> (inCirRadius + ringWidth).times(2)
        }.toInt()
        //记得调用如下方法
        setMeasuredDimension(width, height)
    }

    /**
     * A running animation is cancelled first so it stops writing text, then text is animated
     * toward 100 - percent over one second with deceleration.
     */
    fun setBatteryEle(percent: Int = 0) {
        valueAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
        valueAnimator = ValueAnimator.ofInt(100 - percent).apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
        }
        valueAnimator!!.addUpdateListener {
            text = it.animatedValue as Int
            // postInvalidate schedules onDraw, which reads the updated text for both the arc and
            // the label.
            postInvalidate()
        }
        valueAnimator!!.start()
    }
}
