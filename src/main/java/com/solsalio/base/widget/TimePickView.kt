/*
 * Draws the header of a date picker as a custom view. The top quarter is a title band with a left
 * label and a right label, the rest is a content background, and lines split the height into
 * quarters. Style attributes are read once in init, before the paints are built, so the paints
 * take the styled sizes and colors. The year and month lists are filled when the view is
 * constructed, and the view claims every touch event it receives.
 */
package com.solsalio.base.widget

import androidx.core.content.ContextCompat
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.solsalio.base.R
import kotlin.jvm.JvmOverloads

class TimePickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr){


    private lateinit var bgPaint: Paint
    private lateinit var linePaint: Paint
    private lateinit var itemTvPaint: Paint
    private lateinit var titleTvPaint: Paint
    /**
     * These initializers hold resource defaults, and init overwrites each one with the styled
     * value or the same resource as a fallback.
     */
    private var titleBg  = getColor(R.color.color_75) //标题背景
    private var lineHeight = getDimension(R.dimen.dp_2)   //line高度
    private var lineColor = getColor(R.color.color_94)
    private var titleLeftTv = context.getString(R.string.string_cancel)  //左侧的字段
    private var titleTvSize = getDimension(R.dimen.sp_14)
    private var titleLeftTvColor = getColor(R.color.color_31)
    private var titleTvMargin = getDimension(R.dimen.dp_19)
    private var titleRightTv = context.getString(R.string.string_sure)  //右侧的字段
    private var titleRightTvColor = getColor(R.color.white)
    private var contentBg = getColor(R.color.color_75)
    private var contentItemSize =  getDimension(R.dimen.sp_16)
    private var contentSelectItemColor = getColor(R.color.white)
    private var contentUnSelectItemColor = getColor(R.color.color_94)

    /**
     * initData fills this with 150 years, 1900 through 2049.
     */
    private var year : MutableList<Int> = ArrayList()//1900~2049
    private var month : MutableList<Int> = ArrayList()//1~12
    private var day : MutableList<String> = ArrayList()

    private var dayPosition = 0
    private var monthPosition = 0
    private var yearPosition = 0

    init {
        // Values come from the TimePickView styleable, with defStyleAttr as the default style, and
        // the array is recycled once all reads are done.
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.TimePickView, defStyleAttr, 0
        )

        titleBg  = a.getColor(R.styleable.TimePickView_titleBg, getColor(R.color.color_75))//标题背景
        lineHeight = a.getDimension(R.styleable.TimePickView_lineHeight, getDimension(R.dimen.dp_2))//line高度
        lineColor = a.getColor(R.styleable.TimePickView_lineColor, getColor(R.color.color_94))
        // The left label always comes from the string resource, and unlike the right label it
        // takes no style attribute.
        titleLeftTv = context.getString(R.string.string_cancel) //左侧的字段
        titleTvSize = a.getDimension(R.styleable.TimePickView_titleTvSize, getDimension(R.dimen.sp_14))
        titleLeftTvColor = a.getColor(R.styleable.TimePickView_titleLeftTvColor, getColor(R.color.color_31))
        titleTvMargin = a.getDimension(R.styleable.TimePickView_titleTvMargin, getDimension(R.dimen.dp_19))
        // A missing titleRightTv attribute gives null, so the elvis operator falls back to the
        // string resource.
        titleRightTv = a.getString(R.styleable.TimePickView_titleRightTv)?:context.getString(R.string.string_sure)  //右侧的字段

        titleRightTvColor = a.getColor(R.styleable.TimePickView_titleRightTvColor, getColor(R.color.white))
        contentBg = a.getColor(R.styleable.TimePickView_contentBg, getColor(R.color.color_75))
        contentItemSize =  a.getDimension(R.styleable.TimePickView_contentItemSize, getDimension(R.dimen.sp_16))
        contentSelectItemColor = a.getColor(R.styleable.TimePickView_contentSelectItemColor, getColor(R.color.white))
        contentUnSelectItemColor = a.getColor(R.styleable.TimePickView_contentUnSelectItemColor, getColor(R.color.color_94))

        a.recycle()
        // initPaint must run after the attribute reads, because it copies titleTvSize,
        // contentItemSize and lineColor into the paints.
        initPaint()
        initData()
    }

    private fun initData() {
        // i runs from 0 to 149, so the years are 1900 to 2049.
        for (i in 0 until 150){
            year.add(i+1900)
        }
        for (i in 0 until 12){
            month.add(i+1)
        }
    }

    private fun getColor(id:Int):Int{
        return ContextCompat.getColor(context, id)
    }
    private fun getDimension(id: Int):Float{
        return resources.getDimension(id)
    }
    private fun initPaint(){
        // Only the size is set here, and onDraw sets the color before each label because both
        // labels share this paint.
        titleTvPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = titleTvSize

        }

        itemTvPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = contentItemSize
        }

        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = lineColor
            strokeWidth = getDimension(R.dimen.dp_2)
            style = Paint.Style.STROKE
        }


        // onDraw switches this paint's color for each band.
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The title band is a quarter of the height, so 400 px gives 100.
        val titleHeight = height/4f

        bgPaint.color = titleBg
        canvas.drawRect(RectF(0f,0f,width.toFloat(), height/4f), bgPaint)
        bgPaint.color = contentBg
        canvas.drawRect(RectF(0f,height/4f, width.toFloat(), height.toFloat()), bgPaint)

        // Lines fall at one, two and three quarters: with a height of 400 they sit at y 100, 200
        // and 300, and the first is the title band's lower edge.
        for (i in 0 until 3){
            canvas.drawLine(0f,titleHeight * (i+1),width.toFloat(), titleHeight*(i+1),linePaint)
        }
        titleTvPaint.color = titleLeftTvColor
        var fontMetrics = titleTvPaint.getFontMetrics()
        // The text height, e.g. ascent -14 and descent 4 give 18.
        val textHeight = fontMetrics.descent - fontMetrics.ascent
        // The baseline y, centred in the title band: with text height 18,
        // descent 4 and a band of 100, it is 9 - 4 + 50 = 55.
        val baseline = textHeight / 2 - fontMetrics.descent + titleHeight / 2
        canvas.drawText(titleLeftTv,titleTvMargin,baseline , titleTvPaint  )


        titleTvPaint.color = titleRightTvColor

        // The right label is right-aligned: with a width of 1080, a margin of 50 and a text width
        // of 60, x is 970, so the text ends one margin from the edge and shares the left label's
        // baseline.
        canvas.drawText(titleRightTv,width - titleTvMargin - titleTvPaint.measureText(titleRightTv),baseline , titleTvPaint  )
        drawData(canvas)
    }

    private fun drawData(canvas: Canvas) {

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true consumes the down event, so the rest of each touch sequence is also sent
        // to this view.
        return true
    }
}
