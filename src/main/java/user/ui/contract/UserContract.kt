/*
 * Defines the view and presenter for the user's own page. getWealthInfo and getAuthenticationInfo
 * line up with showWealth and showAuthentication. getVehicleInfo has no view method of its own in
 * this contract.
 */
package user.ui.contract

import com.solsalio.base.ui.view.ErrorView
import base.ui.presenter.IBasePresenter
import com.solsalio.base.bean.user.Authentication
import com.solsalio.base.bean.user.Wealth

/**
 * 我的Contract
 */
class UserContract {

    interface IUserView : ErrorView {

        fun showAuthentication(authentication: Authentication)

        fun showWealth(wealth: Wealth)
    }


    interface IUserPresenter : IBasePresenter<IUserView> {

        fun getVehicleInfo()


        /****************     个人资产统计 **************/
        fun getWealthInfo()


        fun getAuthenticationInfo()


    }
}
