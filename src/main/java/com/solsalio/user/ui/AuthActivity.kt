/*
 * Runs the identity verification screen: it collects a document type, two text fields and one
 * front photo, then sends them through the presenter. Tapping the type image opens a dialog whose
 * choice goes to authChange, which rebuilds the document view. Tapping the photo area leads to the
 * camera (after a permission check) or the gallery, and onActivityResult re-encodes the result,
 * uploads it and shows a preview. onUploadSuccess stores the server path that submit later sends.
 * The fields mCameraUri, mCameraImagePath, uploadedPath and userAuthType carry state across these
 * callbacks, and the image path must be set before the camera or gallery starts.
 */
package com.solsalio.user.ui

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.UserAuth
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.base.widget.MyButton
import com.solsalio.base.widget.MyEditText
import com.solsalio.base.widget.MyTextView
import app.common.enableWhen
import com.solsalio.common.image.saveBitmap
import app.common.setOnClickThrottled
import com.solsalio.common.image.ImageCompressor
import com.solsalio.common.image.ImageLoader
import app.ui.recycler.dialog.DialogFactory
import app.ui.recycler.dialog.DialogListener
import app.network.rx.ResultObserver
import app.network.rx.SchedulerTransformer
import com.solsalio.user.R
import user.ui.contract.AuthContract
import app.user.presenter.AuthPresenterImpl
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Identity verification screen. The user picks ID card or passport, captures or picks a front
 * image, uploads it through the presenter, and submits a UserAuth built from two text fields and
 * uploadedPath.
 */
class AuthActivity : BaseMvpActivity<AuthPresenterImpl>(), AuthContract.IAuthView {
    /**
     * Uri handed to the camera as its output target; onActivityResult decodes the captured photo
     * from it. It is saved and restored across recreation.
     */
    var mCameraUri: Uri? = null
    /**
     * Absolute path of the local JPEG in the app's external files directory. It is set before the
     * camera or gallery opens; the result is written here, compressed, uploaded and shown as the
     * preview.
     */
    var mCameraImagePath: String? = null
    /**
     * Request code for a camera capture. Both document views pass this pair of codes, so
     * onActivityResult uses userAuthType to choose the preview view.
     */
    val imgFrontCode = 200;
    /**
     * Request code for a gallery pick.
     */
    val imgFrontPickCode = 300;
    val imgBackgroundCode = 201;

    /**
     * Server path of the uploaded photo. It stays null until onUploadSuccess and is cleared by
     * authChange, and isBtnEnable keeps submit off while it is blank.
     */
    private var uploadedPath: String? = null

    val imgBackgroundPickCode = 301;

    /**
     * Either "IDCARE" or "PASSPORT". The default matches the ID view that create builds first, and
     * it selects the preview ImageView in onActivityResult.
     */
    private var userAuthType = "IDCARE"

    override fun layout(): Int {
        return R.layout.activity_auth
    }

    override fun createPresenter(): AuthPresenterImpl {
        return AuthPresenterImpl(this, this)
    }

    /**
     * The click listener is attached only after addView returns a view; on null the image stays
     * without a handler.
     */
    private fun addIDView() {
        val root = findViewById<ConstraintLayout>(R.id.authBg)
        val view = addView(root, R.layout.item_id_auth)
        if (view == null) {
            return
        }
        val imgView = findViewById<ImageView>(R.id.authFrontBg)
        imgView.setOnClickThrottled {
            showPicSelectDialog(imgFrontCode, imgFrontPickCode)
        }
    }

