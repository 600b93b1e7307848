/*
 * Declares the recharge screen contract: a view with one display method for a RechargeHD and one
 * for a RechargeOrder, and a presenter typed to that view.
 */
package app.pay.contract

import com.solsalio.base.ui.view.ErrorView
import base.ui.presenter.IBasePresenter
import com.solsalio.base.bean.pay.CurrentSize
import com.solsalio.base.bean.pay.RechargeHD
import com.solsalio.base.bean.pay.RechargeOrder
import com.solsalio.base.bean.pay.RechargeOrderParam

class RechargeContract {

    interface IRechargeView : ErrorView {

        fun showRechargeHD(rechargeHD:RechargeHD)
        fun showRechargeOrder(rechargeOrder:RechargeOrder)

    }


    interface IRechargePresenter : IBasePresenter<IRechargeView> {

        /**
         * Takes a CurrentSize object as its only input.
         */
        fun queryRechargeHD(currentSize: CurrentSize)

        /**
         * All order fields arrive in one RechargeOrderParam.
         */
        fun createRechargeOrder(rechargeOrderParam: RechargeOrderParam)

    }


}
