/*
 * Routes each scanned code through a chain of server calls chosen by scanType, each step running
 * only after the previous one succeeds. Every call goes through ask(), which subscribes with a
 * BaseDataObserver and sends failures to refused() unless a step supplies its own handler. The
 * only state is scanType, set beforehand through setScanType; the vehicle and battery paths also
 * leave their price in HardwareProvider before resultIntent is called.
 */
package com.solsalio.scan.ui.presenter

import app.common.AppConstants
import app.net.impl.BatteryVehicleApiImpl
import app.network.rx.BaseDataObserver
import base.ui.presenter.BasePresenter
import com.google.gson.Gson
import com.solsalio.base.bean.network.BaseData
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.CabinetParam
import com.solsalio.scan.R
import com.solsalio.scan.ui.constract.CaptureContract.ICapturePresenter
import com.solsalio.scan.ui.constract.CaptureContract.ICaptureView
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import provider.HardwareProvider

/**
 * Sends a scanned code for the scan type and tells the screen where the answer leads.
 * - cabinet: checkCabinet answers "true" for a cabinet that is online, which then gets the swap
 *   request (submitRequest) before the swap screen opens; any other answer means the cabinet is
 *   offline, and offLineScan's answer (or refusal) is shown on the receipt.
 * - vehicle, battery: the sale/lease state must be readable, then the price is cached and the buy
 *   or lease screen opens when it can be sold or leased (as on manual entry).
 * 5301/5305 (an unpaid vehicle/battery order) lead to the orders; any other refusal is shown and
 * scanning resumes.
 */
class CapturePresenterImpl(view: ICaptureView, lifecycleProvider: LifecycleProvider<*>) :
    BasePresenter<ICaptureView>(), ICapturePresenter {

    init {
        // Attaching at construction means the screen receives answers without a separate attach
        // call.
        onMvpAttachView(view)
    }

    /**
     * Created on first use, from the lifecycle provider given to the constructor.
     */
    private val hardwareService by lazy { BatteryVehicleApiImpl(lifecycleProvider) }

    /**
     * Any value other than "vehicle" or "battery" takes the cabinet path.
     */
    private var scanType = "cabinet"

    override fun setScanType(scanType: String) {
        this.scanType = scanType
    }

    override fun onScanResult(result: String) {
        when (scanType) {
            "vehicle" -> ask(hardwareService.getVehicleRsStatus(result)) {
                ask(hardwareService.getVehicleRsPrice(result)) {
                    if (canSellOrLease(it.couldSell, it.couldLease)) {
                        HardwareProvider.setVehicleRsPrice(it)
                        view?.resultIntent(AppConstants.BR_CODE, result, null)
                    } else view?.showError(FailData(message = getString(R.string.scan_vehicle_no)))
                }
            }
            "battery" -> ask(hardwareService.getBatteryRsStatus(result)) {
                ask(hardwareService.getBatteryRsPrice(result)) {
                    if (canSellOrLease(it.couldSell, it.couldLease)) {
                        HardwareProvider.setBatteryRsPrice(it)
                        view?.resultIntent(AppConstants.BA_CODE, result, null)
                    } else view?.showError(FailData(message = getString(R.string.scan_battery_no)))
                }
            }
            else -> ask(hardwareService.checkCabinet(result)) { online ->
                if (AppConstants.TRUE_VALUE.equals(online, ignoreCase = true)) {
                    ask(hardwareService.submitRequest(cabinetBody(result))) {
                        view?.resultIntent(AppConstants.CA_CODE, result, null)
                    }
                } else {
                    // This step's own refusal handler shows the receipt with the error code
                    // instead of calling refused(), so 5301 and 5305 are not turned into waitPay
                    // here.
                    ask(hardwareService.offLineScan(cabinetBody(result)),
                        onRefused = { view?.resultIntent(AppConstants.ER_CODE, result, it.message) }) {
                        view?.resultIntent(AppConstants.OL_CODE, result, it.message)
                    }
                }
            }
        }
    }

    private fun canSellOrLease(couldSell: String?, couldLease: String?) =
        AppConstants.YES_VALUE.equals(couldSell, ignoreCase = true) || AppConstants.YES_VALUE.equals(couldLease, ignoreCase = true)

    private fun cabinetBody(cabinetCode: String): RequestBody =
        Gson().toJson(CabinetParam(cabinetCode)).toRequestBody("application/json".toMediaType())

    private fun refused(failData: FailData) {
        // Codes 5301 and 5305 become waitPay with a vehicle or battery message; every other
        // failure reaches showError unchanged.
        when (failData.code) {
            AppConstants.RESPONSE_CODE_5301 -> view?.waitPay(getString(R.string.scan_vehicle_lock_me))
            AppConstants.RESPONSE_CODE_5305 -> view?.waitPay(getString(R.string.scan_battery_lock_me))
            else -> view?.showError(failData)
        }
    }

    /**
     * onRefused defaults to refused(), so a step that passes no handler gets the unpaid-order and
     * error handling.
     */
    private fun <T> ask(call: Observable<BaseData<T>>, onRefused: (FailData) -> Unit = ::refused, onAnswer: (T) -> Unit) {
        call.subscribe(object : BaseDataObserver<T>() {
            override fun onSuccess(data: T) = onAnswer(data)

            override fun onFailure(failData: FailData) = onRefused(failData)
        })
    }
}
