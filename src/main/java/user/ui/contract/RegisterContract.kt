package user.ui.contract

import com.solsalio.base.ui.view.ErrorView
import base.ui.presenter.IBasePresenter
import com.solsalio.base.bean.user.RegisterParams

/**
 * 注册Contract
 */
class RegisterContract {

    interface IRegisterView : ErrorView {

        fun onRegisterSuccess()

        fun onCodeSent(message: String)

    }

    /**
     * Success carries no data; a sent code comes back through onCodeSent with a message.
     */
    interface IRegisterPresenter : IBasePresenter<IRegisterView> {
        fun register(registerParams: RegisterParams)

        fun getCode(mobile: String)
    }
}
