/*
 * Drives the password-reset screen. It requests a verification code for a mobile number, then
 * submits the reset parameters, passing each server result or failure to the attached view.
 * Requests go through a lazily created UserApiService that uses the constructor's lifecycle
 * provider, and the view is attached during construction.
 */
package app.user.presenter

import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.ForgetPwdParam
import com.solsalio.base.bean.user.MessageParams
import base.ui.presenter.BasePresenter
import com.solsalio.base.utilcode.Utils
import app.network.rx.BaseDataObserver
import app.net.impl.UserApiService
import com.solsalio.user.R
import user.ui.contract.ForgetPwdContract
import com.trello.rxlifecycle3.LifecycleProvider

class ForgetPwdPresenterImpl(
    view: ForgetPwdContract.IForgetPwdView,
    lifecycleProvider: LifecycleProvider<*>
) : BasePresenter<ForgetPwdContract.IForgetPwdView>(), ForgetPwdContract.IForgetPwdPresenter {

    private val userService: UserApiService by lazy { UserApiService(lifecycleProvider) }

    init {
        onMvpAttachView(view)
    }

    /**
     * Sends the same MessageParams request as LoginPresenterImpl.getCode.
     */
    override fun getCode(mobile: String) {
        userService.sendMessage(MessageParams(mobile))
            .subscribe(object : BaseDataObserver<String>() {
                override fun onSuccess(t: String) {
                    view?.onCodeSent(t)
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }
            })
    }

    override fun forgetPwd(forgetPwdParam: ForgetPwdParam) {
        userService.resetPassword(forgetPwdParam)
            .subscribe(object : BaseDataObserver<Boolean>() {
                // A false result arrives as a success, not a transport failure. It is turned into
                // a FailData with code 0 and the localized update-failed string, read through the
                // top activity or the application.
                override fun onSuccess(isSuccess: Boolean) {
                    if (isSuccess) {
                        view?.onForgetPwdSuccess()
                    } else {
                        view?.showError(
                            FailData(
                                0, Utils.getTopActivityOrApp()
                                    .getString(R.string.string_update_fail)
                            )
                        )
                    }
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }
            })
    }
}
