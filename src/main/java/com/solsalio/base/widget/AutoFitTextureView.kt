/*
 * A TextureView that, once given a nonzero aspect ratio, shrinks one measured side so it keeps
 * that ratio inside the space its parent offers; if either ratio side is zero it takes the full
 * offered size.
 */
package com.solsalio.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View

class AutoFitTextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    private var mRatioWidth = 0
    private var mRatioHeight = 0

    fun setAspectRatio(width: Int, height: Int) {
        require(width >= 0 && height >= 0) { "Size cannot be negative." }
        mRatioWidth = width
        mRatioHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height)
        } else {
            // 如果宽度固定，则调整自身高度
            if (width < height * mRatioWidth / mRatioHeight) {
                // Example: a 4:3 ratio with 1080x1920 offered gives 1080 < 2560, so the height
                // becomes 1080*3/4 = 810; integer division truncates.
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth)
            } else {// 如果高度固定，则调整自身宽度
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height)
            }
        }
    }
}
