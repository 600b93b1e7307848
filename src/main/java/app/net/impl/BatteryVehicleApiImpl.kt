package app.net.impl

import app.network.HttpManager
import app.net.api.BatteryVehicleApi
import app.core.network.compose.BaseDataCompose
import app.network.api.BatteryVehicleService
import b.i.a.b_2
import c.a.b0
import com.solsalio.base.bean.hardware.Battery
import com.solsalio.base.bean.hardware.BatteryLatLng
import com.solsalio.base.bean.hardware.BatteryRSPrice
import com.solsalio.base.bean.hardware.BatteryTarParam
import com.solsalio.base.bean.hardware.RSStatus
import com.solsalio.base.bean.hardware.Vehicle
import com.solsalio.base.bean.hardware.VehicleLocation
import com.solsalio.base.bean.hardware.VehicleRSPrice
import com.solsalio.base.bean.network.BaseData
import com.solsalio.base.bean.scan.OffLineResult
import f.g0

/**
 * Each method asks HttpManager for BatteryVehicleService on every call and forwards its arguments
 * unchanged. It then applies lifecycleProvider.c() and BaseDataCompose, in that order. A new
 * method should keep the same two steps in the same order so it behaves like the rest.
 */
class BatteryVehicleApiImpl(private val lifecycleProvider: b_2<*>) : BatteryVehicleApi {
    /**
     * checkCabinet and getCabinetInfo both take a cabinet code, and both yield a String payload.
     */
    override fun checkCabinet(cabinetCode: String): b0<BaseData<String>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .checkCabinet(cabinetCode)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun getVehicleRsPrice(vehicleCode: String): b0<BaseData<VehicleRSPrice>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getVehicleRsPrice(vehicleCode)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun getVehicle(): b0<BaseData<Vehicle>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getVehicle()
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun getBatteries(): b0<BaseData<List<Battery>>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getBatteries()
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun getVehicleRsStatus(vehicleCode: String): b0<BaseData<RSStatus>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getVehicleRsStatus(vehicleCode)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun getVehicleLocation(): b0<BaseData<VehicleLocation>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getVehicleLocation()
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    /**
     * Both strings go to the service in the order cabinetCode, changeNum. Swapping them still
     * compiles, because both are String.
     */
    override fun changeCabinet(cabinetCode: String, changeNum: String): b0<BaseData<String>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .changeCabinet(cabinetCode, changeNum)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    /**
     * The g0 body is passed through as the caller built it. Nothing here adds or checks fields.
     */
    override fun submitRequest(params: g0): b0<BaseData<String>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .submitRequest(params)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun getBatteryRsPrice(batteryCode: String): b0<BaseData<BatteryRSPrice>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getBatteryRsPrice(batteryCode)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun getBatteryRsStatus(batteryCode: String): b0<BaseData<RSStatus>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getBatteryRsStatus(batteryCode)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    /**
     * The cabinet info comes back as a raw String, not as a bean.
     */
    override fun getCabinetInfo(cabinetCode: String): b0<BaseData<String>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getCabinetInfo(cabinetCode)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    override fun queryBatteryTrack(batteryTraParam: BatteryTarParam): b0<BaseData<List<BatteryLatLng>>> {
        // the service's second parameter keeps its default value
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .queryBatteryTrack(batteryTraParam)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }

    /**
     * This is the same pass-through as submitRequest, but the payload is an OffLineResult.
     */
    override fun offLineScan(params: g0): b0<BaseData<OffLineResult>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .offLineScan(params)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
    }
}
