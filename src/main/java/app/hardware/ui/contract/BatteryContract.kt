/*
 * Declares the battery screen contract: the presenter's getBatteryInfo and
 * getBatteryRSInfo(batteryCode) pair with the view's showBatteryInfo and showBatteryRSPrice, and
 * failures are reported through ErrorView.
 */
package app.hardware.ui.contract

import base.ui.presenter.IBasePresenter
import com.solsalio.base.ui.view.ErrorView
import com.solsalio.base.bean.hardware.Battery
import com.solsalio.base.bean.hardware.BatteryRSPrice

/**
 * 电池契约，包含IBatteryView和IBatteryPresenter
 */
class BatteryContract {

    interface IBatteryView : ErrorView {

        fun showBatteryInfo(batteryList: List<Battery>)

        fun showBatteryRSPrice(batteryRSPrice: BatteryRSPrice)

    }

    interface IBatteryPresenter : IBasePresenter<IBatteryView> {
        fun getBatteryInfo()

        fun getBatteryRSInfo(batteryCode: String)

    }
}
