package app.net.impl

import app.network.HttpManager
import app.net.api.OrderApi
import app.core.network.compose.BaseDataCompose
import app.core.network.service.OrderService
import b.i.a.b_2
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
 * This follows the same pattern as the other impls. It fetches OrderService from HttpManager on
 * each call and forwards the argument unchanged. It then applies lifecycleProvider.c() and
 * BaseDataCompose, in that order. Kotlin matches overrides by name, so these methods need not
 * follow the order used in OrderApi.
 */
class OrderApiImpl(private val lifecycleProvider: b_2<*>) : OrderApi {
    /**
     * The PayResult passes through the same chain as every other call here. Nothing extra is done
     * for payment at this level.
     */
    override fun payOrder(payParam: PayParam): b0<BaseData<PayResult>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .pay(payParam)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    /**
     * The three detail lookups share OrderInfoParam. Only the service method chosen decides the
     * order kind.
     */
    override fun getPackageOrder(orderInfoParam: OrderInfoParam): b0<BaseData<PackageOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .getPackageOrderDetail(orderInfoParam)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun getVehicleOrder(orderInfoParam: OrderInfoParam): b0<BaseData<VehicleOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .getVehicleOrderDetail(orderInfoParam)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun getPackages(city: String): b0<BaseData<List<PackageInfo>>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .listPackages(city)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    /**
     * comboId goes to createPackageOrder, so every call reaches the create method, not
     * getPackageOrderDetail.
     */
    override fun getPackageOrderByCombo(comboId: String): b0<BaseData<PackageOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .createPackageOrder(comboId)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    /**
     * The service names differ from the interface names. getWallet maps to getWalletBill, and
     * getRechargeHd maps to listRechargeActivities.
     */
    override fun getWallet(currentSize: CurrentSize): b0<BaseData<WalletDetail>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .getWalletBill(currentSize)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun getRechargeHd(currentSize: CurrentSize): b0<BaseData<RechargeHD>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .listRechargeActivities(currentSize)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun createRechargeOrder(rechargeOrderParam: RechargeOrderParam): b0<BaseData<RechargeOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .createRechargeOrder(rechargeOrderParam)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun createVehicleOrder(vehicleOrderParam: VehicleOrderParam): b0<BaseData<VehicleOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .createVehicleOrder(vehicleOrderParam)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun createBatteryOrder(batteryOrderParam: BatteryOrderParam): b0<BaseData<BatteryOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .createBatteryOrder(batteryOrderParam)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    /**
     * getOrderList maps to the service's listOrders, and the OrderListParam is passed as is.
     */
    override fun getOrderList(orderListParam: OrderListParam): b0<BaseData<OrderList>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .listOrders(orderListParam)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun getBatteryOrder(orderInfoParam: OrderInfoParam): b0<BaseData<BatteryOrder>> {
        return HttpManager.instance.createApi(OrderService::class.java)
            .getBatteryOrderDetail(orderInfoParam)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }
}
