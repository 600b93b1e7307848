/*
 * Presenter for the recharge screen that creates recharge orders and queries the current recharge
 * promotion. It passes each result or error to the view, which is attached in init. Requests go
 * through a lazily built order service tied to the lifecycle provider.
 */
package app.pay.presenter

import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.pay.CurrentSize
import com.solsalio.base.bean.pay.RechargeHD
import com.solsalio.base.bean.pay.RechargeOrder
import com.solsalio.base.bean.pay.RechargeOrderParam
import base.ui.presenter.BasePresenter
import com.solsalio.base.utilcode.Utils
import app.network.rx.BaseDataObserver
import app.net.impl.OrderApiImpl
import com.solsalio.pay.R
import app.pay.contract.RechargeContract
import app.pay.contract.RechargeContract.IRechargePresenter
import app.pay.contract.RechargeContract.IRechargeView
import com.trello.rxlifecycle3.LifecycleProvider

class RechargePresenterImpl(view: RechargeContract.IRechargeView,lifecycleProvider: LifecycleProvider<*>)
    : BasePresenter<IRechargeView>(), IRechargePresenter {

    private val payService by lazy { OrderApiImpl(lifecycleProvider) }

    init {
        onMvpAttachView(view)
    }

    /**
     * 生成充值订单
     */
    override fun createRechargeOrder(rechargeOrderParam: RechargeOrderParam) {
        // Both outcomes go to the view through null-safe calls, so a detached view drops them.
        payService.createRechargeOrder(rechargeOrderParam).subscribe(object : BaseDataObserver<RechargeOrder>(){
            override fun onSuccess(t: RechargeOrder) {
                view?.showRechargeOrder(t)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    /**
     * 查询当前活动信息
     */
    override fun queryRechargeHD(currentSize: CurrentSize) {
        // Unlike order creation, this request also handles a reply that carries no data.
        payService.getRechargeHd(currentSize).subscribe(object : BaseDataObserver<RechargeHD>(){
            override fun onSuccess(t: RechargeHD) {
                view?.showRechargeHD(t)
            }

            override fun onNullData() {
                // A reply with no activity is shown as an error, using a local string resource
                // resolved through the top activity or the application.
                view?.showError(FailData(message = Utils.getTopActivityOrApp().getString(R.string.string_local_no_activity)))
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }
}
