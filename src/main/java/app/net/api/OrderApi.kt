package app.net.api

import c.a.b0
import com.solsalio.base.bean.network.BaseData
import com.solsalio.base.bean.pay.BatteryOrder
import com.solsalio.base.bean.pay.BatteryOrderParam
import com.solsalio.base.bean.pay.CurrentSize
import com.solsalio.base.bean.pay.OrderInfoParam
import com.solsalio.base.bean.pay.OrderList
import com.solsalio.base.bean.pay.OrderListParam
import com.solsalio.base.bean.pay.PackageInfo
import com.solsalio.base.bean.pay.PackageOrder
import com.solsalio.base.bean.pay.PayParam
import com.solsalio.base.bean.pay.PayResult
import com.solsalio.base.bean.pay.RechargeHD
import com.solsalio.base.bean.pay.RechargeOrder
import com.solsalio.base.bean.pay.RechargeOrderParam
import com.solsalio.base.bean.pay.VehicleOrder
import com.solsalio.base.bean.pay.VehicleOrderParam
import com.solsalio.base.bean.pay.WalletDetail

/**
 * Package, wallet, recharge and order calls. Each create method returns the created order bean.
 */
interface OrderApi {
    fun getPackages(city: String):b0<BaseData<List<PackageInfo>>>
    /**
     * getWallet and getRechargeHd both take CurrentSize, so the same object can be passed to
     * either.
     */
    fun getWallet(currentSize: CurrentSize):b0<BaseData<WalletDetail>>
    fun getRechargeHd(currentSize: CurrentSize):b0<BaseData<RechargeHD>>
    fun createRechargeOrder(rechargeOrderParam: RechargeOrderParam):b0<BaseData<RechargeOrder>>
    fun createBatteryOrder(batteryOrderParam: BatteryOrderParam):b0<BaseData<BatteryOrder>>
    fun createVehicleOrder(vehicleOrderParam: VehicleOrderParam):b0<BaseData<VehicleOrder>>
    /**
     * The implementation sends comboId to the service's createPackageOrder, not to a detail
     * lookup.
     */
    fun getPackageOrderByCombo(comboId: String):b0<BaseData<PackageOrder>>
    fun getOrderList(orderListParam: OrderListParam):b0<BaseData<OrderList>>
    /**
     * getPackageOrder, getBatteryOrder and getVehicleOrder all take OrderInfoParam. The method
     * called, not the param, decides which order kind is fetched.
     */
    fun getPackageOrder(orderInfoParam: OrderInfoParam):b0<BaseData<PackageOrder>>
    fun payOrder(payParam: PayParam):b0<BaseData<PayResult>>
    fun getBatteryOrder(orderInfoParam: OrderInfoParam):b0<BaseData<BatteryOrder>>
    fun getVehicleOrder(orderInfoParam: OrderInfoParam):b0<BaseData<VehicleOrder>>
}
