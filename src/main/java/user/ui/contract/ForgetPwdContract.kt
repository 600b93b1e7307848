package user.ui.contract

import com.solsalio.base.ui.view.ErrorView
import base.ui.presenter.IBasePresenter
import com.solsalio.base.bean.user.ForgetPwdParam

/**
 * 忘记密码Contract
 */
class ForgetPwdContract {

    interface IForgetPwdView : ErrorView {

        fun onForgetPwdSuccess()

        fun onCodeSent(message: String)

    }

    /**
     * Outcomes reach the view as onForgetPwdSuccess, or onCodeSent with a message.
     */
    interface IForgetPwdPresenter : IBasePresenter<IForgetPwdView> {

        fun forgetPwd(forgetPwdParam: ForgetPwdParam)


        fun getCode(mobile: String)
    }

}
