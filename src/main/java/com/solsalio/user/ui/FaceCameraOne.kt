/*
 * Opens a camera when the device reports at least one and configures it for JPEG stills at the
 * largest supported picture size with auto focus. It shows the preview on a SurfaceView once that
 * view's surface is created. The camera lives in mCamera: onPause releases it and sets it to null,
 * and onResume opens and configures it again. pictureCallback writes the captured JPEG bytes to a
 * timestamped file in the external storage root.
 */
package com.solsalio.user.ui

import android.graphics.PixelFormat
import android.hardware.Camera
import android.os.Bundle
import android.os.Environment
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.solsalio.base.ui.BaseActivity
import com.solsalio.user.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.Comparator

/**
 * 第一个页面
 */
class FaceCameraOne : BaseActivity() {

    /**
     * Null when no camera exists, when opening failed, or after releaseCamera; every use goes
     * through a safe call, so a null camera turns each step into a no-op.
     */
    var mCamera: Camera? = null

    /**
     * 拍照的实现，
     */
    val pictureCallback: Camera.PictureCallback = Camera.PictureCallback { bs, camera ->
        val imgFile = File(Environment.getExternalStorageDirectory(), "capture-" + System.currentTimeMillis() + ".jpg");//在sd根目录下创建一个以时间戳命名的jpg文件
        try {
            FileOutputStream(imgFile).use { fos ->//文件输出流, closed on failure too
                fos.write(bs)//根据相机产生的图片的字节数组，将图片文件写到文件输出流中
            }
        } catch (e: Exception) {
            // Write errors are logged and the partial file removed; the callback returns normally.
            e.printStackTrace()
            imgFile.delete()
        }
    }

    /**
     * The camera is opened and configured before the surface callback is registered, so
     * surfaceCreated finds mCamera already set.
     */
    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(true, false, false, false, false, false, R.string.info_face, null)
        if (isCameraAvailable()) {
            mCamera = getCamera()
            setParameters(mCamera)
        }
        initViewListener()
    }

    /**
     * 开始预览
     */
    private fun setStartPreview(camera: Camera?, surfaceHolder: SurfaceHolder?) {
        // Only IOException is caught here; any other exception from these calls reaches the
        // caller.
        try {
            camera?.setPreviewDisplay(surfaceHolder)//通过surfaceview显示取景画面
            camera?.setDisplayOrientation(90)
            camera?.startPreview()//开始预览
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 获取前置摄像头实例的方法，失败时返回null
     */
    private fun getCamera(): Camera? {
        try {
            // Any exception from Camera.open, for example while another client holds the camera,
            // is printed and turns into a null return.
            return Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 相机参数的初始化设置
     */
    private fun setParameters(camera: Camera?) {
        if (camera != null) {
            val parameters = camera.parameters
            parameters.pictureFormat = PixelFormat.JPEG//设置照片的输出格式:jpg
            //从支持的拍照尺寸中找出面积最大的尺寸
            val sizes = parameters.supportedPictureSizes
            //赋值给相机模型的尺寸大小
            val size = Collections.max<Camera.Size>(sizes, SizeAreaComparator())
            // The largest picture size is applied as the picture size.
            parameters.setPictureSize(size.width, size.height)
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO//设置对焦模式
            // If the camera rejects the parameters, two retries follow on the same parameters
            // object, so each keeps the earlier changes: first a 1920x1080 preview, then a
            // 1920x1080 picture too. A failure on the last retry is dropped silently, and the
            // camera keeps its earlier parameters.
            try {
                //相机参数设置到相机模型
                camera.parameters = parameters
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    parameters.setPreviewSize(1920, 1080)
                    camera.parameters = parameters
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        parameters.setPictureSize(1920, 1080)
                        camera.parameters = parameters
                    } catch (e: Exception) {
                    }

                }

            }

        }
    }

    //按面积比较两个尺寸
    class SizeAreaComparator : Comparator<Camera.Size> {
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            // The result is the difference of the two areas. For 1920x1080 against 1280x720 it is
            // 2073600 - 921600 > 0, so Collections.max picks the larger size.
            return lhs.width * lhs.height - (rhs.width * rhs.height)
        }
    }

    /**
     * 设置surfaceview的surfaceHolder
     */
    private fun initViewListener() {
        // Only surfaceCreated acts, starting the preview. Releasing the camera is left to onPause,
        // not surfaceDestroyed.
        findViewById<SurfaceView>(R.id.faceTextureViewOne).holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder?) {
            }

            override fun surfaceCreated(surfaceHolder: SurfaceHolder?) {
                setStartPreview(mCamera, surfaceHolder)
            }
        })
    }

    /**
     * 释放相机的方法
     */
    fun releaseCamera() {
        mCamera?.setPreviewCallback(null)//设置预览监听的回调为null,必须在release()之前调用
        mCamera?.stopPreview()//停止预览相机画面
        mCamera?.release()
        // Clearing the field is what lets onResume see that the camera must be opened again.
        mCamera = null
    }

    /**
     * 判断是否有相机硬件
     */
    private fun isCameraAvailable(): Boolean {
        val cameras = Camera.getNumberOfCameras() // get the number of cameras
        // With zero cameras, setup is skipped, and later preview calls see a null camera.
        return cameras != 0
    }

    override fun changeLanguage() {
    }

    override fun layout(): Int = R.layout.activity_face_one

    override fun onPause() {
        super.onPause()
        //释放相机
        releaseCamera()
    }

    override fun onResume() {
        super.onResume()
        // The camera released in onPause is opened again. The preview restarts here while the
        // surface lasts; a surface made anew starts it in surfaceCreated.
        if (mCamera == null && isCameraAvailable()) {
            mCamera = getCamera()
            setParameters(mCamera)
            val holder = findViewById<SurfaceView>(R.id.faceTextureViewOne).holder
            if (holder.surface.isValid) setStartPreview(mCamera, holder)
        }
    }

}
