package user.ui.contract

import com.solsalio.base.ui.view.ErrorView
import base.ui.presenter.IBasePresenter
import com.solsalio.base.bean.user.UserInfo

/**
 * LoginContract
 */
class LoginContract {

    /**
     * 负责数据加载、显示
     */
    interface ILoginView : ErrorView {
        /**
         * Success hands over the UserInfo; a sent code gives only the server's message.
         */
        fun onLoginSuccess(userInfo: UserInfo)
        fun onCodeSent(message: String)
    }


    /**
     * getCode(mobile) requests a code; login takes the mobile and the password.
     */
    interface ILoginPresenter : IBasePresenter<ILoginView> {

        /**
         * 登录
         */
        fun login(mobile: String, password: String)

        /**
         * 获取验证码
         */
        fun getCode(mobile: String)
    }
}
