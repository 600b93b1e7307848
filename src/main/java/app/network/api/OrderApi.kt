/*
 * Declares the Retrofit endpoints for the wallet, payment, package, recharge and order flows.
 * Retrofit turns each method into one HTTP call whose response arrives as an Observable of
 * BaseData. BaseDataTransformer and BaseDataObserver accept exactly this BaseData shape: the first
 * moves the call to the io scheduler, and the second unpacks its code and data. No method here
 * sets a UrlName header, so these calls resolve against the Retrofit base URL.
 */
package app.network.api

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

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OrderApi {
    @POST("customer/wallet/bill")
    fun getWalletBill(@Body body: CurrentSize): Observable<BaseData<WalletDetail>>

    @POST("customer/pay")
    fun pay(@Body body: PayParam): Observable<BaseData<PayResult>>

    @GET("store/combo/list")
    fun listPackages(@Query("city") city: String): Observable<BaseData<List<PackageInfo>>>

    /**
     * Creating a package order goes over GET, and the id is sent as the comboId query parameter
     * even though the Kotlin parameter is named comId.
     */
    @GET("order/combo/create")
    fun createPackageOrder(@Query("comboId") comId: String): Observable<BaseData<PackageOrder>>

    @POST("order/battery/create")
    fun createBatteryOrder(@Body body: BatteryOrderParam): Observable<BaseData<BatteryOrder>>

    @POST("order/wallet/create")
    fun createRechargeOrder(@Body body: RechargeOrderParam): Observable<BaseData<RechargeOrder>>

    @POST("order/vehicle/create")
    fun createVehicleOrder(@Body body: VehicleOrderParam): Observable<BaseData<VehicleOrder>>

    @POST("activity/recharge/list")
    fun listRechargeActivities(@Body body: CurrentSize): Observable<BaseData<RechargeHD>>

    @POST("customer/order/list")
    fun listOrders(@Body body: OrderListParam): Observable<BaseData<OrderList>>

    /**
     * The three detail calls take the same OrderInfoParam body but decode different result types,
     * so the caller must pick the call that matches the order's kind.
     */
    @POST("customer/order/CRWDetail")
    fun getPackageOrderDetail(@Body body: OrderInfoParam): Observable<BaseData<PackageOrder>>

    @POST("customer/order/vehicleDetail")
    fun getVehicleOrderDetail(@Body body: OrderInfoParam): Observable<BaseData<VehicleOrder>>

    @POST("customer/order/batteryDetail")
    fun getBatteryOrderDetail(@Body body: OrderInfoParam): Observable<BaseData<BatteryOrder>>
}
