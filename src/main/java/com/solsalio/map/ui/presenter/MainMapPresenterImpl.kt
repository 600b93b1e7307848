/*
 * Map-screen presenter that turns user actions into network requests and routes each reply to the
 * attached view. Each request subscribes a BaseDataObserver whose success, null-data and failure
 * callbacks pick the view method; most failures go to showError. Wealth and authentication replies
 * are stored in UserProvider instead of being shown. scanCheck reads those stored values back
 * synchronously, so it only sees what earlier calls such as getWealthInfo and queryAuth have
 * saved.
 */
package com.solsalio.map.ui.presenter

import com.amap.api.maps2d.model.LatLng
import com.solsalio.base.bean.map.CabinetBean
import com.solsalio.base.bean.map.SiteBody
import com.solsalio.base.bean.map.StationInfo
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.Authentication
import com.solsalio.base.bean.user.CabinetParam
import com.solsalio.base.bean.user.UserReserve
import com.solsalio.base.bean.user.Wealth
import base.ui.presenter.BasePresenter
import com.solsalio.map.R
import com.solsalio.map.ui.contract.MainMapContract.IMainMapPresenter
import com.solsalio.map.ui.contract.MainMapContract.IMainMapView
import app.network.rx.BaseDataObserver
import app.net.impl.StationApiImpl
import app.net.impl.UserApiService
import provider.UserProvider
import com.trello.rxlifecycle3.LifecycleProvider

class MainMapPresenterImpl(view: IMainMapView, lifecycleProvider: LifecycleProvider<*>) : BasePresenter<IMainMapView>(),
    IMainMapPresenter {

    init {
        // The view is attached before any request can run, so callbacks can reach it; they call it
        // through view?. and do nothing when it is absent.
        onMvpAttachView(view)
    }

    /**
     * Built on first use and tied to the same lifecycle provider as the user service.
     */
    private val mapService: StationApiImpl by lazy {
        StationApiImpl(lifecycleProvider)
    }
    private val userService: UserApiService by lazy {
        UserApiService(lifecycleProvider)
    }

    override fun getWealthInfo() {
        userService.getWealthInfo().subscribe(object : BaseDataObserver<Wealth>() {
            override fun onSuccess(t: Wealth) {
                // Only cached, with no view update; scanCheck later reads this value.
                UserProvider.setWealth(t)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    override fun getReserveInfo() {
        userService.getReserve().subscribe(object : BaseDataObserver<UserReserve>() {
            override fun onSuccess(t: UserReserve) {
                view?.showReserveInfo(t)
            }

            // Null data still reaches the view, as an explicit null reservation.
            override fun onNullData() {
                view?.showReserveInfo(null)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    override fun cancelReserve() {
        userService.cancelReserve().subscribe(object : BaseDataObserver<String>() {
            override fun onSuccess(t: String) {
                // Both success and null data report "true"; the returned string is ignored.
                view?.showReserveCancelled("true")
            }

            override fun onNullData() {
                view?.showReserveCancelled("true")
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    override fun scanCheck() {
        //1.判断是否已实名
        val authentication = UserProvider.getAuthentication()
        // A missing authentication, or any status other than AUTH_ENABLED, counts as not verified.
        if (authentication == null || "AUTH_ENABLED" != authentication.authStatus) {
            view?.showBindRequired()
            return
        }
        val wealth = UserProvider.getWealth()


        //是否已绑定车辆及电池
        if (wealth?.vehicleCode.isNullOrBlank() || wealth?.batteryCodes.isNullOrEmpty()) {
            view?.showBindRequired()
            return
        }

        // Reached only when the user is verified and both a vehicle and at least one battery are
        // bound.
        view?.showScanReady()

    }

    override fun queryAuth() {
        userService.getAuthStatus().subscribe(object : BaseDataObserver<Authentication>() {
            override fun onSuccess(t: Authentication) {
                UserProvider.setAuthentication(t)
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }

    override fun queryStation(latLng: LatLng, type: String) {
        // SITE_ALL sends a null type, so the query is not filtered by type. Coordinates are sent
        // as strings.
        val siteBody = if ("SITE_ALL" == type) {
            SiteBody(null, latLng.latitude.toString(), latLng.longitude.toString())
        } else {
            SiteBody(type, latLng.latitude.toString(), latLng.longitude.toString())
        }

        mapService.queryStations(siteBody).subscribe(object : BaseDataObserver<List<StationInfo>>() {
            override fun onSuccess(t: List<StationInfo>) {
                // An empty list causes no view call at all.
                if (t.isNotEmpty()) {
                    // SITE_ALL and any unrecognised type fall through to showSites.
                    when (type) {
                        "SITE_STORE" -> view?.showStores(t)
                        "SITE_CABINET" -> view?.showCabinetSites(t)
                        else -> view?.showSites(t)
                    }
                }
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }


    override fun getCabinetInfo(siteCode: String, siteType: String, index: Int) {
        mapService.queryCabinets(siteCode).subscribe(object : BaseDataObserver<List<CabinetBean>>() {
            override fun onSuccess(t: List<CabinetBean>) {
                // Empty and null results are handled differently. For example, a SITE_ALL site
                // gets an error when the list is empty, but a default cabinet when the data is
                // null.
                if (t.isEmpty()) {
                    view?.hideLoading()
                    if (siteType == "SITE_STORE") {
                        view?.showDefaultCabinet(index = index)
                    } else {
                        view?.showError(FailData(message = getString(R.string.string_no_cabinet)))
                    }
                } else {
                    // The loading indicator is hidden here only in the empty and null cases.
                    view?.showCabinets(t, siteType, index)
                }
            }

            override fun onNullData() {
                super.onNullData()
                view?.hideLoading()
                if (siteType == "SITE_CABINET") {
                    view?.showError(FailData(message = getString(R.string.string_no_cabinet)))
                } else {
                    view?.showDefaultCabinet(index = index)
                }
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }


    override fun reserve(siteCode: String, cabinetCode: String, reserveNumber: Int) {
        userService.reserveBattery(siteCode, cabinetCode, reserveNumber).subscribe(object : BaseDataObserver<String>() {
            override fun onSuccess(t: String) {
                view?.showReserveSuccess(t)
            }

            override fun onFailure(failData: FailData) {
                // Code 5503 goes to the reservation-specific error with only its message; other
                // codes get the generic error.
                if (failData.code == 5503) {
                    view?.showReserveError(failData.message)
                } else {
                    view?.showError(failData)
                }
            }
        })
    }

    override fun getBatteryNumber(cabinetBean: CabinetBean, siteType: String, index: Int) {
        // Only the cabinet code is sent. The bean, siteType and index are handed back unchanged so
        // the view can place the count.
        userService.getBatteryNumber(CabinetParam(cabinetCode = cabinetBean.code)).subscribe(object : BaseDataObserver<String>() {
            override fun onSuccess(t: String) {
                if (siteType == "SITE_STORE") {
                    view?.showStoreBatteryNumber(cabinetBean, t, index)
                } else {
                    view?.showCabinetBatteryNumber(cabinetBean, t, index)
                }
            }

            override fun onFailure(failData: FailData) {
                view?.showError(failData)
            }
        })
    }


}
