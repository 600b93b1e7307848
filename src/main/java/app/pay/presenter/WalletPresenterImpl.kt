/*
 * Loads the user's wealth and wallet detail through services bound to the given lifecycle provider
 * and pushes each result or failure to the attached view. The view is attached in the constructor,
 * so requests can be made as soon as the presenter exists. Each callback reaches the view through
 * a safe call, so a result that arrives when the view is null is dropped.
 */
package app.pay.presenter

import app.net.impl.OrderApiImpl
import app.net.impl.UserApiService
import app.network.rx.BaseDataObserver
import app.pay.contract.WalletContract
import base.ui.presenter.BasePresenter
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.pay.CurrentSize
import com.solsalio.base.bean.pay.WalletDetail
import com.solsalio.base.bean.user.Wealth
import com.trello.rxlifecycle3.LifecycleProvider
import provider.UserProvider

class WalletPresenterImpl(view: WalletContract.IWalletView,lifecycleProvider: LifecycleProvider<*>): BasePresenter<WalletContract.IWalletView>(),WalletContract.IWalletPresenter{
    /**
     * Both services are built only on first use, and each receives the lifecycleProvider passed to
     * the constructor.
     */
    private val userService by lazy { UserApiService(lifecycleProvider)}
    private val payService by lazy { OrderApiImpl(lifecycleProvider) }


    init {
        onMvpAttachView(view)
    }

    override fun getWealthInfo() {
        userService.getWealthInfo().subscribe(object : BaseDataObserver<Wealth>() {
            override fun onSuccess(t: Wealth) {
                // The wealth is stored in UserProvider before the view is updated, so it is kept
                // even if the view is null.
                UserProvider.setWealth(t)
                view?.showWealth(t)
            }

            override fun onFailure(failData: FailData) {
               view?.showError(failData)
            }

        })

    }

    override fun walletDetail(currentSize: CurrentSize) {
        payService.getWallet(currentSize).subscribe(object : BaseDataObserver<WalletDetail>() {
            override fun onSuccess(t: WalletDetail) {
                // stopRefreshing runs on success and on failure, so the refresh indicator stops
                // however the wallet request ends.
                view?.stopRefreshing()
                view?.showWalletDetail(t)
            }

            override fun onFailure(failData: FailData) {
                view?.stopRefreshing()
                view?.showError(failData)
            }
        })
    }

}
