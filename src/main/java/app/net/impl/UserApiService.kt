package app.net.impl

import b.i.a.b_2
import com.solsalio.base.bean.pay.CurrentSize
import com.solsalio.base.bean.user.CabinetParam
import com.solsalio.base.bean.user.ForgetPwdParam
import com.solsalio.base.bean.user.LoginParams
import com.solsalio.base.bean.user.MessageParams
import com.solsalio.base.bean.user.RegisterParams
import com.solsalio.base.bean.user.UserAuth
import com.solsalio.base.bean.user.UserInfoParam
import app.network.HttpManager
import com.solsalio.network.api.UserApi
import com.solsalio.network.rx.BaseDataCompose
import com.solsalio.network.service.NetworkUserApi
import f.b0
import f.g0

/**
 * Every method builds its client via HttpManager.instance.createApi and applies the same two
 * transformers, lifecycleProvider.c() first and then BaseDataCompose.
 */
class UserApiService(private val lifecycleProvider: b_2<*>) : UserApi {

    /**
     * Keep this transformer order in new methods so BaseDataCompose always receives the stream
     * already passed through lifecycleProvider.c().
     */
    override fun sendMessage(messageParams: MessageParams) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .sendMessage(messageParams)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    override fun getWealthInfo() = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .getWealthCombo()
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    override fun getReserve() = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .getReserve()
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    /**
     * Despite the method name, this calls cancelReserve on NetworkUserApi, not its logout
     * endpoint.
     */
    override fun logout() = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .cancelReserve()
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    override fun getAuthStatus() = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .getAuthentication()
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    /**
     * This is the method that calls NetworkUserApi.logout.
     */
    override fun getSessionId() = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .logout()
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    override fun login(loginParams: LoginParams) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .login(loginParams)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    override fun register(registerParams: RegisterParams) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .register(registerParams)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    override fun resetPassword(forgetPwdParam: ForgetPwdParam) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .resetPassword(forgetPwdParam)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    /**
     * currentSize is passed to listReplaceBatteryRecords.
     */
    override fun getChangeInfo(currentSize: CurrentSize) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .listReplaceBatteryRecords(currentSize)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    /**
     * The map entries and the multipart parts go to uploadFiles in one request.
     */
    override fun uploadImage(map: HashMap<String, g0>, parts: b0.c_2) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .uploadFiles(map, parts)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    override fun updateUserInfo(userInfoParam: UserInfoParam) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .modifyUserInfo(userInfoParam)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    override fun authenticate(userAuth: UserAuth) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .submitAuthentication(userAuth)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    /**
     * Only the parts are sent, through uploadFaceImage.
     */
    override fun uploadFile(parts: b0.c_2) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .uploadFaceImage(parts)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    /**
     * Calls reserveBattery with siteCode, cabinetCode and position in that order.
     */
    override fun verifyCode(siteCode: String, cabinetCode: String, position: Int) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .reserveBattery(siteCode, cabinetCode, position)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())

    /**
     * Sends cabinetParam to getBatteryNumber.
     */
    override fun bindCabinet(cabinetParam: CabinetParam) = HttpManager.instance
            .createApi(NetworkUserApi::class.java)
            .getBatteryNumber(cabinetParam)
            .compose(lifecycleProvider.c())
            .compose(BaseDataCompose())
}
