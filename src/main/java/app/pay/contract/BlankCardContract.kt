/*
 * Pairs an empty view, which adds nothing to ErrorView, with an empty presenter typed to that
 * view.
 */
package app.pay.contract

import com.solsalio.base.ui.view.ErrorView
import base.ui.presenter.IBasePresenter

class BlankCardContract {

    interface IBlankCardView : ErrorView {

    }


    interface IBlankCardPresenter : IBasePresenter<IBlankCardView> {

    }


}
