/*
 * Loads the battery list and a battery's RS price through BatteryVehicleApiImpl, and passes each
 * result or failure to the attached battery view. The constructor attaches the view at once, and
 * the API client is only built on the first request. Each request subscribes a BaseDataObserver.
 * On success, the data is stored in HardwareProvider and then shown; on failure, the FailData goes
 * straight to showError. Every callback reaches the view through a null-safe call.
 */
package com.solsalio.hardware.ui.presenter

import app.hardware.ui.contract.BatteryContract
import app.net.impl.BatteryVehicleApiImpl
import app.network.rx.BaseDataObserver
import com.trello.rxlifecycle3.LifecycleProvider
import base.ui.presenter.BasePresenter
import com.solsalio.base.bean.hardware.Battery
import com.solsalio.base.bean.hardware.BatteryRSPrice
import com.solsalio.base.bean.network.FailData
import com.solsalio.hardware.R
import provider.HardwareProvider

/**
 * Des: 电池信息的presenter
 */
class BatteryPresenterImpl(view: BatteryContract.IBatteryView, lifecycleProvider: LifecycleProvider<*>) :
    BasePresenter<BatteryContract.IBatteryView>(), BatteryContract.IBatteryPresenter {


    /**
     * This is built on first use with the lifecycleProvider from the constructor, and that
     * provider is handed to the API client.
     */
    private val hardwareService by lazy {
        BatteryVehicleApiImpl(lifecycleProvider)
    }

    /**
     * The view is attached while the presenter is constructed, before any request can start, so
     * callbacks have a view to report to.
     */
    init {
        onMvpAttachView(view)
    }

    override fun getBatteryInfo() {
        hardwareService.getBatteries()
            .subscribe(object : BaseDataObserver<List<Battery>>() {
                override fun onSuccess(t: List<Battery>) {
                    // An empty list is reported as an error with a localized message and is not
                    // written to HardwareProvider.
                    if (t.isEmpty()) {
                        view?.showError(FailData(message = getString(R.string.string_battery_data_empty)))
                    } else {
                        // The list is stored in HardwareProvider before the view shows it.
                        HardwareProvider.setBatteries(t)

                        view?.showBatteryInfo(t)
                    }
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }
            })
    }

    override fun getBatteryRSInfo(batteryCode: String) {
        hardwareService.getBatteryRsPrice(batteryCode)
            .subscribe(object : BaseDataObserver<BatteryRSPrice>() {

                // The RS price for the given batteryCode is stored in HardwareProvider before the
                // view shows it.
                override fun onSuccess(t: BatteryRSPrice) {
                    HardwareProvider.setBatteryRsPrice(t)

                    view?.showBatteryRSPrice(t)
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }
            })
    }
}
