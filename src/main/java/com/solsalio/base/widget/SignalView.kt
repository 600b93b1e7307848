/*
 * Draws a text label followed by five thin rounded bars, filling the first `number` bars in white
 * and the rest in a dimmer colour. The label and the count come from styled attributes at
 * inflation and can later be replaced through setData, which triggers a redraw. onMeasure returns
 * a fixed size of label width plus dp_32 by dp_10 and takes no account of the parent's measure
 * specs.
 */
package com.solsalio.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.solsalio.base.R
import kotlin.jvm.JvmOverloads

class SignalView  @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : View(context, attrs, defStyleAttr) {
    private val tvPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val signalPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var name = ""
    private var number = 0

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SignalView, defStyleAttr, 0)
        // A missing attribute leaves the label empty and the count at 0, which draws every bar
        // dim.
        name = typedArray.getString(R.styleable.SignalView_tv) ?: ""
        number = typedArray.getInt(R.styleable.SignalView_number,0)

        tvPaint.color = ContextCompat.getColor(context, R.color.white)
        tvPaint.textSize = dimension(R.dimen.sp_11)

        signalPaint.strokeCap = Paint.Cap.ROUND
        signalPaint.strokeWidth = dimension(R.dimen.dp_3)
        signalPaint.color = ContextCompat.getColor(context, R.color.white)

        typedArray.recycle()
    }

    private fun dimension(id: Int): Float {
        return context.resources.getDimension(id)
    }

    fun setData(name: String, number: Int){
        this.name = name
        this.number = number
        // This only schedules a redraw on the next frame and does not request a new layout.
        postInvalidateOnAnimation()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val fm = tvPaint.fontMetrics
        val textHeight: Float = fm.descent - fm.ascent
        val tvWidth = tvPaint.measureText(name)

        // The baseline centres the text within dp_10. For example, with ascent -10 and descent 3,
        // textHeight is 13, so the baseline sits 3.5 below the vertical middle.
        canvas.drawText(name, 0f, dimension(R.dimen.dp_10) / 2 + (textHeight / 2 - fm.descent), tvPaint)

        repeat(5){
            // Bar i runs from the label's end plus dp_5 + i·dp_6 to the label's end plus dp_8 +
            // i·dp_6, and each bar spans the full height.
            val rectF = RectF(
                dimension(R.dimen.dp_5) + tvWidth + dimension(R.dimen.dp_6) * it,
                0f,
                dimension(R.dimen.dp_8) + tvWidth + dimension(R.dimen.dp_6) * it,
                dimension(R.dimen.dp_10)
            )
            // A number of 0 or less leaves every bar dim, and 5 or more fills all of them.
            if(it < number){
                signalPaint.color = ContextCompat.getColor(context, R.color.white)
            } else {
                signalPaint.color = ContextCompat.getColor(context, R.color.color_70)
            }
            canvas.drawRoundRect(rectF, dimension(R.dimen.dp_3) / 2, dimension(R.dimen.dp_3) / 2, signalPaint )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (tvPaint.measureText(name) + dimension(R.dimen.dp_32)).toInt()
        setMeasuredDimension(width, dimension(R.dimen.dp_10).toInt())
    }
}
