/*
 * Presenter for the package screen that loads the user's wealth and the package list for a city,
 * and hands each result or error to the attached view. The view is attached in init, so it is set
 * before any request. Both network services are created lazily from the lifecycle provider on
 * their first request. Wealth is also stored in UserProvider before the view sees it.
 */
package app.pay.presenter

import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.pay.PackageInfo
import com.solsalio.base.bean.user.Wealth
import base.ui.presenter.BasePresenter
import app.network.rx.BaseDataObserver
import app.net.impl.OrderApiImpl
import app.net.impl.UserApiService
import app.pay.contract.PackageContract
import app.pay.contract.PackageContract.IPackagePresenter
import app.pay.contract.PackageContract.IPackageView
import provider.UserProvider
import com.trello.rxlifecycle3.LifecycleProvider

class PackagePresenterImpl(view: PackageContract.IPackageView,lifecycleProvider: LifecycleProvider<*>) :
    BasePresenter<IPackageView>(), IPackagePresenter {

    /**
     * Built on first use; the lifecycle provider reaches the services only through these lazy
     * lambdas.
     */
    private val payService by lazy { OrderApiImpl(lifecycleProvider) }
    private val userService by lazy { UserApiService(lifecycleProvider) }

    init {
        onMvpAttachView(view)
    }

    override fun getWealthInfo() {
        userService.getWealthInfo().subscribe(object : BaseDataObserver<Wealth>() {
            override fun onSuccess(t: Wealth) {
                // Cached before the view check, so the wealth is stored even when no view is
                // attached.
                UserProvider.setWealth(t)
                view?.showWealth(t)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    /**
     * The city string is passed unchanged to the package query.
     */
    override fun storeComboList(city: String) {
        payService.getPackages(city).subscribe(object : BaseDataObserver<List<PackageInfo>>() {
            override fun onSuccess(t: List<PackageInfo>) {
                view?.showComboList(t)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

}
