/*
 * Adapts the network-layer UserApi, imported as NetworkUserApi, to the app-level UserApi
 * interface, with one override per operation. Each override passes the caller's arguments
 * unchanged to a single endpoint method and returns the composed stream to the caller. Binding
 * through lifecycleProvider ties every returned stream to the component that constructed this
 * service. Return types are inferred from the compose chain, so they follow whatever
 * BaseDataTransformer emits. Several app-level names differ from the endpoint names they call, for
 * example getWealthInfo calls getWealthCombo and getChangeInfo calls listReplaceBatteryRecords.
 */
package app.net.impl

import com.trello.rxlifecycle3.LifecycleProvider
import com.solsalio.base.bean.pay.CurrentSize
import com.solsalio.base.bean.user.CabinetParam
import com.solsalio.base.bean.user.ForgetPwdParam
import com.solsalio.base.bean.user.LoginParams
import com.solsalio.base.bean.user.MessageParams
import com.solsalio.base.bean.user.RegisterParams
import com.solsalio.base.bean.user.UserAuth
import com.solsalio.base.bean.user.UserInfoParam
import app.network.HttpManager
import app.net.api.UserApi
import app.network.rx.BaseDataTransformer
import app.network.api.UserApi as NetworkUserApi
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Every method builds its client via HttpManager.instance.createApi and applies the same two
 * transformers, lifecycleProvider.bindToLifecycle() first and then BaseDataTransformer.
 */
class UserApiService(private val lifecycleProvider: LifecycleProvider<*>) : UserApi {

    /**
     * Keep this transformer order in new methods so BaseDataTransformer always receives the stream
     * already passed through lifecycleProvider.bindToLifecycle().
     */
    override fun sendMessage(messageParams: MessageParams) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .sendMessage(messageParams)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    /**
     * Takes no arguments and forwards to the getWealthCombo endpoint rather than a method of the
     * same name.
     */
    override fun getWealthInfo() = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .getWealthCombo()
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    override fun getReserve() = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .getReserve()
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    /**
     * No reservation identifier is passed here, so nothing on this side selects which reservation
     * cancelReserve acts on.
     */
    override fun cancelReserve() = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .cancelReserve()
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    /**
     * Reads authentication state through getAuthentication; submitting authentication data is the
     * separate authenticate method below.
     */
    override fun getAuthStatus() = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .getAuthentication()
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    override fun logout() = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .logout()
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    /**
     * loginParams goes to the endpoint as is; this method neither inspects it nor keeps any
     * result.
     */
    override fun login(loginParams: LoginParams) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .login(loginParams)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    override fun register(registerParams: RegisterParams) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .register(registerParams)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    override fun resetPassword(forgetPwdParam: ForgetPwdParam) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .resetPassword(forgetPwdParam)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    /**
     * currentSize is forwarded unchanged to listReplaceBatteryRecords, which lists battery
     * replacement records.
     */
    override fun getChangeInfo(currentSize: CurrentSize) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .listReplaceBatteryRecords(currentSize)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    /**
     * map carries named RequestBody fields and parts carries exactly one file part; both go to
     * uploadFiles together in one call.
     */
    override fun uploadImage(map: HashMap<String, RequestBody>, parts: MultipartBody.Part) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .uploadFiles(map, parts)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    override fun updateUserInfo(userInfoParam: UserInfoParam) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .modifyUserInfo(userInfoParam)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    /**
     * Sends userAuth to submitAuthentication, while getAuthStatus only reads the resulting state.
     */
    override fun authenticate(userAuth: UserAuth) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .submitAuthentication(userAuth)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    /**
     * Unlike uploadImage, this sends a single file part with no accompanying field map.
     */
    override fun uploadFaceImage(parts: MultipartBody.Part) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .uploadFaceImage(parts)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    /**
     * Calls reserveBattery with siteCode, cabinetCode and reserveNumber in that order.
     */
    override fun reserveBattery(siteCode: String, cabinetCode: String, reserveNumber: Int) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .reserveBattery(siteCode, cabinetCode, reserveNumber)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())

    /**
     * cabinetParam is passed through unchanged to getBatteryNumber.
     */
    override fun getBatteryNumber(cabinetParam: CabinetParam) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .getBatteryNumber(cabinetParam)
            .compose(lifecycleProvider.bindToLifecycle())
            .compose(BaseDataTransformer())
}
