/*
 * Adapts the BatteryVehicleService calls to the BatteryVehicleApi interface for one component. The
 * lifecycleProvider given to the constructor is the only state. Every chain binds to it, so per
 * RxLifecycle a stream is cut off when that provider's lifecycle reaches the matching end event.
 * Nothing is cached here, and the result is not altered beyond what the composed transformers do.
 */
package app.net.impl

import app.network.HttpManager
import app.net.api.BatteryVehicleApi
import app.network.rx.BaseDataTransformer
import app.network.api.BatteryVehicleService
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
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
import okhttp3.RequestBody

/**
 * Each method asks HttpManager for BatteryVehicleService on every call and forwards its arguments
 * unchanged. It then applies lifecycleProvider.bindToLifecycle() and BaseDataTransformer, in that order. A new
 * method should keep the same two steps in the same order so it behaves like the rest.
 */
class BatteryVehicleApiImpl(private val lifecycleProvider: LifecycleProvider<*>) : BatteryVehicleApi {
    /**
     * Checking a cabinet and reading its info both send only the cabinet code and yield a String
     * payload.
     */
    override fun checkCabinet(cabinetCode: String): Observable<BaseData<String>> {
        // The service is not held in a field. Any change to what createApi returns therefore
        // reaches every later call here without touching this class.
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .checkCabinet(cabinetCode)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * The vehicle and battery price and status lookups each send one code string to the service
     * method of the same name.
     */
    override fun getVehicleRsPrice(vehicleCode: String): Observable<BaseData<VehicleRSPrice>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getVehicleRsPrice(vehicleCode)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * getVehicle and getBatteries take no code, so the request carries no vehicle or battery
     * identifier from this side.
     */
    override fun getVehicle(): Observable<BaseData<Vehicle>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getVehicle()
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    override fun getBatteries(): Observable<BaseData<List<Battery>>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getBatteries()
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    override fun getVehicleRsStatus(vehicleCode: String): Observable<BaseData<RSStatus>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getVehicleRsStatus(vehicleCode)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    override fun getVehicleLocation(): Observable<BaseData<VehicleLocation>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getVehicleLocation()
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * Both parameters are String, so swapping cabinetCode and changeNum at a call site would still
     * compile. The order given here is the order the service receives.
     */
    override fun changeCabinet(cabinetCode: String, changeNum: String): Observable<BaseData<String>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .changeCabinet(cabinetCode, changeNum)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * The RequestBody body is passed through as the caller built it. Nothing here adds or checks fields.
     */
    override fun submitRequest(params: RequestBody): Observable<BaseData<String>> {
        // The lifecycle binding sits upstream of BaseDataTransformer, so that transformer acts on
        // a stream already bound to end with the lifecycle.
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .submitRequest(params)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    override fun getBatteryRsPrice(batteryCode: String): Observable<BaseData<BatteryRSPrice>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getBatteryRsPrice(batteryCode)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    override fun getBatteryRsStatus(batteryCode: String): Observable<BaseData<RSStatus>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getBatteryRsStatus(batteryCode)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    override fun getCabinetInfo(cabinetCode: String): Observable<BaseData<String>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .getCabinetInfo(cabinetCode)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * BatteryTarParam is handed over whole. Its fields are neither read nor checked here.
     */
    override fun queryBatteryTrack(batteryTraParam: BatteryTarParam): Observable<BaseData<List<BatteryLatLng>>> {
        // the service's second parameter keeps its default value
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .queryBatteryTrack(batteryTraParam)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }

    /**
     * offLineScan uses the same two compose steps as submitRequest, and the result type is
     * OffLineResult instead of String.
     */
    override fun offLineScan(params: RequestBody): Observable<BaseData<OffLineResult>> {
        return HttpManager.instance.createApi(BatteryVehicleService::class.java)
            .offLineScan(params)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
    }
}
