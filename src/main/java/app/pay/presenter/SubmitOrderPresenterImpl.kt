/*
 * Presenter that submits three kinds of orders: a package order by combo id, a vehicle order and a
 * battery order. It forwards each created order or failure to the view. The view is attached in
 * init before any call, and every request runs on the same lazily created order service bound to
 * the lifecycle provider. Each method follows one pattern: subscribe, show the typed order on
 * success, show the FailData on failure.
 */
package app.pay.presenter

import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.pay.BatteryOrder
import com.solsalio.base.bean.pay.BatteryOrderParam
import com.solsalio.base.bean.pay.PackageOrder
import com.solsalio.base.bean.pay.VehicleOrder
import com.solsalio.base.bean.pay.VehicleOrderParam
import base.ui.presenter.BasePresenter
import app.network.rx.BaseDataObserver
import app.net.impl.OrderApiImpl
import app.pay.contract.SubmitOrderContract
import app.pay.contract.SubmitOrderContract.ISubmitOrderPresenter
import app.pay.contract.SubmitOrderContract.ISubmitOrderView
import com.trello.rxlifecycle3.LifecycleProvider

class SubmitOrderPresenterImpl(view: SubmitOrderContract.ISubmitOrderView,lifecycleProvider: LifecycleProvider<*>)
    : BasePresenter<ISubmitOrderView>(), ISubmitOrderPresenter {

    private val payService by lazy { OrderApiImpl(lifecycleProvider) }

    init {
        onMvpAttachView(view)
    }

    /**
     * Only the combo id is sent; the package order object is built from the reply.
     */
    override fun createPackageOrder(comboId: String) {
        payService.getPackageOrderByCombo(comboId).subscribe(object : BaseDataObserver<PackageOrder>(){
            override fun onSuccess(t: PackageOrder) {
                // If the view has been detached, view is null and the result is dropped.
                view?.showPackageOrder(t)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    /**
     * Vehicle and battery orders take a full parameter object rather than an id.
     */
    override fun createVehicleOrder(vehicleOrderParam: VehicleOrderParam) {
        payService.createVehicleOrder(vehicleOrderParam).subscribe(object : BaseDataObserver<VehicleOrder>(){
            override fun onSuccess(t: VehicleOrder) {
                view?.showVehicleOrder(t)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    /**
     * Same flow as the vehicle order, reported through showBatteryOrder.
     */
    override fun createBatteryOrder(batteryOrderParam: BatteryOrderParam) {
        payService.createBatteryOrder(batteryOrderParam).subscribe(object : BaseDataObserver<BatteryOrder>(){
            override fun onSuccess(t: BatteryOrder) {
                view?.showBatteryOrder(t)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }


}
