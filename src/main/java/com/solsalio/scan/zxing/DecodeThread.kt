/*
 * Owns a thread with its own looper, on which one DecodeHandler decodes frames with a single
 * MultiFormatReader. Hints are built once in the constructor and applied to that reader when the
 * handler is created. getHandler returns the handler only after run has made it, so the thread
 * must be started first. Results go back to resultHandler as messages.
 */
package com.solsalio.scan.zxing

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.solsalio.scan.R
import com.solsalio.scan.zxing.camera.CameraManager
import java.util.EnumMap
import java.util.concurrent.CountDownLatch

/**
 * Decodes preview frames off the main thread. Its handler takes R.id.decode (a frame from
 * CameraManager.requestPreviewFrame) and answers resultHandler with R.id.decode_succeeded (the
 * Result, and the framing square's picture under BARCODE_BITMAP) or R.id.decode_failed;
 * R.id.quit ends the thread. Without formats every format ZXing reads is tried.
 */
class DecodeThread(
    private val cameraManager: CameraManager,
    private val resultHandler: Handler,
    decodeFormats: Collection<BarcodeFormat>?,
    baseHints: Map<DecodeHintType, *>?,
    characterSet: String?
) : Thread() {
    private val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
    private val handlerReady = CountDownLatch(1)
    private lateinit var handler: Handler

    init {
        // Base hints go in first, so a non-null format list or character set replaces the same key
        // from them.
        baseHints?.let { hints.putAll(it) }
        decodeFormats?.let { hints[DecodeHintType.POSSIBLE_FORMATS] = it }
        characterSet?.let { hints[DecodeHintType.CHARACTER_SET] = it }
    }

    fun getHandler(): Handler {
        // Blocks until run has created the handler; the latch also makes the lateinit field
        // visible to the calling thread. Called before start, it waits forever.
        handlerReady.await()
        return handler
    }

    override fun run() {
        Looper.prepare()
        handler = DecodeHandler(Looper.myLooper()!!)
        handlerReady.countDown()
        Looper.loop()
    }

    private inner class DecodeHandler(looper: Looper) : Handler(looper) {
        private val reader = MultiFormatReader().apply { setHints(hints) }

        override fun handleMessage(message: Message) {
            when (message.what) {
                R.id.decode -> decode(message.obj as ByteArray, message.arg1, message.arg2)
                R.id.quit -> looper.quit()
            }
        }

        private fun decode(data: ByteArray, width: Int, height: Int) {
            val source = cameraManager.buildLuminanceSource(data, width, height)
            val result = try {
                // decodeWithState keeps the hints set once on the reader instead of setting them
                // again for each frame. The reset in finally clears per-frame state whether or not
                // a code was found. Only ReaderException counts as no code; any other exception
                // escapes the handler.
                reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            } catch (e: ReaderException) {
                null
            } finally {
                reader.reset()
            }
            if (result == null) {
                resultHandler.sendEmptyMessage(R.id.decode_failed)
                return
            }
            val w = source.thumbnailWidth
            // The thumbnail is the framing square shrunk by the luminance source, and its width
            // also serves as the row stride of the pixel array.
            val bitmap = Bitmap.createBitmap(source.renderThumbnail(), 0, w, w, source.thumbnailHeight, Bitmap.Config.ARGB_8888)
            Message.obtain(resultHandler, R.id.decode_succeeded, result).also {
                it.data = Bundle().apply { putParcelable(BARCODE_BITMAP, bitmap) }
            }.sendToTarget()
        }
    }

    companion object {
        const val BARCODE_BITMAP = "barcode_bitmap"
    }
}
