package app.net.api

import c.a.b0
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
import f.g0
import f.b0.c_2
import java.util.HashMap

/**
 * Account, verification and upload calls. Every result is wrapped in BaseData, with the payload as
 * its type argument.
 */
interface UserApi {
    fun login(loginParams: LoginParams): b0<BaseData<UserInfo>>
    fun register(registerParams: RegisterParams): b0<BaseData<Boolean>>
    fun sendMessage(messageParams: MessageParams): b0<BaseData<String>>
    fun getAuthStatus(): b0<BaseData<Authentication>>
    fun updateUserInfo(userInfoParam: UserInfoParam): b0<BaseData<Boolean>>
    fun bindCabinet(cabinetParam: CabinetParam): b0<BaseData<String>>
    fun resetPassword(forgetPwdParam: ForgetPwdParam): b0<BaseData<Boolean>>
    /**
     * Takes the same file type as uploadImage, but without extra parts.
     */
    fun uploadFile(file: c_2): b0<BaseData<String>>
    fun authenticate(userAuth: UserAuth): b0<BaseData<String>>
    /**
     * The type argument is forwarded as given. This interface puts no range on it.
     */
    fun verifyCode(mobile: String, code: String, type: Int): b0<BaseData<String>>
    /**
     * The map carries extra named parts next to the file. The parameter must be a HashMap, not
     * just any Map.
     */
    fun uploadImage(parts: HashMap<String, g0>, file: c_2): b0<BaseData<String>>
    fun getWealthInfo(): b0<BaseData<Wealth>>
    /**
     * Takes the same CurrentSize type that OrderApi uses for wallet and recharge listings.
     */
    fun getChangeInfo(currentSize: CurrentSize): b0<BaseData<ChangeInfoDetail>>
    fun getReserve(): b0<BaseData<UserReserve>>
    fun logout(): b0<BaseData<String>>
    fun getSessionId(): b0<BaseData<String>>
}
