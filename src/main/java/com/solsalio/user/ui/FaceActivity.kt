/*
 * Takes a face photo through a Camera2BasicFragment placed in R.id.face_bg, compresses it and
 * uploads it to UserApiService.uploadFaceImage. The start button calls takePicture on the
 * fragment, and the fragment reports back through onSuccess of the TakePictureCallBack that this
 * activity implements. For that reason the listener is set whether the fragment is new or
 * restored. The upload finishes the screen on a "true" reply or an empty one, and any other text
 * is shown as a toast.
 */
package com.solsalio.user.ui

import android.os.Bundle
import com.solsalio.common.image.ImageCompressor
import app.common.setOnClickThrottled
import app.net.impl.UserApiService
import app.network.rx.BaseDataObserver
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.ui.BaseActivity
import com.solsalio.user.R
import kotlinx.android.synthetic.main.activity_face.*
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.Locale

class FaceActivity : BaseActivity(), Camera2BasicFragment.TakePictureCallBack {

    override fun layout() = R.layout.activity_face

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(showBack = true, middleText = R.string.info_face)
        // A screen made anew keeps the fragment the fragment manager restored.
        val restored = supportFragmentManager.findFragmentById(R.id.face_bg) as? Camera2BasicFragment
        val fragment = (restored ?: Camera2BasicFragment.newInstance()).apply {
            setListener(this@FaceActivity)
        }
        // Only the first creation adds the fragment; after recreation it is already attached.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.face_bg, fragment)
                .commit()
        }
        faceStartBtn.setOnClickThrottled {
            fragment.takePicture()
        }
    }

    override fun changeLanguage() = Unit

    /**
     * A null file is ignored, so nothing is uploaded.
     */
    override fun onSuccess(file: File?) {
        file?.let {
            // The path of the compressed copy, not the original photo, is what gets uploaded.
            val path = ImageCompressor().compressImageFile(it.path)
            UserApiService(this).uploadFaceImage(filesToMultipartBodyParts(File(path)))
                .subscribe(object : BaseDataObserver<String>() {
                    override fun onSuccess(data: String) {
                        // The match ignores case, so "True" or "TRUE" also close the screen.
                        if ("true" == data.toLowerCase(Locale.getDefault())) {
                            finish()
                        } else {
                            showToast(data)
                        }
                    }

                    // An empty reply counts as success and closes the screen as well.
                    override fun onNullData() {
                        super.onNullData()
                        finish()
                    }

                    override fun onFailure(failData: FailData) {
                        showToast(failData.message)
                    }
                })
        }
    }

    @Suppress("SameParameterValue")
    private fun filesToMultipartBodyParts(file: File): MultipartBody.Part {
        val requestFile = file.asRequestBody(MultipartBody.FORM)
        // Sent as one multipart form part named "file" with the fixed filename face.jpg, whatever
        // the local file is called.
        return MultipartBody.Part.createFormData("file", "face.jpg", requestFile)
    }
}
