/*
 * Declares the order-submission contract: a view with three show methods for item details and
 * prices (package, vehicle, battery), three more for created orders, and a presenter with one
 * create method per item kind.
 */
package app.pay.contract

import com.solsalio.base.ui.view.ErrorView
import base.ui.presenter.IBasePresenter
import com.solsalio.base.bean.hardware.BatteryRSPrice
import com.solsalio.base.bean.hardware.VehicleRSPrice
import com.solsalio.base.bean.pay.BatteryOrder
import com.solsalio.base.bean.pay.BatteryOrderParam
import com.solsalio.base.bean.pay.PackageInfo
import com.solsalio.base.bean.pay.PackageOrder
import com.solsalio.base.bean.pay.VehicleOrder
import com.solsalio.base.bean.pay.VehicleOrderParam

class SubmitOrderContract {

    interface ISubmitOrderView : ErrorView {

        fun showPackageInfo(packageInfo: PackageInfo)
        fun showVehicleRSPrice(vehicleRSPrice: VehicleRSPrice)
        fun showBatteryRSPrice(batteryRSPrice: BatteryRSPrice)

        /**
         * These three take created orders, kept apart from the info and price methods above.
         */
        fun showPackageOrder(packageOrder: PackageOrder)
        fun showVehicleOrder(vehicleOrder: VehicleOrder)
        fun showBatteryOrder(batteryOrder: BatteryOrder)


    }


    interface ISubmitOrderPresenter : IBasePresenter<ISubmitOrderView> {

        /**
         * Unlike the vehicle and battery methods, a package order is requested by its comboId
         * String alone rather than by a parameter object.
         */
        fun createPackageOrder(comboId:String)
        fun createVehicleOrder(vehicleOrderParam: VehicleOrderParam)
        fun createBatteryOrder(batteryOrderParam: BatteryOrderParam)

    }


}
