/*
 * Defines the user-info view and presenter. The presenter updates profile fields, fetches user
 * info and uploads a photo file, and the view receives an Authentication.
 */
package user.ui.contract

import com.solsalio.base.ui.view.ErrorView
import base.ui.presenter.IBasePresenter
import com.solsalio.base.bean.user.Authentication
import com.solsalio.base.bean.user.UserInfoParam
import java.io.File

/**
 * 用户信息Contract
 */
class UserInfoContract {

    interface IUserInfoView : ErrorView {


        /**
         * The parameter is nullable, so implementations must handle a call that carries no
         * Authentication.
         */
        fun showAuthentication(authentication: Authentication?)
    }

    interface IUserInfoPresenter : IBasePresenter<IUserInfoView> {

        fun infoUpdate(userInfoParam: UserInfoParam)

        fun getUserInfo()

        fun updatePhoto(file: File)
    }
}
