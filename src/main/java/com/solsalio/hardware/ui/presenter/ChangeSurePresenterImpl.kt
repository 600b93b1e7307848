/*
 * Drives the battery swap confirmation screen. It loads the user's batteries and sends cabinet
 * cancel or confirm requests through BatteryVehicleApiImpl. Battery results are stored in
 * HardwareProvider and shown. Both cabinet calls read a String reply the same way: "true" in any
 * letter case, or a null payload, counts as success and calls onChangeSuccess. Any other text is
 * shown as the error message, and request failures go to showError. The view is attached in the
 * constructor, and the API client is built lazily with the given lifecycle provider.
 */
package com.solsalio.hardware.ui.presenter

import app.hardware.ui.contract.ChangeSureContract
import app.net.impl.BatteryVehicleApiImpl
import app.network.rx.BaseDataObserver
import com.trello.rxlifecycle3.LifecycleProvider
import base.ui.presenter.BasePresenter
import com.solsalio.base.bean.hardware.Battery
import com.solsalio.base.bean.network.FailData
import provider.HardwareProvider
import java.util.Locale

/**
 * Des: 换电确认逻辑的presenter
 */
class ChangeSurePresenterImpl(
    view: ChangeSureContract.IChangeSureView,
    lifecycleProvider: LifecycleProvider<*>
) :
    BasePresenter<ChangeSureContract.IChangeSureView>(), ChangeSureContract.IChangeSurePresenter {

    private val hardwareService by lazy {
        BatteryVehicleApiImpl(lifecycleProvider)
    }

    init {
        onMvpAttachView(view)
    }

    override fun getBatteryInfo() {
        hardwareService.getBatteries()
            .subscribe(object : BaseDataObserver<List<Battery>>() {
                // Unlike BatteryPresenterImpl, an empty list is not checked here, so it is stored
                // and shown like any other list.
                override fun onSuccess(t: List<Battery>) {
                    HardwareProvider.setBatteries(t)

                    view?.showBatteryInfo(t)
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }
            })
    }

    /**
     * The cancel path calls getCabinetInfo with the scanned cabinet code and reads its String
     * reply as a success flag.
     */
    override fun scanCabinetCancel(cabinetCode: String) {
        hardwareService.getCabinetInfo(cabinetCode)
            .subscribe(object : BaseDataObserver<String>() {
                override fun onSuccess(t: String) {
                    // The reply is lowercased before it is compared, so "TRUE" or "True" succeed.
                    // A reply such as "false" or any other text falls to the else branch.
                    if ("true".equals(t.lowercase(Locale.getDefault()))) {
                        view?.onChangeSuccess()
                    } else {
                        // The raw reply text becomes the error message that the user sees.
                        view?.showError(FailData(message = t))
                    }
                }

                // The base handling in BaseDataObserver runs first, and then the missing payload
                // is treated as a successful change.
                override fun onNullData() {
                    super.onNullData()
                    // 空数据也按成功处理
                    view?.onChangeSuccess()
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }
            })
    }

    /**
     * The cabinet code and changeNum are both passed to changeCabinet. The reply is read exactly
     * as in scanCabinetCancel.
     */
    override fun scanCabinetConfirm(cabinetCode: String, changeNum: String) {
        hardwareService.changeCabinet(cabinetCode, changeNum)
            .subscribe(object : BaseDataObserver<String>() {
                override fun onSuccess(t: String) {
                    if ("true".equals(t.lowercase(Locale.getDefault()))) {
                        view?.onChangeSuccess()
                    } else {
                        view?.showError(FailData(message = t))
                    }
                }

                override fun onNullData() {
                    super.onNullData()
                    // 空数据也按成功处理
                    view?.onChangeSuccess()
                }

                override fun onFailure(failData: FailData) {
                    view?.showError(failData)
                }
            })
    }
}
