/*
 * Declares the Retrofit endpoints for sign-in and registration, profile and identity verification,
 * uploads, battery reservation and swap history. Every call returns an Observable of BaseData,
 * matching BaseDataTransformer and BaseDataObserver. Methods with a UrlName header carry
 * BuildConfig.SERVER_URL. HeaderInterceptor strips that header and uses its scheme, host and port
 * in place of the request's, while keeping the path. Methods without the header resolve against
 * the Retrofit base URL.
 */
package app.network.api

import com.solsalio.base.bean.network.BaseData
import com.solsalio.power.BuildConfig
import com.solsalio.base.bean.pay.CurrentSize
import com.solsalio.base.bean.user.Authentication
import com.solsalio.base.bean.user.CabinetParam
import com.solsalio.base.bean.user.ChangeInfoDetail
import com.solsalio.base.bean.user.ForgetPwdParam
import com.solsalio.base.bean.user.LoginParams
import com.solsalio.base.bean.user.MessageParams
import com.solsalio.base.bean.user.RegisterParams
import com.solsalio.base.bean.user.UserAuth
import com.solsalio.base.bean.user.UserInfo
import com.solsalio.base.bean.user.UserInfoParam
import com.solsalio.base.bean.user.UserReserve
import com.solsalio.base.bean.user.Wealth

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

/**
 * The multipart upload sends each PartMap entry as its own part under the map key, plus one file
 * part. The face-image upload sends only the file part. Reservation passes site, cabinet and
 * reserveNumber as query parameters on a GET. Its cancel and lookup calls take no arguments, so
 * they rely only on request headers such as the AUTH_TOKEN that HeaderInterceptor adds when a
 * token is stored.
 */
interface UserApi {
    /*登录获取验证码*/
    @Headers(value = ["UrlName:" + BuildConfig.SERVER_URL])
    @POST("sendMessage")
    fun sendMessage(@Body messageParams: MessageParams): Observable<BaseData<String>>
    /*登录*/
    @Headers(value = ["UrlName:" + BuildConfig.SERVER_URL])
    @POST("app/login")
    fun login(@Body loginParams: LoginParams): Observable<BaseData<UserInfo>>
    /*注冊*/
    @Headers(value = ["UrlName:" + BuildConfig.SERVER_URL])
    @POST("app/register")
    fun register(@Body loginParams: RegisterParams): Observable<BaseData<Boolean>>
    /*登出*/
    @Headers(value = ["UrlName:" + BuildConfig.SERVER_URL])
    @GET("app/logout")
    fun logout(): Observable<BaseData<String>>
    /*忘记密码*/
    @POST("customer/getbackPassword")
    fun resetPassword(@Body forgetPwdParam: ForgetPwdParam): Observable<BaseData<Boolean>>
    /*修改个人信息*/
    @POST("customer/modifyBaseInfo")
    fun modifyUserInfo(@Body param: UserInfoParam): Observable<BaseData<Boolean>>
    /*获取钱包信息*/
    @GET("customer/wealth/combo")
    fun getWealthCombo(): Observable<BaseData<Wealth>>
    /*获取当前实名认证状态*/
    @GET("customer/get")
    fun getAuthentication(): Observable<BaseData<Authentication>>
    /*提交实名认证*/
    @POST("customer/authentication")
    fun submitAuthentication(@Body param: UserAuth): Observable<BaseData<String>>

    /*多文件上传*/
    @Headers(value = ["UrlName:" + BuildConfig.SERVER_URL])
    @Multipart
    @POST("upload")
    fun uploadFiles(
        @PartMap params: HashMap<String, RequestBody>,
        @Part file: MultipartBody.Part
    ): Observable<BaseData<String>>

    /*人脸识别上传图片*/
    @Multipart
    @POST("customer/faceRecognition")
    fun uploadFaceImage(@Part file: MultipartBody.Part): Observable<BaseData<String>>


    /*预约电池*/
    @GET("record/reserveBattery/reserve")
    fun reserveBattery(
        @Query("siteCode") siteCode: String,
        @Query("cabinetCode") cabinetCode: String, @Query("reserveNumber") reserveNumber: Int
    ): Observable<BaseData<String>>
    /*取消预约电池*/
    @GET("record/reserveBattery/cancel")
    fun cancelReserve(): Observable<BaseData<String>>
    /*获取预约电池的详细信息*/
    @GET("record/reserveBattery/getReserve")
    fun getReserve(): Observable<BaseData<UserReserve>>
    /*查询我的换电记录*/
    @POST("record/replaceBattery/list")
    fun listReplaceBatteryRecords(@Body content: CurrentSize): Observable<BaseData<ChangeInfoDetail>>

    /**
     * Posts a CabinetParam and returns its result as a String inside BaseData rather than as a
     * number. It has no UrlName header, so it goes to the base URL.
     */
    @POST("site/getBatteryNumber")
    fun getBatteryNumber(@Body body: CabinetParam): Observable<BaseData<String>>
}
