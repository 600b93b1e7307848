/*
 * Declares the order and payment calls: listing packages, reading wallet and recharge data,
 * creating recharge, battery and vehicle orders, fetching order details and paying. Each call
 * returns an Observable of a BaseData wrapper. OrderApiImpl fulfils them by forwarding to a
 * service interface whose method names differ in several places from the ones here.
 */
package app.net.api

import io.reactivex.Observable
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

interface OrderApi {
    fun getPackages(city: String):Observable<BaseData<List<PackageInfo>>>
    /**
     * getWallet and getRechargeHd take the same CurrentSize argument, the type
     * UserApi.getChangeInfo also takes.
     */
    fun getWallet(currentSize: CurrentSize):Observable<BaseData<WalletDetail>>
    fun getRechargeHd(currentSize: CurrentSize):Observable<BaseData<RechargeHD>>
    fun createRechargeOrder(rechargeOrderParam: RechargeOrderParam):Observable<BaseData<RechargeOrder>>
    fun createBatteryOrder(batteryOrderParam: BatteryOrderParam):Observable<BaseData<BatteryOrder>>
    fun createVehicleOrder(vehicleOrderParam: VehicleOrderParam):Observable<BaseData<VehicleOrder>>
    /**
     * Despite the get prefix, the implementation sends comboId to the service's
     * createPackageOrder.
     */
    fun getPackageOrderByCombo(comboId: String):Observable<BaseData<PackageOrder>>
    fun getOrderList(orderListParam: OrderListParam):Observable<BaseData<OrderList>>
    /**
     * getPackageOrder, getBatteryOrder and getVehicleOrder all take OrderInfoParam and differ only
     * in the typed result.
     */
    fun getPackageOrder(orderInfoParam: OrderInfoParam):Observable<BaseData<PackageOrder>>
    fun payOrder(payParam: PayParam):Observable<BaseData<PayResult>>
    fun getBatteryOrder(orderInfoParam: OrderInfoParam):Observable<BaseData<BatteryOrder>>
    fun getVehicleOrder(orderInfoParam: OrderInfoParam):Observable<BaseData<VehicleOrder>>
}
