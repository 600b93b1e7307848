/*
 * Declares the hardware endpoints as a Retrofit interface, and
 * HttpManager.instance.createApi(BatteryVehicleService::class.java) supplies the implementation.
 * Each method returns a cold Observable that sends its request when subscribed and emits the
 * parsed BaseData envelope once. Callers check the envelope's code before reading data, which may
 * be null. Query arguments go into the URL. Object bodies are serialized by Gson, while
 * RequestBody values are sent as given.
 */
package app.network.api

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

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The rider's vehicle and batteries, their sale and lease terms, and the cabinets' swaps. Every
 * call uses the client's default base URL; the rider is the one of the session.
 */
interface BatteryVehicleService {
    @GET("hardware/cabinet/check")
    fun checkCabinet(@Query("cabinetCode") cabinetCode: String): Observable<BaseData<String>>

    @GET("hardware/vehicle/rsPrice")
    fun getVehicleRsPrice(@Query("vehicleCode") vehicleCode: String): Observable<BaseData<VehicleRSPrice>>

    @GET("hardware/vehicle/get")
    fun getVehicle(): Observable<BaseData<Vehicle>>

    @GET("hardware/battery/list")
    fun getBatteries(): Observable<BaseData<List<Battery>>>

    @GET("hardware/vehicle/rsStatus")
    fun getVehicleRsStatus(@Query("vehicleCode") vehicleCode: String): Observable<BaseData<RSStatus>>

    @GET("hardware/vehicle/location")
    fun getVehicleLocation(): Observable<BaseData<VehicleLocation>>

    /**
     * Both values travel as query parameters of a GET, so changeNum is sent as text, e.g.
     * changeNum=2.
     */
    @GET("hardware/cabinet/change")
    fun changeCabinet(
        @Query("cabinetCode") cabinetCode: String,
        @Query("changeNum") changeNum: String
    ): Observable<BaseData<String>>

    /**
     * The caller builds the RequestBody, so its content type and encoding are set by the caller
     * rather than by Gson.
     */
    @POST("hardware/cabinet/submitRequest")
    fun submitRequest(@Body params: RequestBody): Observable<BaseData<String>>

    @GET("hardware/battery/rsPrice")
    fun getBatteryRsPrice(@Query("batteryCode") batteryCode: String): Observable<BaseData<BatteryRSPrice>>

    @GET("hardware/battery/rsStatus")
    fun getBatteryRsStatus(@Query("batteryCode") batteryCode: String): Observable<BaseData<RSStatus>>

    /** Ends the swap waiting at the cabinet (the swap screen's cancel). */
    @GET("hardware/cabinet/info")
    fun getCabinetInfo(@Query("cabinetCode") cabinetCode: String): Observable<BaseData<String>>

    /** The track's points in time order, at most pointLimit of them. */
    @POST("hardware/battery/track")
    fun queryBatteryTrack(
        @Body batteryTraParam: BatteryTarParam,
        @Query("pointLimit") pointLimit: Int = 1000
    ): Observable<BaseData<List<BatteryLatLng>>>

    /**
     * As with submitRequest, the body goes out exactly as built, and Gson parses only the reply,
     * into OffLineResult.
     */
    @POST("hardware/cabinet/offLineScan")
    fun offLineScan(@Body params: RequestBody): Observable<BaseData<OffLineResult>>
}
