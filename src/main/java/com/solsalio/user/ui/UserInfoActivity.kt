/*
 * Shows the user's profile rows (avatar, nickname, gender, birthday, email, personal info,
 * address, identity authentication and face verification) and lets each one be edited.
 * showAuthentication fills the rows from an Authentication and sets the click handlers that depend
 * on its status; create calls it once with the customer from UserProvider. Edits either open
 * another screen or go straight to the presenter through infoUpdate and updatePhoto. For an avatar
 * change, the camera or gallery flow first sets mCameraImagePath. onActivityResult then re-encodes
 * the returned image into that path, compresses it and uploads it.
 */
package com.solsalio.user.ui

import androidx.core.content.ContextCompat
import androidx.core.os.EnvironmentCompat
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.Authentication
import com.solsalio.base.bean.user.UserInfoParam
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.common.image.ImageCompressor
import com.solsalio.common.image.ImageLoader
import app.common.setOnClickThrottled
import com.solsalio.common.image.saveBitmap
import app.ui.recycler.dialog.DialogFactory
import app.ui.recycler.dialog.DialogListener
import app.network.rx.ResultObserver
import app.network.rx.SchedulerTransformer
import provider.UserProvider
import com.solsalio.user.R
import user.ui.contract.UserInfoContract
import com.solsalio.user.ui.presenter.UserInfoPresenterImpl
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.startActivity
import kotlinx.android.synthetic.main.activity_user_info.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UserInfoActivity : BaseMvpActivity<UserInfoPresenterImpl>(), UserInfoContract.IUserInfoView {

    /**
     * Request codes passed to startActivityForResult. onActivityResult uses them to tell a gallery
     * pick (1) from a camera capture (2). Any other code is ignored there.
     */
    private var picPhotoCode = 1
    private var takePhotoCode = 2
    /**
     * The URI handed to the camera app through EXTRA_OUTPUT. The camera writes the photo there, so
     * onActivityResult reads the image back from this field rather than from the returned intent.
     */
    private var mCameraUri: Uri? = null

    /**
     * Absolute path of the local JPEG that both avatar flows write into before compressing and
     * uploading. openCamera and openPick set it before leaving the app, and onActivityResult
     * dereferences it with !!.
     */
    private var mCameraImagePath: String? = null

    override fun layout(): Int {
        return R.layout.activity_user_info
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery leaves everything unchanged.
     * Both branches take the same steps on a different source URI: decode the image, save it as
     * JPEG at mCameraImagePath, compress that file, and pass the path returned by
     * compressImageFile to the presenter for upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == takePhotoCode) {
                // For a capture, the source is the saved camera URI; nothing happens if it is
                // null.
                mCameraUri?.let {
                    saveBitmap(ImageCompressor().decodeUri(this, it), mCameraImagePath, Bitmap.CompressFormat.JPEG, true)
                    mPresenter.updatePhoto(File(ImageCompressor().compressImageFile(mCameraImagePath!!)))
                }
            } else if (requestCode == picPhotoCode) {
                // For a gallery pick, the source is the URI returned in the result intent; a
                // result without data is skipped.
                data?.data?.let {
                    saveBitmap(ImageCompressor().decodeUri(this, it), mCameraImagePath, Bitmap.CompressFormat.JPEG, true)
                    mPresenter.updatePhoto(File(ImageCompressor().compressImageFile(mCameraImagePath!!)))
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The camera or gallery may outlive this instance; its result is saved to these.
        outState.putString("cameraImagePath", mCameraImagePath)
        outState.putParcelable("cameraUri", mCameraUri)
    }

    override fun create(savedInstanceState: Bundle?) {
        // Restored first so that a result delivered to a recreated instance still finds the camera
        // URI and target path. On a fresh start the bundle is null and both fields stay null.
        mCameraImagePath = savedInstanceState?.getString("cameraImagePath")
        mCameraUri = savedInstanceState?.getParcelable("cameraUri")
        showTitle(true, middleText = R.string.info_user)

        val user = UserProvider.getCustomer()

        // Fills the rows right away from the stored customer. onResume then asks the presenter for
        // fresh user info.
        showAuthentication(user)

        //头像
        userInfoPhoto.setOnClickThrottled {
            // The chooser dialog sends "take photo" through a camera-permission check, while "pick
            // photo" opens the gallery directly.
            showDialog(DialogFactory.showCancelDialog(this, object : DialogListener {
                override fun onTakePhoto() {
                    checkPermissionTakePhoto(takePhotoCode)
                }

                override fun onPickPhoto() {
                    openPick()
                }
            }))
        }

        //昵称
        infoNickNameBg.setOnClickThrottled {
            startActivity<NameActivity>("nickName" to userInfoName.text.toString())
        }

        // 性別
        infoGenderBg.setOnClickThrottled {
            // Holds the choice until save. A save with no selection sends nothing. A label
            // matching neither localized string is sent as "UNKNOWN". For example, choosing the
            // man label sends gender "MAN".
            var genderStr: String? = null
            val genderDialog = DialogFactory.showConfirmDialog(this, object : DialogListener {
                override fun onTypeSelected(type: String) {
                    genderStr = when (type) {
                        getString(R.string.string_man) -> "MAN"
                        getString(R.string.string_woman) -> "WOMEN"
                        else -> "UNKNOWN"
                    }
                }

                override fun onSave() {
                    genderStr?.let {
                        mPresenter.infoUpdate(UserInfoParam(gender = it))
                    }
                }
            })
            showDialog(genderDialog)
        }

        infoEmailBg.setOnClickThrottled {
            startActivity<EmailActivity>()
        }

        //個人信息
        infoUserInfoBg.setOnClickThrottled {
            startActivity<InfoActivity>()
        }

        // 地址
        infoAddressBg.setOnClickThrottled {
            startActivity<AddressActivity>()
        }

    }

    /**
     * Requests the CAMERA permission through RxPermissions. A grant opens the camera with the
     * given request code. A denial shows one toast, and an error in the request shows a different
     * toast.
     */
    private fun checkPermissionTakePhoto(code: Int) {
        RxPermissions(this).request(Manifest.permission.CAMERA)
            .compose(SchedulerTransformer())
            .subscribe(object : ResultObserver<Boolean>() {
                override fun onSuccess(t: Boolean) {
                    if (t) {
                        openCamera(code)
                    } else {
                        showToast(getString(R.string.string_denied_camera_permission))
                    }
                }

                override fun onFailure(failData: FailData) {
                    showToast(getString(R.string.string_camera_permission_error))
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Asks the presenter for user info each time the screen comes to the foreground, including
        // on return from the edit screens started here.
        mPresenter.getUserInfo()
    }

    override fun createPresenter(): UserInfoPresenterImpl {
        return UserInfoPresenterImpl(this, this)
    }

    /**
     * Builds a file named from the current time in "yyyyMMdd_HHmmss" form plus ".jpg" in the app's
     * external files directory. It returns null if that directory is unavailable or its storage is
     * not mounted. Two calls within the same second produce the same name.
     */
    private fun createImageFile(): File? {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        getExternalFilesDir(null)?.apply {
            if (!exists()) {
                mkdir()
            }

            val it = File(this, "$timeStamp.jpg")
            if (Environment.MEDIA_MOUNTED == EnvironmentCompat.getStorageState(it)) {
                return it
            }
        }
        return null
    }

    /**
     * Returns without doing anything when no app can handle the capture intent, or when no image
     * file can be created.
     */
    private fun openCamera(requestCode: Int) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) == null) {
            return
        }
        createImageFile()?.let {
            mCameraImagePath = it.absolutePath
            mCameraUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, "com.solsalio.power.fileprovider", it)
            } else {
                Uri.fromFile(it)
            }
            mCameraUri?.apply {
                // 将拍取的照片保存到指定URI
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this)
                // Lets the camera app write to the content URI it receives.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(takePictureIntent, requestCode)
            }
        }
    }

    /**
     * Creates the target file first because onActivityResult writes the picked image into
     * mCameraImagePath. If no file can be created, the gallery is not opened.
     */
    private fun openPick() {
        createImageFile()?.let {
            mCameraImagePath = it.absolutePath
            val pic = Intent(Intent.ACTION_PICK)
            pic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(pic, picPhotoCode)
        }
    }

    private fun showDateDialog() {
        // The picked date is formatted as yyyy-MM-dd and sent to the presenter as the birthday.
        // The type array shows year, month and day columns and hides hour, minute and second. This
        // matches the three labels followed by three empty ones.
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            mPresenter.infoUpdate(UserInfoParam(birthday = sdf.format(date)))
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText(getString(R.string.info_birthday))
            .setSubmitText(getString(R.string.string_sure)).isCyclic(true).setOutSideCancelable(false)
            .setTitleBgColor(ContextCompat.getColor(this, R.color.white))
            .setTextColorCenter(ContextCompat.getColor(this, R.color.color_75))
            .setTextColorOut(ContextCompat.getColor(this, R.color.color_94))
            .setBgColor(ContextCompat.getColor(this, R.color.white))
            .setSubmitColor(ContextCompat.getColor(this, R.color.color_31))
            .setCancelColor(ContextCompat.getColor(this, R.color.color_75))
            .setLabel(getString(R.string.string_year), getString(R.string.string_month), getString(R.string.string_ri), "", "", "")
            .isCenterLabel(false)
            .isDialog(true)
            .build()

        //位置
        val dialog: Dialog = pvTime.dialog
        // Makes the picker span the full width and sit at the bottom of its dialog container.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = params

        // Slides the dialog window in at the bottom and dims what is behind it by 0.3.
        dialog.window?.let {
            it.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)//修改动画样式
            it.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
            it.setDimAmount(0.3f)//设置昏暗度
        }
        pvTime.show()

    }

    /**
     * Shows a two-button dialog with the given title. On confirm, the action "auth" opens
     * AuthActivity, and any other value opens the birthday picker, including the "BIRTHDAY" passed
     * from showAuthentication.
     */
    private fun showDialog(title: String, action: String) {
        val listener = object : DialogListener {
            override fun onConfirm() {
                when (action) {
                    "auth" -> startActivity<AuthActivity>()
                    else -> showDateDialog()
                }
            }
        }
        DialogFactory.showTwoButtonDialog(
            this,
            listener, title, icon = R.mipmap.icon_dialog_info
        ).show()
    }

    /**
     * A null authentication changes nothing. The avatar is loaded only when present; otherwise the
     * current image stays.
     */
    override fun showAuthentication(authentication: Authentication?) {
        authentication?.let { user ->
            user.avatar?.apply {
                ImageLoader.loadImage(this, userInfoPhoto)
            }
            userInfoName.text = user.nickName

            // A null gender and any value other than "MAN" or "WOMEN" both show the unset text.
            userInfoGender.text = user.gender?.let {
                when (user.gender) {
                    "MAN" -> getString(R.string.string_man)
                    "WOMEN" -> getString(R.string.string_woman)
                    else -> getString(R.string.user_name_un_set)
                }
            } ?: getString(R.string.user_name_un_set)

            // A birthday can be set only while it is blank. The click opens a confirm dialog, then
            // the date picker. Once a birthday exists, the row is disabled.
            if (user.birthday.isNullOrBlank()) {
                userInfoBirthday.text = getString(R.string.info_un_set)
                //点击设置生日
                infoBirthdayBg.setOnClickThrottled {
                    showDialog(getString(R.string.string_user_info_birthday), "BIRTHDAY")
                }
            } else {
                infoBirthdayBg.isEnabled = false
                userInfoBirthday.text = user.birthday
            }

            // Only whether an email or address exists is shown, never the value itself.
            if (user.email.isNullOrBlank()) {
                userInfoEmail.text = getString(R.string.info_un_bind)
            } else {
                userInfoEmail.text = getString(R.string.string_bind)
            }

            if (user.address.isNullOrBlank()) {
                userInfoAddress.text = getString(R.string.info_un_set)
            } else {
                userInfoAddress.text = getString(R.string.string_set)
            }

            // "AUTH_ENABLED" disables the authentication row. Processing, failed and any other
            // status (including null) show their own text and keep the row clickable to open
            // AuthActivity.
            when (user.authStatus) {
                "AUTH_ENABLED" -> {
                    infoAuthBg.isEnabled = false
                    userInfoAuth.text = getString(R.string.user_auth)
                }
                "AUTH_PROCESSING" -> {
                    userInfoAuth.text = getString(R.string.string_auth_wait)
                    infoAuthBg.isEnabled = true
                    infoAuthBg.setOnClickThrottled {
                        startActivity<AuthActivity>()
                    }
                }
                "AUTH_FAIL" -> {
                    userInfoAuth.text = getString(R.string.string_auth_no_pass)
                    infoAuthBg.isEnabled = true
                    infoAuthBg.setOnClickThrottled {
                        startActivity<AuthActivity>()
                    }
                }
                else -> {
                    userInfoAuth.text = getString(R.string.user_un_auth)
                    infoAuthBg.isEnabled = true
                    infoAuthBg.setOnClickThrottled {
                        startActivity<AuthActivity>()
                    }
                }
            }

            if ("FACE_ENABLED" == user.faceStatus) {
                infoFaceBg.isEnabled = false
                userInfoFace.text = getString(R.string.user_auth)
            } else {
                userInfoFace.text = getString(R.string.user_un_face)
                infoFaceBg.setOnClickThrottled {
                    // Face verification needs identity authentication first. A disabled or failed
                    // status asks the user to authenticate. A processing status only shows a
                    // waiting toast. Any other status, such as enabled or null, goes on to the
                    // camera permission check.
                    if (user.authStatus != "AUTH_DISABLED" && user.authStatus != "AUTH_FAIL") {
                        if (user.authStatus == "AUTH_PROCESSING") {
                            showToast(getString(R.string.string_auth_waiting))
                        } else {
                            checkPermission()
                        }

                    } else {
                        showDialog(getString(R.string.string_please_auth), "auth")
                    }
                }
            }
        }
    }

    /**
     * Uses the same permission flow as checkPermissionTakePhoto, but a grant opens FaceActivity
     * instead of the camera.
     */
    private fun checkPermission() {
        RxPermissions(this).request(Manifest.permission.CAMERA)
            .compose(SchedulerTransformer())
            .subscribe(object : ResultObserver<Boolean>() {
                override fun onSuccess(t: Boolean) {
                    if (t) {
                        startActivity<FaceActivity>()
                    } else {
                        showToast(getString(R.string.string_denied_camera_permission))
                    }
                }

                override fun onFailure(failData: FailData) {
                    showToast(getString(R.string.string_camera_permission_error))
                }
            })
    }

    override fun changeLanguage() {}

}
