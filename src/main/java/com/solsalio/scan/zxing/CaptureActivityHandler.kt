/*
 * Runs on the main looper and drives a loop that handles one frame at a time. Each
 * requestPreviewFrame hands one frame to the decode thread, which answers with decode_failed (ask
 * for the next frame) or decode_succeeded (stop and report). State records where the loop is:
 * restart_preview starts the loop again only after a success, and quit ends it for good.
 */
package com.solsalio.scan.zxing

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.Result
import com.solsalio.scan.R
import com.solsalio.scan.ui.CaptureActivity
import com.solsalio.scan.zxing.camera.CameraManager

/**
 * The scanner's main-thread side: starts the preview and the decode thread, asks for frames until
 * one holds a code, hands it to CaptureActivity.handleDecode and waits for R.id.restart_preview.
 */
class CaptureActivityHandler(
    private val activity: CaptureActivity,
    decodeFormats: Collection<BarcodeFormat>?,
    baseHints: Map<DecodeHintType, *>?,
    characterSet: String?,
    cameraManager: CameraManager?
) : Handler(Looper.getMainLooper()) {
    private val cameraManager = checkNotNull(cameraManager)
    private val decodeThread = DecodeThread(this.cameraManager, this, decodeFormats, baseHints, characterSet)
    private var state = State.SUCCESS

    /**
     * The order matters here. The thread is started before restartPreviewAndDecode waits for its
     * handler, and the preview runs before a frame is asked for, since requestPreviewFrame does
     * nothing otherwise. State starts as SUCCESS so that this first restart goes through.
     */
    init {
        decodeThread.start()
        this.cameraManager.startPreview()
        restartPreviewAndDecode()
    }

    override fun handleMessage(message: Message) {
        when (message.what) {
            R.id.restart_preview -> restartPreviewAndDecode()
            R.id.decode_succeeded -> {
                state = State.SUCCESS
                @Suppress("DEPRECATION")
                val barcode = message.peekData()?.getParcelable<Bitmap>(DecodeThread.BARCODE_BITMAP)
                activity.handleDecode(message.obj as Result, barcode)
            }
            R.id.decode_failed -> {
                state = State.PREVIEW
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode)
            }
        }
    }

    fun quit() {
        // DONE makes later restart_preview messages do nothing, and results that arrive during the
        // join are removed below, so handleDecode never runs after quit.
        state = State.DONE
        cameraManager.stopPreview()
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget()
        try {
            decodeThread.join(500L)
        } catch (e: InterruptedException) {
        }
        removeMessages(R.id.decode_succeeded)
        removeMessages(R.id.decode_failed)
    }

    private fun restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode)
            activity.drawViewfinder()
        }
    }

    private enum class State { PREVIEW, SUCCESS, DONE }
}
