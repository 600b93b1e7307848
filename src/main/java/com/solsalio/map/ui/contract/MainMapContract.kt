/*
 * Declares the interface between MainMapActivity and its presenter: the presenter methods are the
 * requests the screen makes, and the view methods are how the results come back, with failures
 * going through ErrorView.
 */
package com.solsalio.map.ui.contract

import base.ui.presenter.IBasePresenter
import com.amap.api.maps2d.model.LatLng
import com.solsalio.base.bean.map.CabinetBean
import com.solsalio.base.bean.map.StationInfo
import com.solsalio.base.bean.user.UserReserve
import com.solsalio.base.ui.view.ErrorView

/**
 * MainMapContract
 */
class MainMapContract {

    interface IMainMapView : ErrorView {
        fun showReserveInfo(userReserve: UserReserve?)
        fun showReserveCancelled(result: String)
        fun showBindRequired()
        fun showScanReady()
        fun showSites(sites: List<StationInfo>)
        fun showStores(stores: List<StationInfo>)
        fun showCabinetSites(sites: List<StationInfo>)
        fun showCabinets(cabinets: List<CabinetBean>, siteType: String, index: Int)
        fun showDefaultCabinet(index: Int)
        fun showReserveSuccess(msg: String)
        fun showReserveError(msg: String)
        fun showStoreBatteryNumber(cabinetBean: CabinetBean, number: String, index: Int)
        fun showCabinetBatteryNumber(cabinetBean: CabinetBean, number: String, index: Int)
    }

    interface IMainMapPresenter : IBasePresenter<IMainMapView> {
        fun getWealthInfo()
        fun getReserveInfo()
        fun cancelReserve()
        fun scanCheck()
        fun queryAuth()
        /**
         * MainMapActivity passes "SITE_ALL" as the type.
         */
        fun queryStation(latLng: LatLng, type: String)
        /**
         * siteType is the picked site's type, "SITE_CABINET" when the site has none, and index is
         * its position in the sites list.
         */
        fun getCabinetInfo(siteCode: String, siteType: String, index: Int)
        /**
         * MainMapActivity asks for a count of 1.
         */
        fun reserve(siteCode: String, cabinetCode: String, reserveNumber: Int)
        fun getBatteryNumber(cabinetBean: CabinetBean, siteType: String, index: Int)
    }
}
