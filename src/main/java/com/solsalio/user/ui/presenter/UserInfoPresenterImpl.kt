/*
 * Presenter for the profile screen, which loads the authentication status and changes the profile.
 * A photo change runs as a chain. The file is uploaded as multipart, the returned string feeds
 * infoUpdate, and a successful infoUpdate reloads through getUserInfo. That reload caches the
 * authentication in UserProvider and then shows it. A failure at any step ends the chain at
 * showError.
 */
package com.solsalio.user.ui.presenter

import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.Authentication
import com.solsalio.base.bean.user.UserInfoParam
import base.ui.presenter.BasePresenter
import app.network.rx.BaseDataObserver
import app.net.impl.UserApiService
import provider.UserProvider
import com.solsalio.user.R
import user.ui.contract.UserInfoContract
import com.trello.rxlifecycle3.LifecycleProvider
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class UserInfoPresenterImpl(
    view: UserInfoContract.IUserInfoView,
    lifecycleProvider: LifecycleProvider<*>
) : BasePresenter<UserInfoContract.IUserInfoView>(), UserInfoContract.IUserInfoPresenter {
    private val userService: UserApiService by lazy { UserApiService(lifecycleProvider) }

    init {
        onMvpAttachView(view)
    }

    /**
     * 将照片文件封装为 key 为 "file"、文件名为 "picture.jpg" 的 multipart part
     * @param file 照片文件
     * @return MultipartBody.Part
     */
    private fun filesToMultipartBodyParts(file: File): MultipartBody.Part {
        // The file's own name and content type are not used, and the body is tagged with the form
        // media type.
        val body = file.asRequestBody(MultipartBody.FORM)
        return MultipartBody.Part.createFormData("file", "picture.jpg", body)
    }

    override fun getUserInfo() {
        userService.getAuthStatus().subscribe(object : BaseDataObserver<Authentication>(){
            override fun onSuccess(t: Authentication) {
                // The cache is updated before the view and independently of it, so it is refreshed
                // even when no view is attached.
                UserProvider.setAuthentication(t)
                view?.showAuthentication(t)
            }
            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    override fun updatePhoto(file: File) {
        val map: HashMap<String, RequestBody> = HashMap()
        // A text form field with a fixed value, sent alongside the file part.
        map["bucketEnum"] = ("VGO_COMMON".toRequestBody(MultipartBody.FORM))
        userService.uploadImage(map, filesToMultipartBodyParts(file)).subscribe(object : BaseDataObserver<String>(){
            override fun onSuccess(t: String) {
                // The string returned by the upload becomes the second UserInfoParam argument,
                // with the first argument null.
                infoUpdate(UserInfoParam(null, t))
            }
            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    override fun infoUpdate(userInfoParam: UserInfoParam) {
        userService.updateUserInfo(userInfoParam).subscribe(object : BaseDataObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                // A false flag is a refused update, and the view is told. Either way the profile
                // reloads, so it shows what the server holds.
                if (!t) view?.showError(FailData(message = getString(R.string.string_update_fail)))
                getUserInfo()
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }

        })
    }
}
