/*
 * Presenter for registration. It attaches the view, requests a code for a mobile number, and
 * submits the registration. Each request goes through a lazily built UserApiService with its own
 * observer. The two requests are independent, so nothing here requires getCode before register.
 */
package com.solsalio.user.ui.presenter

import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.MessageParams
import com.solsalio.base.bean.user.RegisterParams
import base.ui.presenter.BasePresenter
import com.solsalio.base.utilcode.Utils
import app.network.rx.BaseDataObserver
import app.net.impl.UserApiService
import com.solsalio.user.R
import user.ui.contract.RegisterContract
import com.trello.rxlifecycle3.LifecycleProvider

class RegisterPresenterImpl(
    view: RegisterContract.IRegisterView,
    lifecycleProvider: LifecycleProvider<*>
) : BasePresenter<RegisterContract.IRegisterView>(), RegisterContract.IRegisterPresenter {
    private val userService: UserApiService by lazy { UserApiService(lifecycleProvider) }

    init {
        onMvpAttachView(view)
    }

    override fun getCode(mobile: String) {
        userService.sendMessage(MessageParams(mobile)).subscribe(object : BaseDataObserver<String>(){
            override fun onSuccess(t: String) {
                // The string from the server is passed to the view unchanged.
                view?.onCodeSent(t)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }

        })
    }

    override fun register(registerParams: RegisterParams) {
        userService.register(registerParams).subscribe(object : BaseDataObserver<Boolean>(){
            override fun onSuccess(t: Boolean) {
                // A call that succeeds but returns false counts as a failure. It is reported with
                // code 0 and a localized message taken from the top activity or the app context.
                if (t){
                    view?.onRegisterSuccess()
                }else{
                    view?.showError(FailData(0, Utils.getTopActivityOrApp().getString(R.string.string_register_fail)))
                }
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }

        })
    }
}
