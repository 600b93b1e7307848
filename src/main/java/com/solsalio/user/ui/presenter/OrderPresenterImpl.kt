/*
 * Presenter for the order screens. Each query method hands its parameter to a lazily built
 * OrderApiImpl and subscribes. A success goes to one matching view method, and a failure goes to
 * showError. The four queries share no state beyond the attached view and the service, so they can
 * be called in any order and their results arrive independently.
 */
package com.solsalio.user.ui.presenter

import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.pay.BatteryOrder
import com.solsalio.base.bean.pay.OrderInfoParam
import com.solsalio.base.bean.pay.OrderList
import com.solsalio.base.bean.pay.OrderListParam
import com.solsalio.base.bean.pay.PackageOrder
import com.solsalio.base.bean.pay.VehicleOrder
import base.ui.presenter.BasePresenter
import app.network.rx.BaseDataObserver
import app.net.impl.OrderApiImpl
import user.ui.contract.OrderContract
import com.trello.rxlifecycle3.LifecycleProvider

class OrderPresenterImpl(
    view: OrderContract.IOrderView,
    lifecycleProvider: LifecycleProvider<*>
) : BasePresenter<OrderContract.IOrderView>(), OrderContract.IOrderPresenter {
    /**
     * The view is attached during construction, so view is already set when the first
     * callback arrives.
     */
    init {
        onMvpAttachView(view)
    }

    /**
     * The service is built on the first query, not at construction, using the lifecycle provider
     * from the constructor. The init block above never touches it, so placing it before this
     * declaration does no harm.
     */
    private val payService: OrderApiImpl by lazy { OrderApiImpl(lifecycleProvider) }

    override fun queryPackageOrderInfo(orderInfoParam: OrderInfoParam) {
        payService.getPackageOrder(orderInfoParam)
            .subscribe(object : BaseDataObserver<PackageOrder>() {
                override fun onSuccess(t: PackageOrder) {
                    // A result that arrives while view is null is dropped.
                    view?.showPackageOrder(t)
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }

            })
    }

    override fun queryVehicleOrderInfo(orderInfoParam: OrderInfoParam) {
        payService.getVehicleOrder(orderInfoParam)
            .subscribe(object : BaseDataObserver<VehicleOrder>() {
                override fun onSuccess(t: VehicleOrder) {
                    view?.showVehicleOrder(t)
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }

            })
    }

    override fun queryMyOrderList(orderListParam: OrderListParam) {
        // onEmpty is called on both outcomes, and always before the list or the error. The view
        // gets the same order of calls whether the request succeeds or fails.
        payService.getOrderList(orderListParam).subscribe(object : BaseDataObserver<OrderList>() {
            override fun onSuccess(t: OrderList) {
                view?.onEmpty()
                view?.showOrderList(t)
            }

            override fun onFailure(failData: FailData) {
                view?.onEmpty()
                view?.showError(failData)
            }

        })
    }

    /**
     * Battery orders take the same single-request path, and a failure only reaches showError.
     */
    override fun queryBatteryOrderInfo(orderInfoParam: OrderInfoParam) {
        payService.getBatteryOrder(orderInfoParam)
            .subscribe(object : BaseDataObserver<BatteryOrder>() {
                override fun onSuccess(t: BatteryOrder) {
                    view?.showBatteryOrder(t)
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }

            })
    }
}
