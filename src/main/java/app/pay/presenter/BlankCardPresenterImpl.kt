/*
 * Binds a BlankCardContract view to a BasePresenter at construction, so callers need no separate
 * attach call before using the presenter.
 */
package app.pay.presenter

import base.ui.presenter.BasePresenter
import app.pay.contract.BlankCardContract
import app.pay.contract.BlankCardContract.IBlankCardPresenter
import app.pay.contract.BlankCardContract.IBlankCardView
import com.trello.rxlifecycle3.LifecycleProvider

/**
 * Presenter for the blank card contract; the view is attached as soon as it is built.
 */
class BlankCardPresenterImpl(view: BlankCardContract.IBlankCardView,lifecycleProvider: LifecycleProvider<*>)
    : BasePresenter<IBlankCardView>(), IBlankCardPresenter {

    init {
        // Runs after BasePresenter's constructor, so the base state already exists when the view
        // is attached.
        onMvpAttachView(view)
    }

}
