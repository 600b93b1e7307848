/*
 * Fetches the vehicle's details, location and RS price through BatteryVehicleApiImpl, and passes
 * each result or FailData to the attached vehicle view. Details and RS price are stored in
 * HardwareProvider before they are shown, while the location is only shown. The view is attached
 * in the constructor, and the API client is created lazily with the supplied lifecycle provider.
 */
package com.solsalio.hardware.ui.presenter

import app.hardware.ui.contract.VehicleContract
import app.net.impl.BatteryVehicleApiImpl
import app.network.rx.BaseDataObserver
import com.trello.rxlifecycle3.LifecycleProvider
import base.ui.presenter.BasePresenter
import com.solsalio.base.bean.hardware.Vehicle
import com.solsalio.base.bean.hardware.VehicleLocation
import com.solsalio.base.bean.hardware.VehicleRSPrice
import com.solsalio.base.bean.network.FailData
import provider.HardwareProvider

/**
 * Des: 车辆模块的presenter
 */
class VehiclePresenterImpl(view: VehicleContract.IVehicleView, lifecycleProvider: LifecycleProvider<*>) :
    BasePresenter<VehicleContract.IVehicleView>(), VehicleContract.IVehiclePresenter {

    private val hardwareService by lazy {
        BatteryVehicleApiImpl(lifecycleProvider)
    }

    init {
        onMvpAttachView(view)
    }

    override fun getVehicleInfo() {
        hardwareService.getVehicle().subscribe(object : BaseDataObserver<Vehicle>() {
            // The vehicle is stored in HardwareProvider first, so it is cached before the view
            // renders it.
            override fun onSuccess(t: Vehicle) {
                HardwareProvider.setVehicle(t)

                view?.showVehicleInfo(t)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    override fun getVehicleLocation() {
        hardwareService.getVehicleLocation().subscribe(object : BaseDataObserver<VehicleLocation>() {
            // The location goes only to the view and is not stored in HardwareProvider.
            override fun onSuccess(t: VehicleLocation) {
                view?.showVehicleLocation(t)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    override fun getVehicleRSInfo(vehicleCode: String) {
        // The RS price for the given vehicleCode is cached in HardwareProvider and then shown.
        hardwareService.getVehicleRsPrice(vehicleCode).subscribe(object : BaseDataObserver<VehicleRSPrice>() {
            override fun onSuccess(t: VehicleRSPrice) {
                HardwareProvider.setVehicleRsPrice(t)
                view?.showVehicleRSPrice(t)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

}
