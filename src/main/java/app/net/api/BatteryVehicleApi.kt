/*
 * Declares the battery, vehicle and cabinet calls the app makes. Each one returns an RxJava
 * Observable of a BaseData wrapper around the typed result. BatteryVehicleApiImpl fulfils every
 * method by forwarding it to the BatteryVehicleService method with the same name.
 */
package app.net.api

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

interface BatteryVehicleApi {
    fun checkCabinet(cabinetCode: String): Observable<BaseData<String>>
    fun getVehicleRsPrice(vehicleCode: String): Observable<BaseData<VehicleRSPrice>>
    fun getVehicle(): Observable<BaseData<Vehicle>>
    fun getBatteries(): Observable<BaseData<List<Battery>>>
    fun getVehicleRsStatus(vehicleCode: String): Observable<BaseData<RSStatus>>
    fun getVehicleLocation(): Observable<BaseData<VehicleLocation>>
    /**
     * Both codes go out as plain strings, in the order cabinetCode then changeNum. changeNum is
     * typed String here, so any number formatting is left to the caller.
     */
    fun changeCabinet(cabinetCode: String, changeNum: String): Observable<BaseData<String>>
    /**
     * submitRequest and offLineScan take a RequestBody body that the caller builds in full.
     */
    fun submitRequest(params: RequestBody): Observable<BaseData<String>>
    fun getBatteryRsPrice(batteryCode: String): Observable<BaseData<BatteryRSPrice>>
    fun getBatteryRsStatus(batteryCode: String): Observable<BaseData<RSStatus>>
    fun getCabinetInfo(cabinetCode: String): Observable<BaseData<String>>
    /**
     * One BatteryTarParam object carries the whole track query, and the answer comes back as a
     * list of BatteryLatLng points.
     */
    fun queryBatteryTrack(batteryTraParam: BatteryTarParam): Observable<BaseData<List<BatteryLatLng>>>
    /**
     * offLineScan returns an OffLineResult, whereas submitRequest, the other raw-body call,
     * returns only a String.
     */
    fun offLineScan(params: RequestBody): Observable<BaseData<OffLineResult>>
}
