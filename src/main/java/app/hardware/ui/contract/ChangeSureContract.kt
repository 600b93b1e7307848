/*
 * Declares the battery-swap confirmation contract: the presenter confirms or cancels a swap for a
 * scanned cabinet code and loads battery info, while the view gets onChangeSuccess, the battery
 * list and ErrorView failures.
 */
package app.hardware.ui.contract

import base.ui.presenter.IBasePresenter
import com.solsalio.base.ui.view.ErrorView
import com.solsalio.base.bean.hardware.Battery

class ChangeSureContract {

    interface IChangeSureView : ErrorView {

        fun onChangeSuccess()

        fun showBatteryInfo(batteryList: List<Battery>)

    }

    interface IChangeSurePresenter : IBasePresenter<IChangeSureView> {

        /**
         * 扫码机柜确认换电
         */
        fun scanCabinetConfirm(cabinetCode: String, changeNum: String)

        /**
         * 获取电池信息
         */
        fun getBatteryInfo()

        /**
         * 扫码机柜取消换电
         */
        fun scanCabinetCancel(cabinetCode: String)
    }
}
