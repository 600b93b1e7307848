/*
 * Keeps the camera manager, used only for the square's geometry, and the last decoded picture.
 * drawViewfinder clears the picture and drawResultBitmap sets it, and each asks for a redraw.
 * Until setCameraManager is called, onDraw draws nothing.
 */
package com.solsalio.scan.zxing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.solsalio.scan.zxing.camera.CameraManager

/**
 * Drawn over the camera preview: dims all but the framing square where codes are read and outlines
 * it; after a decode it shows the square's picture until scanning restarts.
 */
class ViewfinderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cameraManager: CameraManager? = null
    private var resultBitmap: Bitmap? = null

    fun setCameraManager(cameraManager: CameraManager?) {
        this.cameraManager = cameraManager
    }

    fun drawViewfinder() {
        resultBitmap = null
        invalidate()
    }

    fun drawResultBitmap(barcode: Bitmap?) {
        resultBitmap = barcode
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The square comes from this view's own size: a 1080 by 1920 view gets a side of 675 with
        // its corner at (202, 622).
        val frame = cameraManager?.getFramingRect(width, height) ?: return
        val w = width.toFloat()
        paint.style = Paint.Style.FILL
        paint.color = MASK_COLOR
        // Four strips cover everything outside the square without overlap: full-width bands above
        // and below it, and side pieces only as tall as the square.
        canvas.drawRect(0f, 0f, w, frame.top.toFloat(), paint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), paint)
        canvas.drawRect(frame.right.toFloat(), frame.top.toFloat(), w, frame.bottom.toFloat(), paint)
        canvas.drawRect(0f, frame.bottom.toFloat(), w, height.toFloat(), paint)
        resultBitmap?.let { canvas.drawBitmap(it, null, frame, null) }
        // The outline is drawn last so it sits over the picture. Style is set on every draw
        // because the shared paint is left in stroke mode. The width is 2 dp, which is 6 pixels at
        // density 3.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = resources.displayMetrics.density * 2
        paint.color = FRAME_COLOR
        canvas.drawRect(frame, paint)
    }

    companion object {
        private const val MASK_COLOR = 0x99000000.toInt()
        private const val FRAME_COLOR = 0xFF32C5FF.toInt()
    }
}
