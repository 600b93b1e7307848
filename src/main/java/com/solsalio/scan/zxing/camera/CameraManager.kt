/*
 * Wraps one Camera that the main thread drives and whose frames go to the decode thread.
 * openDriver must come first: it opens the camera, sets portrait orientation and focus, and
 * records the preview size that every frame request reports as width and height. startPreview and
 * stopPreview track whether frames flow, and requestPreviewFrame works only while they do.
 * getFramingRect and buildLuminanceSource read no fields, so they need no lock.
 */
package com.solsalio.scan.zxing.camera

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.os.Handler
import android.view.SurfaceHolder
import com.google.zxing.PlanarYUVLuminanceSource
import java.io.IOException

/**
 * The back camera behind the scanner (android.hardware.Camera): shows its preview on the portrait
 * screen, hands single preview frames to the decode thread and switches the torch. Codes are read
 * in the framing square, the same centred square on the screen and in the frame.
 */
@Suppress("DEPRECATION")
class CameraManager(private val context: Context) {
    private var camera: Camera? = null
    private var previewing = false
    private var resolution: Point? = null

    fun isOpen() = camera != null

    @Synchronized
    @Throws(IOException::class)
    fun openDriver(holder: SurfaceHolder) {
        val theCamera = Camera.open() ?: throw IOException("No back camera")
        // Stored before setPreviewDisplay so that close can still release the camera if that call
        // throws.
        camera = theCamera
        theCamera.setPreviewDisplay(holder)
        theCamera.setDisplayOrientation(90)
        val parameters = theCamera.parameters
        // Parameters are written back only when continuous focus is supported; otherwise the
        // camera keeps its own focus mode.
        if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            theCamera.parameters = parameters
        }
        resolution = parameters.previewSize.let { Point(it.width, it.height) }
    }

    @Synchronized
    fun close() {
        camera?.release()
        camera = null
        previewing = false
    }

    @Synchronized
    fun startPreview() {
        if (!previewing) camera?.let {
            it.startPreview()
            previewing = true
        }
    }

    @Synchronized
    fun stopPreview() {
        if (previewing) camera?.let {
            // Clearing the one-shot callback first keeps a frame asked for before the stop from
            // being delivered.
            it.setOneShotPreviewCallback(null)
            it.stopPreview()
            previewing = false
        }
    }

    /** The torch where the camera has one, else the flash held on. */
    @Synchronized
    fun setTorch(on: Boolean) {
        val theCamera = camera ?: return
        val parameters = theCamera.parameters
        val modes = parameters.supportedFlashModes ?: return
        // A device that lists off, on and auto but no torch gets on. A device that lists no flash
        // modes at all was already left alone by the early return.
        val mode = when {
            !on -> Camera.Parameters.FLASH_MODE_OFF
            Camera.Parameters.FLASH_MODE_TORCH in modes -> Camera.Parameters.FLASH_MODE_TORCH
            else -> Camera.Parameters.FLASH_MODE_ON
        }
        if (mode in modes) {
            parameters.flashMode = mode
            theCamera.parameters = parameters
        }
    }

    /** The next preview frame goes to handler as message: arg1 width, arg2 height, obj the bytes. */
    @Synchronized
    fun requestPreviewFrame(handler: Handler, message: Int) {
        val size = resolution ?: return
        // One request yields at most one frame, so the decode loop must ask again after each
        // failure. Before openDriver, or while stopped, nothing is asked.
        if (previewing) camera?.setOneShotPreviewCallback { data, _ ->
            handler.obtainMessage(message, size.x, size.y, data).sendToTarget()
        }
    }

    /** The centred square, 5/8 of the shorter side, of a width x height area. */
    fun getFramingRect(width: Int, height: Int): Rect {
        // Uses integer maths: a 640 by 480 frame gives a side of 480*5/8 = 300 and the rect (170,
        // 90, 470, 390).
        val side = minOf(width, height) * 5 / 8
        return Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
    }

    /** The framing square of a preview frame (its first width x height bytes are the luminance). */
    fun buildLuminanceSource(data: ByteArray, width: Int, height: Int): PlanarYUVLuminanceSource {
        val rect = getFramingRect(width, height)
        return PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false)
    }
}
