package app.net.api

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
 * Battery, vehicle and cabinet calls. Codes are passed as plain strings, with no format check at
 * this level.
 */
interface BatteryVehicleApi {
    fun checkCabinet(cabinetCode: String): b0<BaseData<String>>
    fun getVehicleRsPrice(vehicleCode: String): b0<BaseData<VehicleRSPrice>>
    /**
     * getVehicle, getBatteries and getVehicleLocation take no argument, so the caller does not
     * pick the target here.
     */
    fun getVehicle(): b0<BaseData<Vehicle>>
    fun getBatteries(): b0<BaseData<List<Battery>>>
    fun getVehicleRsStatus(vehicleCode: String): b0<BaseData<RSStatus>>
    fun getVehicleLocation(): b0<BaseData<VehicleLocation>>
    fun changeCabinet(cabinetCode: String, changeNum: String): b0<BaseData<String>>
    /**
     * submitRequest and offLineScan take a g0 body that the caller builds in full.
     */
    fun submitRequest(params: g0): b0<BaseData<String>>
    fun getBatteryRsPrice(batteryCode: String): b0<BaseData<BatteryRSPrice>>
    fun getBatteryRsStatus(batteryCode: String): b0<BaseData<RSStatus>>
    fun getCabinetInfo(cabinetCode: String): b0<BaseData<String>>
    fun queryBatteryTrack(batteryTraParam: BatteryTarParam): b0<BaseData<List<BatteryLatLng>>>
    fun offLineScan(params: g0): b0<BaseData<OffLineResult>>
}
