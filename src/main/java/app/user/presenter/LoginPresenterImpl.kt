/*
 * Handles the login screen. It signs in with a mobile number and password, and it can request a
 * verification code for that number, forwarding each result or failure to the attached view. Both
 * requests share one lazily created UserApiService that uses the constructor's lifecycle provider.
 */
package app.user.presenter

import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.LoginParams
import com.solsalio.base.bean.user.MessageParams
import com.solsalio.base.bean.user.UserInfo
import base.ui.presenter.BasePresenter
import app.network.rx.BaseDataObserver
import app.net.impl.UserApiService
import user.ui.contract.LoginContract
import com.trello.rxlifecycle3.LifecycleProvider

class LoginPresenterImpl(view: LoginContract.ILoginView, lifecycleProvider: LifecycleProvider<*>) :
    BasePresenter<LoginContract.ILoginView>(), LoginContract.ILoginPresenter {
    private val userService: UserApiService by lazy { UserApiService(lifecycleProvider) }

    init {
        onMvpAttachView(view)
    }

    override fun login(mobile: String, password: String) {
        // On success the view receives the UserInfo returned by the service.
        userService.login(LoginParams(mobile, password))
            .subscribe(object : BaseDataObserver<UserInfo>() {
                override fun onSuccess(t: UserInfo) {
                    view?.onLoginSuccess(t)
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }
            })
    }

    override fun getCode(mobile: String) {
        userService.sendMessage(MessageParams(mobile))
            .subscribe(object : BaseDataObserver<String>() {
                // The reply string is handed to the view unchanged.
                override fun onSuccess(t: String) {
                    view?.onCodeSent(t)
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }
            })
    }
}
