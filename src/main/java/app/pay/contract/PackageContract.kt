/*
 * Declares a view that shows a list of PackageInfo and a Wealth value, and a presenter typed to
 * that view with two requests.
 */
package app.pay.contract

import com.solsalio.base.ui.view.ErrorView
import base.ui.presenter.IBasePresenter
import com.solsalio.base.bean.pay.PackageInfo
import com.solsalio.base.bean.user.Wealth

class PackageContract {

    interface IPackageView : ErrorView {

        fun showComboList(comboList:List<PackageInfo>)
        fun showWealth(wealth: Wealth)

    }


    interface IPackagePresenter : IBasePresenter<IPackageView> {

        /**
         * The city is taken as a plain String.
         */
        fun storeComboList(city:String)
        fun getWealthInfo()
    }


}
