/*
 * Handles identity verification for a view: it uploads one image as a multipart form and submits a
 * UserAuth record. Both requests go through a lazily built UserApiService. Each result reaches
 * BaseDataObserver hooks that forward success or failure to the view, which is attached in the
 * constructor.
 */
package app.user.presenter

import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.UserAuth
import base.ui.presenter.BasePresenter
import app.network.rx.BaseDataObserver
import app.net.impl.UserApiService
import user.ui.contract.AuthContract
import com.trello.rxlifecycle3.LifecycleProvider
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.Locale

class AuthPresenterImpl(view: AuthContract.IAuthView, lifecycleProvider: LifecycleProvider<*>) :
    BasePresenter<AuthContract.IAuthView>(), AuthContract.IAuthPresenter {

    /**
     * Built on first use and reuses the lifecycle provider passed to the constructor.
     */
    private val userService: UserApiService by lazy { UserApiService(lifecycleProvider) }

    init {
        onMvpAttachView(view)
    }

    /**
     * Wraps the file in a form part named "file" with a fixed file name, whatever the file on disk
     * is called.
     */
    private fun filesToMultipartBodyParts(file: File): MultipartBody.Part {
        val requestFile = file.asRequestBody(MultipartBody.FORM)
        return MultipartBody.Part.createFormData("file", "picture.jpg", requestFile)
    }

    override fun fileUpload(front: File, type: String) {
        val map = HashMap<String, RequestBody>()
        map["bucketEnum"] = "VGO_IDCARD".toRequestBody(MultipartBody.FORM)
        userService.uploadImage(map, filesToMultipartBodyParts(front))
            .subscribe(object : BaseDataObserver<String>() {
                override fun onSuccess(t: String) {
                    view?.onUploadSuccess(t)
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }
            })
    }

    override fun userAuth(userAuth: UserAuth) {
        userService.authenticate(userAuth)
            .subscribe(object : BaseDataObserver<String>() {
                override fun onSuccess(t: String) {
                    // Any letter case of "true" counts as success, so "TRUE" completes. Any other
                    // text, such as "pending" or an empty string, is shown as an error with code 0
                    // carrying that same text.
                    if ("true" == t.toLowerCase(Locale.getDefault())) {
                        view?.onComplete()
                    } else {
                        view?.showError(FailData(0, t))
                    }
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }
            })
    }
}