    /**
     * Same steps as addIDView, but it uses the passport layout and the passportBg image, which
     * opens the same front-photo picker.
     */
    private fun addPassportView() {
        val root = findViewById<ConstraintLayout>(R.id.authBg)
        val view = addView(root, R.layout.item_passport_auth)
        if (view == null) {
            return
        }
        val imgView = findViewById<ImageView>(R.id.passportBg)
        imgView.setOnClickThrottled {
            showPicSelectDialog(imgFrontCode, imgFrontPickCode)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The camera or gallery may outlive this instance; its result is saved to these.
        outState.putString("cameraImagePath", mCameraImagePath)
        outState.putParcelable("cameraUri", mCameraUri)
    }

    /**
     * The camera state is restored first so that a result arriving after recreation still finds
     * its Uri and path. On a first launch the bundle is null, so both fields stay null.
     */
    override fun create(savedInstanceState: Bundle?) {
        mCameraImagePath = savedInstanceState?.getString("cameraImagePath")
        mCameraUri = savedInstanceState?.getParcelable("cameraUri")
        showTitle(
            true,
            false,
            false,
            false,
            false,
            false, R.string.guide_authentication
        )
        addIDView()
        val submit = findViewById<MyButton>(R.id.authSubmit)
        val realName = findViewById<MyEditText>(R.id.realName)
        // Each text field is bound with isBtnEnable as its condition, so either field can switch
        // submit on or off together with uploadedPath.
        submit.enableWhen(realName) {
            isBtnEnable()
        }
        val number = findViewById<MyEditText>(R.id.authNum)
        submit.enableWhen(number) {
            isBtnEnable()
        }
        // Both dialog choices go through authChange with the same type string that submit and
        // onActivityResult compare against.
        val type = findViewById<ImageView>(R.id.authTypeBg)
        type.setOnClickThrottled {
            val dialog = DialogFactory.create(this, object : DialogListener {

                override fun onIdCardSelected() {
                    authChange("IDCARE")
                }

                override fun onPassportSelected() {
                    authChange("PASSPORT")
                }

            })
            showDialog(dialog)
        }

        // Both branches build UserAuth from the same two views in the same order. For a passport,
        // the first field is read as the passport value and the second as the expiry time.
        submit.setOnClickThrottled {
            if (userAuthType == "IDCARE") {
                val realName = findViewById<MyEditText>(R.id.realName).text.toString()
                val number = findViewById<MyEditText>(R.id.authNum).text.toString()
                mPresenter.userAuth(
                    UserAuth(
                        userAuthType,
                        realName,
                        number,
                        uploadedPath
                    )
                )
            } else {
                val passPort = findViewById<MyEditText>(R.id.realName).text.toString()
                val expiredTime = findViewById<MyEditText>(R.id.authNum).text.toString()
                mPresenter.userAuth(
                    UserAuth(
                        userAuthType,
                        passPort,
                        expiredTime,
                        uploadedPath
                    )
                )
            }
        }
    }

    /**
     * The request codes are passed through unchanged so onActivityResult can tell a capture from a
     * pick. Only the camera route asks for a permission.
     */
    private fun showPicSelectDialog(cameraRequestCode: Int, pickRequestCode: Int) {
        val dialog = DialogFactory.createPicker(this, object : DialogListener {

            override fun onCameraSelected() {
                checkPermission(cameraRequestCode)
            }

            override fun onPickSelected() {
                openPick(pickRequestCode)
            }

        })
        showDialog(dialog)
    }

    /**
     * The uploaded path is cleared so an image from the previous type is not sent with the new one.
     * Submit is disabled before the view is rebuilt and re-enabled only if isBtnEnable passes
     * afterwards.
     */
    private fun authChange(type: String) {
        uploadedPath = null
        userAuthType = type
        val submit = findViewById<MyButton>(R.id.authSubmit)
        submit.isEnabled = false
        val typeSelected = findViewById<MyTextView>(R.id.authType)
        if (type == "IDCARE") {
            addIDView()
            typeSelected.text = getString(R.string.string_id_card)
        } else {
            addPassportView()
            typeSelected.text = getString(R.string.string_passport)
        }
        if (isBtnEnable()) {
            submit.isEnabled = true
        }
    }

    private fun isBtnEnable(): Boolean {
        // Both document types need the two fields and the uploaded photo.
        val realName = findViewById<MyEditText>(R.id.realName)
        val number = findViewById<MyEditText>(R.id.authNum)
        return realName.text.toString().isNotBlank() && number.text.toString().isNotBlank() &&
                !uploadedPath.isNullOrBlank()
    }

    /**
     * The request code is captured by the observer and used only when the grant succeeds. A
     * failure of the permission stream shows a different toast from a plain denial.
     */
    private fun checkPermission(requestCode: Int) {
        RxPermissions(this).request(Manifest.permission.CAMERA)
            .compose(SchedulerTransformer())
            .subscribe(object : ResultObserver<Boolean>() {
                override fun onFailure(failData: FailData) {
                    showToast(getString(R.string.string_camera_permission_error))
                }

                override fun onSuccess(data: Boolean) {
                    // The success payload is the grant result: granted opens
                    // the camera with the caller's request code, refused shows a toast.
                    onPermissionResult(data)
                }

                private fun onPermissionResult(result: Boolean) {
                    if (result) {
                        openCamera(requestCode)
                    } else {
                        showToast(getString(R.string.string_denied_camera_permission))
                    }
                }
            })
    }

    /**
     * Nothing happens if no app can handle image capture or if createImageFile returns null. The
     * path and Uri are stored before launch because the result arrives in a later callback.
     */
    private fun openCamera(requestCode: Int) {
        val imageCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (imageCaptureIntent.resolveActivity(packageManager) != null) {
            val file = createImageFile()
            if (file != null) {
                mCameraImagePath = file.absolutePath
                val uri: Uri? = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(this, "com.solsalio.power.fileprovider", file)
                } else {
                    Uri.fromFile(file)
                }
                mCameraUri = uri
                uri?.let {
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    // Lets the camera app write the full-size image into the Uri given as
                    // EXTRA_OUTPUT.
                    imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    startActivityForResult(imageCaptureIntent, requestCode)
                }
            }
        }
    }

