/*
 * Fetches the user's authentication status and wealth data for the guide view. Each request runs
 * through UserApiService. A successful result is stored in UserProvider and then passed to the
 * view, and a failure goes to the view's showError. The view is attached in the constructor, and
 * the two requests are independent, so either can be called in any order.
 */
package power.ui.presenter

import app.net.impl.UserApiService
import app.network.rx.BaseDataObserver
import app.ui.contract.GuideContract.IGuidePresenter
import app.ui.contract.GuideContract.IGuideView
import base.ui.presenter.BasePresenter
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.Authentication
import com.solsalio.base.bean.user.Wealth
import com.trello.rxlifecycle3.LifecycleProvider
import provider.UserProvider

class GuidePresenterImpl(view: IGuideView, lifecycleProvider: LifecycleProvider<*>) : BasePresenter<IGuideView>(), IGuidePresenter {

    /**
     * Created on the first request, not at construction, from the lifecycle provider passed into
     * the constructor.
     */
    private val userService: UserApiService by lazy { UserApiService(lifecycleProvider) }

    init {
        // Attaches the view once at construction. Callbacks reach it only through the nullable
        // view, so if it is detached by then, the safe calls skip the update.
        onMvpAttachView(view)
    }

    override fun getAuthInfo() {
        userService.getAuthStatus().subscribe(object :BaseDataObserver<Authentication>(){
            override fun onSuccess(t: Authentication) {
                // The cache is written before the view is told, so view code that reads
                // UserProvider.getAuthentication() sees the new value.
                UserProvider.setAuthentication(t)
                this@GuidePresenterImpl.view?.showAuthInfo(t)
            }
            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    override fun getWealthInfo() {
        userService.getWealthInfo().subscribe(object :BaseDataObserver<Wealth>(){
            override fun onSuccess(t: Wealth) {
                // Same order as for authentication: UserProvider.getWealth() is current by the
                // time showWealthInfo runs.
                UserProvider.setWealth(t)
                this@GuidePresenterImpl.view?.showWealthInfo(t)
            }
            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }
}
