/*
 * Shows the front camera live and takes single pictures, with every camera callback on a
 * main-thread handler. onResume opens the camera once the texture view's surface exists. When the
 * device opens, startPreview creates a session holding both the preview surface and the reader's
 * surface, and repeats a preview request into the first. takePicture sends one still request into
 * the reader, whose listener saves the JPEG and calls the listener. onPause closes the session and
 * device, while the reader lives until onDestroy so a later onResume can reuse it.
 */
package com.solsalio.user.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.solsalio.base.widget.AutoFitTextureView
import java.io.File

/**
 * The front camera's preview (Camera2) in an AutoFitTextureView; takePicture() takes a JPEG,
 * writes it to the app's files and hands the file to the listener (null when no picture came).
 */
class Camera2BasicFragment : Fragment() {

    interface TakePictureCallBack {
        /**
         * Gets null when the reader held no image at the time of saving.
         */
        fun onSuccess(file: File?)
    }

    private var listener: TakePictureCallBack? = null
    private lateinit var textureView: AutoFitTextureView
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds one image at a time, so each image must be closed, as the use block in savePicture
     * does, before the next capture can be delivered.
     */
    private val imageReader = ImageReader.newInstance(WIDTH, HEIGHT, ImageFormat.JPEG, 1)
    private var camera: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var texture: SurfaceTexture? = null

    fun setListener(listener: TakePictureCallBack) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AutoFitTextureView(inflater.context).also {
            textureView = it
            // Takes the buffer's sides in swapped order, 480 then 640.
            it.setAspectRatio(HEIGHT, WIDTH)
        }

    override fun onResume() {
        super.onResume()
        imageReader.setOnImageAvailableListener({ reader -> savePicture(reader) }, handler)
        // After a pause the surface usually still exists and the camera opens at once; otherwise
        // the listener opens it when the surface appears. Returning true from
        // onSurfaceTextureDestroyed leaves releasing the texture to the view.
        if (textureView.isAvailable) openCamera(textureView.surfaceTexture) else textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) = openCamera(texture)
            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}
            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture) = true
            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
    }

    override fun onPause() {
        // The session closes before its device. Clearing both fields makes takePicture do nothing
        // until the camera reopens.
        session?.close()
        session = null
        camera?.close()
        camera = null
        super.onPause()
    }

    override fun onDestroy() {
        imageReader.close()
        super.onDestroy()
    }

    // The screen that shows this fragment is opened only once CAMERA is granted.
    @SuppressLint("MissingPermission")
    private fun openCamera(preview: SurfaceTexture?) {
        texture = preview
        val manager = requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val ids = manager.cameraIdList
        // Takes the first front-facing lens, else the first camera listed. With no camera at all,
        // nothing is shown and takePicture does nothing.
        val id = ids.firstOrNull {
            manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
        } ?: ids.firstOrNull() ?: return
        manager.openCamera(id, object : CameraDevice.StateCallback() {
            override fun onOpened(device: CameraDevice) {
                camera = device
                startPreview(device)
            }

            override fun onDisconnected(device: CameraDevice) = device.close()

            override fun onError(device: CameraDevice, error: Int) = device.close()
        }, handler)
    }

    @Suppress("DEPRECATION")
    private fun startPreview(device: CameraDevice) {
        val texture = texture ?: return
        // Sized 640 by 480 like the reader, so the preview and the picture share one resolution.
        texture.setDefaultBufferSize(WIDTH, HEIGHT)
        val preview = Surface(texture)
        // Both surfaces must be in the session now, because a capture can only target surfaces the
        // session was configured with.
        device.createCaptureSession(listOf(preview, imageReader.surface), object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(captureSession: CameraCaptureSession) {
                session = captureSession
                val request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply { addTarget(preview) }
                // The repeating request feeds only the preview, so the reader gets images from
                // takePicture alone. A failed configuration leaves session null, and then no
                // pictures are taken.
                captureSession.setRepeatingRequest(request.build(), null, handler)
            }

            override fun onConfigureFailed(captureSession: CameraCaptureSession) {}
        }, handler)
    }

    /** Takes one picture; it arrives through the image reader. */
    fun takePicture() {
        val device = camera ?: return
        val request = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
            addTarget(imageReader.surface)
            set(CaptureRequest.JPEG_ORIENTATION, 270)
        }
        session?.capture(request.build(), null, handler)
    }

    private fun savePicture(reader: ImageReader) {
        // acquireNextImage gives null when no image is waiting. For a JPEG, plane 0 holds the
        // whole compressed file, which is copied out here. Each file gets a new name from the
        // current time in milliseconds.
        val file = reader.acquireNextImage()?.use { image ->
            val buffer = image.planes[0].buffer
            val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
            File(requireContext().getExternalFilesDir(null), "face_${System.currentTimeMillis()}.jpg").apply { writeBytes(bytes) }
        }
        listener?.onSuccess(file)
    }

    companion object {
        private const val WIDTH = 640
        private const val HEIGHT = 480

        fun newInstance() = Camera2BasicFragment()
    }
}
