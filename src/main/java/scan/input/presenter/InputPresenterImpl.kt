/*
 * Looks up rent-or-sale price data for a scanned vehicle or battery code and reports the outcome
 * to the attached view. Each call subscribes to a request from the lazily built API helper. On
 * success, the result is stored in HardwareProvider and a success callback fires only when either
 * availability flag reads yes, ignoring case; otherwise the view gets an error carrying a local
 * message. On failure, a code matching the lock constant becomes a lock message, and any other
 * failure is passed straight to showError.
 */
package scan.input.presenter

import app.common.AppConstants
import com.solsalio.base.bean.hardware.BatteryRSPrice
import com.solsalio.base.bean.hardware.VehicleRSPrice
import com.solsalio.base.bean.network.FailData
import base.ui.presenter.BasePresenter
import app.network.rx.BaseDataObserver
import app.net.impl.BatteryVehicleApiImpl
import provider.HardwareProvider
import com.solsalio.scan.R
import scan.input.contract.InputContract.IInputPresenter
import scan.input.contract.InputContract.IInputView
import com.trello.rxlifecycle3.LifecycleProvider
import java.util.Locale

class InputPresenterImpl(view: IInputView, lifecycleProvider: LifecycleProvider<*>) :
    BasePresenter<IInputView>(), IInputPresenter {

    init {
        // Attaches the view during construction so callbacks can reach it; every later call uses
        // view?., so a result arriving while view is null is dropped.
        onMvpAttachView(view)
    }

    /**
     * Built on the first lookup and reused for all later ones, bound to the lifecycle provider
     * passed in.
     */
    private val hardwareService by lazy { BatteryVehicleApiImpl(lifecycleProvider) }

    override fun vehicleRSInfo(vehicleCode: String) {
        hardwareService.getVehicleRsPrice(vehicleCode)
            .subscribe(object : BaseDataObserver<VehicleRSPrice>() {
                override fun onSuccess(t: VehicleRSPrice) {
                    val couldSell = t.couldSell?.toLowerCase(Locale.getDefault())
                    val couldLease = t.couldLease?.toLowerCase(Locale.getDefault())
                    // Either flag is enough: couldSell "YES" with couldLease null passes, while
                    // both null or both "no" fall to the error branch.
                    if ("yes" == couldSell || "yes" == couldLease) {
                        HardwareProvider.setVehicleRsPrice(t)
                        view?.showVehicleSuccess()
                    } else {
                        view?.showError(
                            FailData(
                                message = getString(R.string.scan_vehicle_no)
                            )
                        )
                    }
                }

                override fun onFailure(failData: FailData) {
                    // 异常或锁枪处理
                    if (failData.code == AppConstants.RESPONSE_CODE_5301) {
                        view?.showLockMessage(getString(R.string.scan_vehicle_lock_me))
                    } else {
                        view?.showError(failData)
                    }
                }
            })
    }

    override fun batteryRSInfo(batteryCode: String) {
        hardwareService.getBatteryRsPrice(batteryCode)
            .subscribe(object : BaseDataObserver<BatteryRSPrice>() {
                override fun onSuccess(t: BatteryRSPrice) {
                    val couldSell = t.couldSell?.toLowerCase(Locale.getDefault())
                    val couldLease = t.couldLease?.toLowerCase(Locale.getDefault())
                    if ("yes" == couldSell || "yes" == couldLease) {
                        HardwareProvider.setBatteryRsPrice(t)
                        view?.showBatterySuccess()
                    } else {
                        view?.showError(
                            FailData(
                                message = getString(R.string.scan_battery_no)
                            )
                        )
                    }
                }

                override fun onFailure(failData: FailData) {
                    // 异常或锁枪处理
                    if (failData.code == AppConstants.RESPONSE_CODE_5305) {
                        view?.showLockMessage(getString(R.string.scan_battery_lock_me))
                    } else {
                        view?.showError(failData)
                    }
                }
            })
    }
}