    /**
     * Only builds the File object and does not create it on disk. The name has one-second
     * resolution, so two calls within the same second yield the same path.
     */
    private fun createImageFile(): File? {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val dir = getExternalFilesDir(null)
        val file = if (dir == null) {
            return null
        } else {
            // Creates the directory if it is missing; mkdir does not create missing parents.
            if (!dir.exists()) {
                dir.mkdir()
            }
            File(dir, "${timeStamp}.jpg")
        }
        // Any storage state other than MEDIA_MOUNTED, such as read-only or removed, makes the
        // method return null.
        val state = EnvironmentCompat.getStorageState(file)
        if (Environment.MEDIA_MOUNTED != state) {
            return null
        } else {
            return file
        }
    }

    /**
     * The target path is prepared first because the picked image is re-encoded into it. If storage
     * is unavailable, the picker never opens.
     */
    private fun openPick(requestCode: Int) {
        val file = createImageFile()
        if (file != null) {
            mCameraImagePath = file.absolutePath
            val pickIntent = Intent(Intent.ACTION_PICK)
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(pickIntent, requestCode)
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled capture or pick leaves the current photo and
     * uploadedPath as they were. The camera branch decodes from mCameraUri, and the gallery branch
     * decodes from the returned data Uri.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (requestCode == imgFrontCode) {
                if (mCameraUri != null) {
                    val bitmap = ImageCompressor().decodeUri(this, mCameraUri!!)
                    // The decoded bitmap is rewritten as JPEG at mCameraImagePath. The compressed
                    // file built from that path is what gets uploaded with the "front" tag.
                    saveBitmap(
                        bitmap,
                        mCameraImagePath,
                        Bitmap.CompressFormat.JPEG,
                        true
                    )
                    mPresenter.fileUpload(
                        File(ImageCompressor().compressImageFile(mCameraImagePath!!)),
                        "front"
                    )
                    if (userAuthType == "IDCARE") {
                        val front = findViewById<ImageView>(R.id.authFrontBg)
                        ImageLoader.loadUrl(mCameraImagePath, front)
                    } else {
                        val passport = findViewById<ImageView>(R.id.passportBg)
                        ImageLoader.loadUrl(mCameraImagePath, passport)
                    }
                }
            } else if (requestCode == imgFrontPickCode) {
                if (data != null) {
                    val uriRes = data.data
                    if (uriRes != null) {
                        val bitmap = ImageCompressor().decodeUri(this, uriRes)
                        saveBitmap(
                            bitmap,
                            mCameraImagePath,
                            Bitmap.CompressFormat.JPEG,
                            true
                        )
                        // Same save, compress and upload steps as the camera branch, but the
                        // source bitmap comes from the gallery Uri.
                        mPresenter.fileUpload(
                            File(ImageCompressor().compressImageFile(mCameraImagePath!!)),
                            "front"
                        )
                        if (userAuthType == "IDCARE") {
                            val front = findViewById<ImageView>(R.id.authFrontBg)
                            ImageLoader.loadUrl(mCameraImagePath, front)
                        } else {
                            val passport = findViewById<ImageView>(R.id.passportBg)
                            ImageLoader.loadUrl(mCameraImagePath, passport)
                        }
                    }
                }
            }
            // Runs for every OK result. onUploadSuccess checks again once the server path is
            // stored.
            val submit = findViewById<MyButton>(R.id.authSubmit)
            submit.isEnabled = isBtnEnable()
        }
    }

    override fun onUploadSuccess(path: String) {
        // Stores the server path returned by the upload, as the path that submit sends.
        uploadedPath = path
        // This only switches submit on; turning it off is left to the field bindings and
        // authChange.
        if (isBtnEnable()) {
            val submit = findViewById<MyButton>(R.id.authSubmit)
            submit.isEnabled = true
        }
    }

    /**
     * Shows the presenter's message as a toast.
     */
    override fun onError(message: String) {
        showToast(message)
    }

    /**
     * Closes the screen when the presenter reports completion.
     */
    override fun onComplete() {
        finish()
    }

    override fun changeLanguage() {
    }
}
