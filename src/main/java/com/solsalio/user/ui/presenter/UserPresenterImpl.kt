/*
 * Fetches wealth, vehicle and authentication data through two API services and routes each result.
 * On success, each response is stored in a shared provider object, and wealth and authentication
 * are also shown on the attached view. Every failure is passed to the view's error display.
 */
package com.solsalio.user.ui.presenter

import com.solsalio.base.bean.hardware.Vehicle
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.Authentication
import com.solsalio.base.bean.user.Wealth
import base.ui.presenter.BasePresenter
import app.network.rx.BaseDataObserver
import app.net.impl.BatteryVehicleApiImpl
import app.net.impl.UserApiService
import provider.HardwareProvider
import provider.UserProvider
import user.ui.contract.UserContract.IUserPresenter
import user.ui.contract.UserContract.IUserView
import com.trello.rxlifecycle3.LifecycleProvider

class UserPresenterImpl(view: IUserView, lifecycleProvider: LifecycleProvider<*>) : BasePresenter<IUserView>(), IUserPresenter {
    init {
        // Attaches the given view at construction, so it is set before any fetch can run.
        onMvpAttachView(view)
    }

    /**
     * Built on first use with the constructor's lifecycle provider. The vehicle service below
     * works the same way, so a presenter that never fetches vehicles never creates it.
     */
    private val userService: UserApiService by lazy { UserApiService(lifecycleProvider) }
    private val hardwareService: BatteryVehicleApiImpl by lazy { BatteryVehicleApiImpl(lifecycleProvider) }

    override fun getWealthInfo() {
        userService.getWealthInfo().subscribe(object : BaseDataObserver<Wealth>() {
            override fun onSuccess(wealth: Wealth) {
                UserProvider.setWealth(wealth)
                // If view returns null, the display is skipped, but the cache above is still
                // set.
                view?.showWealth(wealth)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    override fun getVehicleInfo() {
        hardwareService.getVehicle().subscribe(object : BaseDataObserver<Vehicle>() {
            // Only caches the vehicle; unlike the other two fetches, nothing is shown on success.
            override fun onSuccess(vehicle: Vehicle) {
                HardwareProvider.setVehicle(vehicle)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    override fun getAuthenticationInfo() {
        userService.getAuthStatus().subscribe(object : BaseDataObserver<Authentication>() {
            override fun onSuccess(authentication: Authentication) {
                // Stored before display, so the cache updates even when view is null.
                UserProvider.setAuthentication(authentication)
                view?.showAuthentication(authentication)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }
}
