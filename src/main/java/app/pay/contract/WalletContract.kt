package app.pay.contract

import com.solsalio.base.ui.view.ErrorView
import base.ui.presenter.IBasePresenter
import com.solsalio.base.bean.pay.CurrentSize
import com.solsalio.base.bean.pay.WalletDetail
import com.solsalio.base.bean.user.Wealth

class WalletContract {

    interface IWalletView : ErrorView {

        fun showWalletDetail(walletDetail: WalletDetail)
        fun showWealth(wealth: Wealth)

        /**
         * Unlike showWealth, this takes no data: the wallet request has ended, so the view stops
         * its refresh indicator.
         */
        fun stopRefreshing()

    }


    interface IWalletPresenter : IBasePresenter<IWalletView> {

        fun walletDetail(currentSize:CurrentSize)
        /**
         * The same name appears in PackageContract, bound to a different view type.
         */
        fun getWealthInfo()

    }


}
