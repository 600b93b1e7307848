/*
 * Declares the guide screen's view and presenter pair: the presenter has two fetch requests, and
 * the view takes authentication or wealth data, or errors through ErrorView.
 */
package app.ui.contract

import base.ui.presenter.IBasePresenter
import com.solsalio.base.ui.view.ErrorView
import com.solsalio.base.bean.user.Authentication
import com.solsalio.base.bean.user.Wealth

class GuideContract {
    /**
     * 引导页功能
     * 1.获取最新用户认证信息
     *
     */

    interface IGuideView : ErrorView {
        fun showAuthInfo(authentication: Authentication)
        fun showWealthInfo(wealth: Wealth)
    }

    interface IGuidePresenter : IBasePresenter<IGuideView> {
        fun getWealthInfo()
        fun getAuthInfo()
    }
}
