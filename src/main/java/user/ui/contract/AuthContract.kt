/*
 * Pairs the authentication view with its presenter. The presenter submits UserAuth data and
 * uploads a file with a type string. Results come back through onComplete, onUploadSuccess or
 * onError.
 */
package user.ui.contract

import com.solsalio.base.ui.view.ErrorView
import base.ui.presenter.IBasePresenter
import com.solsalio.base.bean.user.UserAuth
import java.io.File

/**
 * 认证Contract
 */
class AuthContract {

    interface IAuthView : ErrorView {
        fun onComplete()

        fun onUploadSuccess(result: String)

        fun onError(message: String)
    }

    interface IAuthPresenter : IBasePresenter<IAuthView> {
        fun userAuth(userAuth: UserAuth)

        fun fileUpload(front: File,
                       type: String
        )


    }
}
