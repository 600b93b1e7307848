/*
 * Declares the account calls: login, registration, password reset, verification messages, identity
 * checks, image uploads, battery reservation, wealth and change history, and logout. Every method
 * returns an Observable of BaseData. Several take a single parameter object that the caller
 * builds.
 */
package app.net.api

import io.reactivex.Observable
import com.solsalio.base.bean.network.BaseData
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
import okhttp3.RequestBody
import okhttp3.MultipartBody
import java.util.HashMap

interface UserApi {
    fun login(loginParams: LoginParams): Observable<BaseData<UserInfo>>
    fun register(registerParams: RegisterParams): Observable<BaseData<Boolean>>
    fun sendMessage(messageParams: MessageParams): Observable<BaseData<String>>
    /**
     * getAuthStatus returns an Authentication object, while authenticate submits a UserAuth and
     * gets back only a String.
     */
    fun getAuthStatus(): Observable<BaseData<Authentication>>
    fun updateUserInfo(userInfoParam: UserInfoParam): Observable<BaseData<Boolean>>
    fun getBatteryNumber(cabinetParam: CabinetParam): Observable<BaseData<String>>
    fun resetPassword(forgetPwdParam: ForgetPwdParam): Observable<BaseData<Boolean>>
    /**
     * uploadFaceImage sends a single multipart file part. uploadImage sends a map of named
     * RequestBody parts alongside the file.
     */
    fun uploadFaceImage(file: MultipartBody.Part): Observable<BaseData<String>>
    fun authenticate(userAuth: UserAuth): Observable<BaseData<String>>
    /**
     * The reserveNumber argument is forwarded as given. This interface puts no range on it.
     */
    fun reserveBattery(siteCode: String, cabinetCode: String, reserveNumber: Int): Observable<BaseData<String>>
    fun uploadImage(parts: HashMap<String, RequestBody>, file: MultipartBody.Part): Observable<BaseData<String>>
    fun getWealthInfo(): Observable<BaseData<Wealth>>
    fun getChangeInfo(currentSize: CurrentSize): Observable<BaseData<ChangeInfoDetail>>
    /**
     * getReserve and cancelReserve take no arguments and name no site or cabinet, unlike
     * reserveBattery.
     */
    fun getReserve(): Observable<BaseData<UserReserve>>
    fun cancelReserve(): Observable<BaseData<String>>
    fun logout(): Observable<BaseData<String>>
}
