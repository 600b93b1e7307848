/*
 * Draws a horizontally scrollable bar chart of ChartData values that shows seven bar slots at a
 * time. It also draws kilometre labels on the right, grid lines, a number under each bar, and the
 * highlighted entry's data text at the top left. setData fixes the vertical scale and the scroll
 * range, then starts at the right end. onDraw renders everything from the shared offset
 * scrollMoveX, which touch handling changes by dragging, by a fling animation, or by snap and tap
 * animations through animateBack, each followed by a redraw. drawBars records the hit rectangles
 * that handleTap later reads, and clears the tap flag that handleTap sets.
 */
package com.solsalio.base.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.solsalio.base.utilcode.LogUtils
import com.solsalio.base.R
import com.solsalio.base.bean.hardware.ChartData
import kotlin.math.abs
import kotlin.math.ceil

/** 自定义里程柱状图 */

class ChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Entries in display order; an entry's index plus one is the number drawn under its bar.
     */
    private var chartData: List<ChartData> = emptyList()
    /**
     * Hit rectangles of the bars drawn in the last frame, in visible order, so index 0 is the
     * entry at firstIndex; every drawBars call rebuilds it.
     */
    private val rectFList = mutableListOf<RectF>()

    /**
     * Top of the vertical scale: the largest value rounded up, so no bar rises above the dp_144
     * plot height.
     */
    private var maxValue = 1
    /**
     * Largest allowed scrollMoveX; it is zero with seven or fewer entries, which disables
     * scrolling.
     */
    private var maxScroll = 0f
    private var firstIndex: Int = 0 // 从第几位显示
    private var remainder: Float = 0.0f//计算剩余值，线 x值
    private var scrollMoveX = 0f // 总体向左移动的距离
    private var lastX = 0f//上一次触摸的x轴值
    private var downX = 0f//点击的位置x
    private var downY = 0f//点击的位置y
    private var positionDis =
        0f//对齐动画的目标偏移量
    /**
     * Holds an absolute data index after a tap or while scrolledToStart is set; drawBars turns it
     * into a visible slot index before comparing it with each bar.
     */
    private var position = 0//高亮的柱位置
    private var velocity = 0// x 轴的滑动速度
    private lateinit var velocityTracker: VelocityTracker
    private var valueAnimator: ValueAnimator? = null//惯性滚动的动画
    private var text = ""//文本内容
    private var textWidth = 0f//计算文本长度
    private var tapSelected = false//点击选中柱子后的状态
    /**
     * Set only while a drag stays strictly between the scroll ends; snapScroll does nothing unless
     * it is set.
     */
    private var isMoving = false
    /**
     * Set when a tap scrolls back to the start; it keeps the tapped entry highlighted instead of
     * the rightmost bar until the next ACTION_DOWN.
     */
    private var scrolledToStart = false
    private var font: Paint.FontMetrics = Paint.FontMetrics()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        initPaint()
    }

    @Suppress("unused")
    fun setData(data: List<ChartData>) {
        this.chartData = data
        updateMaxValue()
        updateMaxScroll()
        scrollMoveX = maxScroll
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Obtained on attach and recycled on detach; onTouchEvent feeds every event to it.
        velocityTracker = VelocityTracker.obtain()
    }

    override fun onDetachedFromWindow() {
        // Releases the tracker taken when the view was attached.
        velocityTracker.recycle()
        super.onDetachedFromWindow()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(getColor(R.color.transparent))

        // drawBars leaves the text paint white or larger, so colour and size are reset every frame
        // before the axis labels are drawn.
        textPaint.color = getColor(R.color.color_75)
        textPaint.textSize = getDimension(R.dimen.sp_12)

        // Labels show maxValue and half of it as floats, so maxValue 5 gives "5.0 Km" and "2.5
        // Km". They sit just above the lines at dp_30, dp_101 and dp_174, right-aligned with a
        // dp_14 margin.
        text = "${maxValue / 1f} Km"
        textWidth = textPaint.measureText(text)
        font = textPaint.fontMetrics
        canvas.drawText(
            text,
            width - textWidth - getDimension(R.dimen.dp_14),
            getDimension(R.dimen.dp_27) - font.bottom,
            textPaint
        )

        text = "${maxValue / 2f} Km"
        textWidth = textPaint.measureText(text)
        font = textPaint.fontMetrics
        canvas.drawText(
            text,
            width - textWidth - getDimension(R.dimen.dp_14),
            getDimension(R.dimen.dp_98) - font.bottom,
            textPaint
        )

        text = "0.0 Km"
        textWidth = textPaint.measureText(text)
        font = textPaint.fontMetrics
        canvas.drawText(
            text,
            width - textWidth - getDimension(R.dimen.dp_14),
            getDimension(R.dimen.dp_171) - font.bottom,
            textPaint
        )

        // 绘制顶部和底部的实线. The dash the middle line set on the last frame is cleared first.
        linePaint.pathEffect = null
        // The top line at dp_30 marks maxValue and the bottom line at dp_174 is the bar baseline,
        // since 174 minus the 144 plot height is 30.
        canvas.drawLine(
            0f,
            getDimension(R.dimen.dp_30),
            width.toFloat(),
            getDimension(R.dimen.dp_30),
            linePaint
        )
        canvas.drawLine(
            0f,
            getDimension(R.dimen.dp_174),
            width.toFloat(),
            getDimension(R.dimen.dp_174),
            linePaint
        )

        // 绘制中间虚线样式
        linePaint.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        val path = Path()
        path.moveTo(0f, getDimension(R.dimen.dp_101))
        path.lineTo(width.toFloat(), getDimension(R.dimen.dp_101))
        canvas.drawPath(path, linePaint)

        if (chartData.isNotEmpty()) {
            drawBars(canvas)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While a fling or snap animation runs, events are not consumed, so a new gesture cannot
        // move the offset against the animation.
        if (valueAnimator?.isRunning == true) return false
        velocityTracker.addMovement(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isMoving = false
                scrolledToStart = false
                downX = event.x
                downY = event.y
                lastX = event.x
            }

            MotionEvent.ACTION_MOVE -> {
                isMoving = true
                // Dragging left lowers event.x and raises scrollMoveX, which reveals later
                // entries; the result is clamped to 0..maxScroll.
                scrollMoveX += lastX - event.x
                lastX = event.x
                if (scrollMoveX <= 0) {
                    scrollMoveX = 0F
                }
                if (scrollMoveX >= maxScroll) {
                    scrollMoveX = maxScroll
                }
                if (scrollMoveX <= 0 || scrollMoveX >= maxScroll) {
                    isMoving = false
                }
                postInvalidate()
                // A unit of 1000 gives pixels per second; ACTION_UP reads the x component from the
                // last such computation before clearing the tracker.
                velocityTracker.computeCurrentVelocity(1000) // 计算当前的手势速度
            }

            MotionEvent.ACTION_UP -> {
                velocity = velocityTracker.xVelocity.toInt()// 获取手指在x轴方向上的速度
                println("velocity=$velocity")
                handleRelease(velocity, event.x, event.y)
                velocityTracker.clear()// 重置速度追踪器
            }

            else -> {}
        }
        return true
    }

    private fun updateMaxValue() {
        var max = 0F
        chartData.forEach {
            val v = it.value
            if (v > max) {
                max = v
            }
        }
        // For example, values 2.3 and 3.2 give 4, and all-zero data gives 0.
        maxValue = ceil(max).toInt()//向上取整作为纵轴上限值
    }

    private fun updateMaxScroll() {
        // Seven dp_40 slots fit on screen, and each further entry adds one slot of scroll.
        maxScroll = if (chartData.size > 7) {
            (chartData.size - 7) * getDimension(R.dimen.dp_40)//边界限值条
        } else {
            0F
        }
    }

    /**
     * With dp_40 as 40 px and dp_25 as 25 px, offset 130 has remainder 10 and targets 120, while
     * offset 150 has remainder 30 and targets 160. positionDis ends up holding the target, and
     * animateBack starts at offset minus target.
     */
    private fun snapScroll() {
        if (!isMoving) return
        //取余量，求出对齐后的目标位置
        positionDis = scrollMoveX % getDimension(R.dimen.dp_40)
        positionDis = if (positionDis > getDimension(R.dimen.dp_25)) {
            scrollMoveX + getDimension(R.dimen.dp_40) - positionDis
        } else {
            scrollMoveX - positionDis
        }
        animateBack(scrollMoveX - positionDis)
    }

    private fun initPaint() {
        fillPaint.style = Paint.Style.FILL
        textPaint.color = getColor(R.color.color_75)
        textPaint.textSize = getDimension(R.dimen.sp_12)
        linePaint.color = getColor(R.color.color_3b)
        linePaint.strokeWidth = getDimension(R.dimen.dp_2)
        linePaint.style = Paint.Style.STROKE
    }

    private fun drawBars(canvas: Canvas) {
        // firstIndex = (滚动距离 / 基本柱间距 ) 取整
        firstIndex = (scrollMoveX / getDimension(R.dimen.dp_40)).toInt()
        remainder =
            scrollMoveX % getDimension(R.dimen.dp_40)//第一根柱的偏移量
        // Because scrollMoveX is never negative, remainder stays below dp_40. An eighth bar is
        // therefore drawn exactly when the first bar is shifted past dp_25, partly off the left
        // edge, which opens room on the right.
        var barCount: Int = if (chartData.size < 8) {//柱子个数 即 天数
            chartData.size
        } else {
            // 如果余量超过 dp_25 且不是dp_40的整数倍,则多绘制一个bar
            if (remainder > getDimension(R.dimen.dp_25) && remainder < getDimension(R.dimen.dp_40)) 8 else 7
        }
        rectFList.clear()

        // Absolute index of the entry whose data text is shown: by default the rightmost visible
        // bar, otherwise the stored position.
        val index = if (!tapSelected && !scrolledToStart) {
            // 默认情况或用户拖动时基于当前滚动位置计算
            firstIndex + barCount - 1
        } else {
            position
        }
        // 使用计算出的 index 获取对应的图表数据项中的数据
        chartData[index].data?.let {
            text = it
            // 更新文本绘制颜色和大小为高亮状态
            textPaint.color = getColor(R.color.white)
            textPaint.textSize = getDimension(R.dimen.sp_13)
            // 获取文本绘制区域的字体度量信息
            font = textPaint.fontMetrics
            // 在画布上绘制数据项对应的文本内容
            canvas.drawText(
                text,
                getDimension(R.dimen.dp_14),
                getDimension(R.dimen.dp_27) - font.bottom,
                textPaint
            )
        }

        //点击选中时换算为可见区内的下标，否则高亮最后一根柱
        if (tapSelected)
            // Converts the absolute index to a visible slot index, the form compared with i in the
            // loop below; the data text above has to be read before this conversion.
            position -= firstIndex
        else if (!scrolledToStart) {
            position = barCount - 1
        }

        canvas.save()//剪切出自己滑动范围的区域
        for (i in 0 until barCount) {
            val position = firstIndex + i//柱子索引 即 几号天数
            val left =
                (if (remainder <= getDimension(R.dimen.dp_25)) {//柱子剩余绘制时的起点坐标
                    getDimension(R.dimen.dp_25) - remainder
                } else {
                    -(remainder - getDimension(R.dimen.dp_25))
                }) + getDimension(R.dimen.dp_40) * i
            val barHeight =
                abs(chartData[position].value) / maxValue * getDimension(R.dimen.dp_144)
            textPaint.textSize = getDimension(R.dimen.sp_12)
            // this.position is the highlighted visible slot; the local position shadows it and
            // holds the data index.
            val linearGradient = if (i == this.position) {
                textPaint.color = getColor(R.color.white)
                LinearGradient(
                    0f,
                    0f,
                    0f,
                    barHeight,
                    intArrayOf(
                        getColor(R.color.color_32c5),
                        getColor(R.color.color_9f)
                    ),
                    null,
                    Shader.TileMode.CLAMP
                )
            } else {
                textPaint.color = getColor(R.color.color_75)
                LinearGradient(
                    0f,
                    0f,
                    0f,
                    barHeight,
                    intArrayOf(
                        getColor(R.color.color_94),
                        getColor(R.color.color_61)
                    ),
                    null,
                    Shader.TileMode.CLAMP
                )
            }
            fillPaint.shader = linearGradient
            val path = Path()
            val rect = RectF(
                left,
                getDimension(R.dimen.dp_174) - barHeight,
                left + getDimension(R.dimen.dp_15),
                getDimension(R.dimen.dp_174)
            )
            path.addRoundRect(
                rect,
                getDimension(R.dimen.dp_15) / 2f,
                getDimension(R.dimen.dp_15) / 2f,
                Path.Direction.CW
            )
            canvas.drawPath(path, fillPaint)
            text = "${position + 1}"
            textWidth = textPaint.measureText(text)
            font = textPaint.fontMetrics
            // font.top is negative, so the top of the number sits near dp_183, centred under the
            // dp_15 bar.
            canvas.drawText(
                text,
                left + (getDimension(R.dimen.dp_15) - textWidth) / 2f,
                getDimension(R.dimen.dp_183) - font.top,
                textPaint
            )

            // The hit area runs from the bar top down to dp_210, so it covers the number under the
            // bar as well.
            val rectF = RectF(
                left,
                getDimension(R.dimen.dp_174) - barHeight,
                left + getDimension(R.dimen.dp_15),
                getDimension(R.dimen.dp_210)
            )
            rectFList.add(rectF)
            // Limits drawing to seven slots below the top line; the save and restore around the
            // loop undo the clip.
            canvas.clipRect(
                RectF(
                    0f,
                    getDimension(R.dimen.dp_30),
                    getDimension(R.dimen.dp_40) * 7,
                    height.toFloat()
                )
            )
        }

        canvas.restore()//清除剪切区域
        // A tap highlight lasts for one frame of tap handling, so later frames return to the
        // rightmost bar unless scrolledToStart is set.
        tapSelected = false
    }

    /**
     * 根据资源 ID 获取尺寸值（以像素为单位）
     *
     * @param i 资源 ID
     * @return 尺寸值的浮点数
     */
    private fun getDimension(i: Int): Float {
        return resources.getDimension(i)
    }

    /**
     * 根据资源 ID 获取颜色值
     *
     * @param i 资源 ID
     * @return 颜色值的整数表示
     */
    private fun getColor(i: Int): Int {
        return ContextCompat.getColor(context, i)
    }


    /**
     * 处理释放事件
     *
     * @param velocity 释放时的速度
     * @param upX 抬起时的 X 坐标
     * @param upY 抬起时的 Y 坐标
     */
    private fun handleRelease(velocity: Int, upX: Float, upY: Float) {
        //如果数据为空 不处理
        if (chartData.isEmpty()) {
            return
        }
        //如果惯性滑动 结束不响应事件
        if (valueAnimator?.isRunning == true) {
            return
        }
        //如果数据不超过7 无法滚动，只处理点击事件
        if (chartData.size <= 7) {
            // Without a scroll range, only taps matter.
            handleTap(upX, upY)
            return
        }

        // 如果速度小于 100，则执行对齐滚动和点击事件处理
        if (abs(velocity) < 100) {
            // A slow release snaps to a slot and then checks for a tap; snapScroll returns early
            // when no drag moved the offset.
            snapScroll()
            handleTap(upX, upY)
            return
        }
        // 如果滚动位置小于等于 0 或大于等于最大滚动值，则按到达的端点处理
        if (scrollMoveX <= 0f || scrollMoveX >= maxScroll) {
            if (scrollMoveX == 0f) {
                LogUtils.log("7")
            }
            if (scrollMoveX == maxScroll) {
                LogUtils.log("${chartData.size}")
            }
            return
        }
        // 创建惯性滚动的 ValueAnimator
        valueAnimator = ValueAnimator.ofInt(velocity / 20, 0).apply {
            // The fling starts at one twentieth of the release speed and eases to zero over 300
            // ms. Each frame subtracts the current value rather than a delta, so −2000 px/s begins
            // by adding 100 px per frame, moving toward later entries.
            duration = 300
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                // 更新滚动位置
                scrollMoveX -= it.animatedValue as Int
                // 如果滚动位置小于等于 0，则重置为 0
                if (scrollMoveX <= 0)
                    scrollMoveX = 0F
                // 如果滚动位置大于等于最大滚动值，则重置为最大滚动值，并标记结束
                if (scrollMoveX >= maxScroll) {
                    scrollMoveX = maxScroll
                    isMoving = false
                }
                // 如果滚动位置小于等于 0 或大于等于最大滚动值，则标记结束并绘制端点，否则请求重绘
                if (scrollMoveX <= 0 || scrollMoveX >= maxScroll) {
                    isMoving = false
                    postInvalidate()
                } else {
                    postInvalidate()
                }
            }
        }
        // 启动 ValueAnimator
        valueAnimator?.start()
        // When the fling stops between the ends, the offset snaps to a slot.
        valueAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (scrollMoveX == 0f) {
                    LogUtils.log("7")
                } else if (scrollMoveX == maxScroll) {
                    LogUtils.log("${chartData.size}")
                } else {
                    // 动画结束后执行对齐滚动
                    snapScroll()
                }
            }
        })
    }


    /**
     * 处理点击事件
     *
     * @param upX 抬起时的 X 坐标
     * @param upY 抬起时的 Y 坐标
     */
    private fun handleTap(upX: Float, upY: Float) {
        // Only a release at exactly the press point counts as a tap; any movement skips it.
        if (downX == upX && downY == upY) {
            // 遍历矩形列表，找到点击位置所在的矩形
            rectFList.forEachIndexed { index, rectF ->
                if (rectF.contains(downX, downY)) {
                    // Without scrolling, or at offset 0, the tapped entry is highlighted in place.
                    // Otherwise one of the first six entries scrolls back to offset 0 with
                    // positionDis 0. A later entry gets the target (position − 6)·dp_40, which
                    // puts it in the seventh slot where the default highlight lands; for example,
                    // index 8 targets two slots.
                    val di = scrollMoveX
                    // 设置选中位置为点击位置
                    position = firstIndex + index
                    // 如果数据总量小于7，或者当前滚动位置为0，则直接标记点击事件
                    if (chartData.size < 7 || di == 0f) {
                        tapSelected = true
                        postInvalidate()
                        LogUtils.log("${position + 1}")
                    } else {
                        // 如果点击位置在前6个元素内
                        if (position < 6) {
                            // 标记滚动到起点
                            scrolledToStart = true
                            // 重置位置偏移量
                            positionDis = 0f
                            // 平滑滚动到起点
                            animateBack(di)
                            LogUtils.log("${position + 1}")
                        } else {
                            // 计算位置偏移量
                            positionDis = (position - 6) * getDimension(R.dimen.dp_40)
                            // 平滑滚动到新位置
                            animateBack(scrollMoveX - positionDis)
                        }
                    }
                }
            }
        }
    }

    /**
     * 执行平滑回弹动画
     *
     * @param v 相对目标位置的起始偏移量
     */
    private fun animateBack(v: Float) {
        // 如果当前有正在运行的动画，则取消它
        if (valueAnimator?.isRunning == true) {
            // Cancelling first stops a fling or an earlier snap from also writing scrollMoveX
            // while this animation runs.
            valueAnimator?.cancel()
        }
        // 创建平滑回弹动画
        valueAnimator = ValueAnimator.ofFloat(v, 0f).apply {
            // Animates from v to 0 over 500 ms while scrollMoveX is set to positionDis plus that
            // value, moving the offset from positionDis + v to positionDis. Callers therefore set
            // positionDis to the target first.
            duration = 500
            addUpdateListener {
                // 更新滚动位置
                scrollMoveX = positionDis + (it.animatedValue as Float)
                postInvalidate()
                val a = it.animatedValue as Float
                // 如果动画结束且选中位置大于等于6
                if (a == 0f && position >= 6) {
                    // On the final frame, with a highlight at index 6 or later, logs the rightmost
                    // visible bar number, firstIndex + 7.
                    LogUtils.log("${(scrollMoveX / getDimension(R.dimen.dp_40)).toInt() + 7}")
                }
            }
        }
        // 启动动画
        valueAnimator?.start()
    }
}
