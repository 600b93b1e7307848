/*
 * Declares the vehicle screen contract: the presenter's three requests match the view's three show
 * methods for vehicle info, RS price and location, and errors are reported through ErrorView.
 */
package app.hardware.ui.contract

import base.ui.presenter.IBasePresenter
import com.solsalio.base.ui.view.ErrorView
import com.solsalio.base.bean.hardware.Vehicle
import com.solsalio.base.bean.hardware.VehicleLocation
import com.solsalio.base.bean.hardware.VehicleRSPrice

/**
 * 车辆契约，包含IVehicleView和IVehiclePresenter
 */
class VehicleContract {

    interface IVehicleView : ErrorView {

        fun showVehicleInfo(vehicleBean: Vehicle)

        fun showVehicleRSPrice(vehicleRSPrice: VehicleRSPrice)

        fun showVehicleLocation(vehicleLocation: VehicleLocation)

    }


    interface IVehiclePresenter : IBasePresenter<IVehicleView> {
        fun getVehicleInfo()

        fun getVehicleRSInfo(vehicleCode: String)

        /**
         * Unlike getVehicleRSInfo, this takes no vehicle code.
         */
        fun getVehicleLocation()

    }
}
