/*
 * Pairs a payment view with a presenter whose only request is pay(PayParam); the view gets a
 * finish signal, the pay result, one of four typed orders, or errors via ErrorView.
 */
package app.ui.contract

import base.ui.presenter.IBasePresenter
import com.solsalio.base.ui.view.ErrorView
import com.solsalio.base.bean.pay.BatteryOrder
import com.solsalio.base.bean.pay.PackageOrder
import com.solsalio.base.bean.pay.PayParam
import com.solsalio.base.bean.pay.PayResult
import com.solsalio.base.bean.pay.RechargeOrder
import com.solsalio.base.bean.pay.VehicleOrder

class PayContract {
    interface IPayView : ErrorView {
        fun onPayFinished()
        /**
         * payType is nullable, so handle payResult without assuming a pay type is present.
         */
        fun onPayResult(payResult: PayResult, payType: String?)
        /**
         * Each order type has its own callback, so a new order type means a new method that every
         * IPayView must implement.
         */
        fun onVehicleOrder(order: VehicleOrder)
        fun onPackageOrder(order: PackageOrder)
        fun onRechargeOrder(order: RechargeOrder)
        fun onBatteryOrder(order: BatteryOrder)
    }

    interface IPayPresenter : IBasePresenter<IPayView> {
        fun pay(payParam: PayParam)
    }
}
