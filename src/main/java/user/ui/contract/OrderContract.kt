/*
 * Defines the order screen's view and presenter. Each of the four presenter queries takes a
 * parameter object and has a matching view method. The package, vehicle and battery queries use
 * OrderInfoParam, and the order list uses OrderListParam.
 */
package user.ui.contract

import com.solsalio.base.ui.view.ErrorView
import base.ui.presenter.IBasePresenter
import com.solsalio.base.bean.pay.BatteryOrder
import com.solsalio.base.bean.pay.OrderInfoParam
import com.solsalio.base.bean.pay.OrderList
import com.solsalio.base.bean.pay.OrderListParam
import com.solsalio.base.bean.pay.PackageOrder
import com.solsalio.base.bean.pay.VehicleOrder

/**
 * 我的订单Contract
 */
class OrderContract {

    /**
     * Each of the four show methods takes one result object. onEmpty takes nothing, so it gives
     * the view a separate signal for its empty layout.
     */
    interface IOrderView : ErrorView {

        fun showPackageOrder(packageOrder: PackageOrder)

        fun showVehicleOrder(vehicleOrder: VehicleOrder)

        fun showBatteryOrder(batteryOrder: BatteryOrder)

        /**
         * 我的订单
         */
        fun showOrderList(orderList: OrderList)

        /******************  空布局显示  *****************/
        fun onEmpty()
    }


    interface IOrderPresenter : IBasePresenter<IOrderView> {

        /****************     基本套餐查询  **************/
        fun queryPackageOrderInfo(orderInfoParam: OrderInfoParam)

        /****************     车辆骑行包  **************/
        fun queryVehicleOrderInfo(orderInfoParam: OrderInfoParam)

        /****************     电池租赁套餐  **************/
        fun queryBatteryOrderInfo(orderInfoParam: OrderInfoParam)

        /****************     我的订单  **************/
        fun queryMyOrderList(orderListParam: OrderListParam)
    }
}
