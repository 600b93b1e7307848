/*
 * Adapts the order service to the app-facing OrderApi. Both interfaces are named OrderApi, so the
 * service is imported under the alias OrderService, which lets this file refer to both. Several
 * overrides map to differently named service methods: getWallet goes to getWalletBill,
 * getRechargeHd to listRechargeActivities and getOrderList to listOrders. The constructor's
 * lifecycleProvider is the only state.
 */
package app.net.impl

import app.network.HttpManager
import app.net.api.OrderApi
import app.network.rx.BaseDataTransformer
import app.network.api.OrderApi as OrderService
import com.trello.rxlifecycle3.LifecycleProvider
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

/**
 * This follows the same pattern as the other impls. It fetches OrderService from HttpManager on
 * each call and forwards the argument unchanged. It then applies lifecycleProvider.bindToLifecycle() and
 * BaseDataTransformer, in that order. Kotlin matches overrides by name, so these methods need not
 * follow the order used in OrderApi.
 */
class OrderApiImpl(private val lifecycleProvider: LifecycleProvider<*>) : OrderApi {
    /**
     * payOrder calls the service's pay method. PayParam is forwarded whole, and nothing here
     * checks its contents before payment.
     */
    override fun payOrder(payParam: PayParam): Observable<BaseData<PayResult>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .pay(payParam)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * The three detail lookups call getPackageOrderDetail, getVehicleOrderDetail or
     * getBatteryOrderDetail, each with the caller's OrderInfoParam.
     */
    override fun getPackageOrder(orderInfoParam: OrderInfoParam): Observable<BaseData<PackageOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .getPackageOrderDetail(orderInfoParam)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    override fun getVehicleOrder(orderInfoParam: OrderInfoParam): Observable<BaseData<VehicleOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .getVehicleOrderDetail(orderInfoParam)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * getPackages maps to listPackages and sends the city string exactly as the caller passed it.
     */
    override fun getPackages(city: String): Observable<BaseData<List<PackageInfo>>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .listPackages(city)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * getPackageOrderByCombo reaches the service's createPackageOrder with the combo id, so each
     * call goes to that service method even though the name here starts with get.
     */
    override fun getPackageOrderByCombo(comboId: String): Observable<BaseData<PackageOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .createPackageOrder(comboId)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * getWallet and getRechargeHd share a CurrentSize argument but go to different service
     * methods, getWalletBill and listRechargeActivities.
     */
    override fun getWallet(currentSize: CurrentSize): Observable<BaseData<WalletDetail>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .getWalletBill(currentSize)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    override fun getRechargeHd(currentSize: CurrentSize): Observable<BaseData<RechargeHD>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .listRechargeActivities(currentSize)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * The three create methods keep the service's own names and return the typed order object for
     * a recharge, vehicle or battery order.
     */
    override fun createRechargeOrder(rechargeOrderParam: RechargeOrderParam): Observable<BaseData<RechargeOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .createRechargeOrder(rechargeOrderParam)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    override fun createVehicleOrder(vehicleOrderParam: VehicleOrderParam): Observable<BaseData<VehicleOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .createVehicleOrder(vehicleOrderParam)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    override fun createBatteryOrder(batteryOrderParam: BatteryOrderParam): Observable<BaseData<BatteryOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .createBatteryOrder(batteryOrderParam)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * getOrderList calls listOrders with OrderListParam and yields one OrderList object rather
     * than a Kotlin List.
     */
    override fun getOrderList(orderListParam: OrderListParam): Observable<BaseData<OrderList>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .listOrders(orderListParam)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * Like the other two detail calls, getBatteryOrder applies the lifecycle binding first and
     * BaseDataTransformer second.
     */
    override fun getBatteryOrder(orderInfoParam: OrderInfoParam): Observable<BaseData<BatteryOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .getBatteryOrderDetail(orderInfoParam)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }
}
