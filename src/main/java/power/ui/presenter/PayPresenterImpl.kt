/*
 * Submits a payment order and drives the pay view from the reply. A loading indicator is shown
 * before the request, and both callbacks hide it before anything else. On success the needPay
 * field picks the outcome: "yes" passes the result and the requested payChannel to onPayResult,
 * "no" calls onPayFinished, and any other value, including null, shows an error. Request failures
 * are passed straight to showError.
 */
package power.ui.presenter

import app.net.impl.OrderApiImpl
import app.network.rx.BaseDataObserver
import app.ui.contract.PayContract.IPayPresenter
import app.ui.contract.PayContract.IPayView
import base.ui.presenter.BasePresenter
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.pay.PayParam
import com.solsalio.base.bean.pay.PayResult
import com.solsalio.map.R
import com.trello.rxlifecycle3.LifecycleProvider
import java.util.Locale

class PayPresenterImpl(view: IPayView, lifecycleProvider: LifecycleProvider<*>) :
    BasePresenter<IPayView>(),
    IPayPresenter {

    private val payService: OrderApiImpl by lazy { OrderApiImpl(lifecycleProvider) }

    init {
        onMvpAttachView(view)
    }

    override fun pay(payParam: PayParam) {
        // Shown before the request starts. Both callbacks call hideLoading first, so the indicator
        // never outlives the request.
        view?.showLoading(getString(R.string.string_request_wait))
        payService.payOrder(payParam)
            .subscribe(object : BaseDataObserver<PayResult>() {
                override fun onSuccess(t: PayResult) {
                    this@PayPresenterImpl.view?.hideLoading()
                    // Lower-cased with the default locale, so "YES" or "No" also match. A null
                    // needPay skips toLowerCase through the safe call and falls to else.
                    when (t.needPay?.toLowerCase(Locale.getDefault())) {
                        "yes" -> {
                            this@PayPresenterImpl.view?.onPayResult(t, payParam.payChannel)
                        }
                        "no" -> {
                            this@PayPresenterImpl.view?.onPayFinished()
                        }
                        else -> {
                            // Missing or unrecognised needPay values are reported as a FailData
                            // whose message is the literal "NULL".
                            this@PayPresenterImpl.view?.showError(FailData(message = "NULL"))
                        }
                    }
                }

                override fun onFailure(failData: FailData) {
                    this@PayPresenterImpl.view?.hideLoading()
                    this@PayPresenterImpl.view?.showError(failData)
                }
            })
    }


}
