/*
 * Pairs a view interface for scan outcomes and lock pop-ups with a presenter interface that takes
 * scanned vehicle and battery codes.
 */
package scan.input.contract

import base.ui.presenter.IBasePresenter
import com.solsalio.base.ui.view.ErrorView

class InputContract {

    interface IInputView: ErrorView {

        /** 显示枪锁弹窗信息 */
        fun showLockMessage(msg: String)

        fun showVehicleSuccess()
        fun showBatterySuccess()
    }

    interface IInputPresenter: IBasePresenter<IInputView> {
        fun vehicleRSInfo(vehicleCode: String)
        fun batteryRSInfo(batteryCode: String)
    }
}
