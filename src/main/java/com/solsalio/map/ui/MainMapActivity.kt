/*
 * Drives the home map screen: a location fix makes the presenter query all sites, and the results
 * become markers tagged with their position in stations. Tapping a marker selects that site and
 * asks for its cabinets; the first cabinet is then selected as if tapped, which asks for its
 * battery count. Only a cabinet site's count shows the reserve button, and reserving, cancelling
 * and resuming all end in getReserveInfo, whose answer shows or hides the reservation banner.
 */
package com.solsalio.map.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.ItemClick
import app.common.setOnClickThrottled
import app.ui.recycler.dialog.DialogFactory
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.solsalio.base.bean.map.CabinetBean
import com.solsalio.base.bean.map.StationInfo
import com.solsalio.base.bean.user.UserReserve
import com.solsalio.map.R
import com.solsalio.map.ui.contract.MainMapContract.IMainMapView
import com.solsalio.map.ui.presenter.MainMapPresenterImpl
import kotlinx.android.synthetic.main.activity_main_map.*
import map.ui.adapter.CabinetAdapter

/**
 * 主页 地图: the sites near the rider, their cabinets and battery counts, reservation and scan.
 */
@Route(path = "/map/mainMap")
class MainMapActivity : BaseMvpMapActivity<MainMapPresenterImpl>(), IMainMapView, ItemClick<CabinetBean> {

    private val cabinetAdapter = CabinetAdapter()
    /** The site's cabinets as last submitted: the list shows them once its diff has run. */
    private var cabinets: List<CabinetBean> = emptyList()
    private var stations: List<StationInfo> = emptyList()
    /**
     * The site and cabinet currently picked; reserving needs both, and a new marker tap clears the
     * cabinet.
     */
    private var station: StationInfo? = null
    /**
     * The picked site's type, passed back to the presenter with each cabinet and battery-count
     * request.
     */
    private var siteType = ""
    private var cabinet: CabinetBean? = null

    override fun layout(): Int = R.layout.activity_main_map

    override fun createPresenter(): MainMapPresenterImpl = MainMapPresenterImpl(this, this)

    override fun createMap(): MapView = mainMapView

    override fun create(savedInstanceState: Bundle?) {
        super.create(savedInstanceState)
        showTitle(showMapMsg = true, middleText = R.string.main_map_title)
        mainMapCabinetRcy.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mainMapCabinetRcy.adapter = cabinetAdapter
        cabinetAdapter.setListener(this)
        mainMapUser.setOnClickThrottled { ARouter.getInstance().build("/user/user").navigation() }
        // Asks for a fresh fix; latestLocation then queries the sites around it.
        mainMapLocation.setOnClickThrottled { mLocationClient?.startLocation() }
        mainMapScan.setOnClickThrottled { mPresenter.scanCheck() }
        mainMapReserve.setOnClickThrottled {
            // Nothing happens until a site and a cabinet with a code are picked; the presenter is
            // asked for a count of 1.
            val site = station ?: return@setOnClickThrottled
            cabinet?.code?.let { mPresenter.reserve(site.code ?: "", it, 1) }
        }
        mainMapReserveCancel.setOnClickThrottled { mPresenter.cancelReserve() }
        mLocationClient?.startLocation()
    }

    override fun onResume() {
        super.onResume()
        // The scan check reads what these two leave in UserProvider.
        mPresenter.queryAuth()
        mPresenter.getWealthInfo()
        mPresenter.getReserveInfo()
    }

    override fun changeLanguage() {}

    override fun latestLocation(latitude: Double, longitude: Double, move: Boolean) {
        val latLng = LatLng(latitude, longitude)
        // Every fix queries the sites again, but the camera moves only when the caller asks.
        if (move) moveCamera(latLng)
        mPresenter.queryStation(latLng, "SITE_ALL")
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // The marker's snippet must hold its index in stations; returning false leaves any other
        // marker click to the map's default handling.
        val index = marker?.snippet?.toIntOrNull() ?: return false
        val site = stations.getOrNull(index) ?: return false
        station = site
        cabinet = null
        // A site without a type is treated as a cabinet site.
        siteType = site.type ?: "SITE_CABINET"
        mainMapStationName.text = site.name
        mainMapStationAddress.text = site.address
        mainMapBatteryNumber.text = ""
        // The reserve button stays hidden until a battery count for one of this site's cabinets
        // arrives.
        mainMapReserve.visibility = View.GONE
        mainMapStationLayout.visibility = View.VISIBLE
        mPresenter.getCabinetInfo(site.code ?: "", siteType, index)
        return true
    }

    override fun showSites(sites: List<StationInfo>) {
        stations = sites
        // Old markers are cleared first, so marker indexes always refer to the newest stations
        // list.
        aMap?.clear()
        sites.forEachIndexed { index, site ->
            val icon = if (site.type == "SITE_STORE") R.mipmap.icon_map_store else R.mipmap.icon_map_cabinet
            addMarker(LatLng(site.lat, site.lng), icon, tag = index.toString())
        }
    }

    override fun showStores(stores: List<StationInfo>) = showSites(stores)

    override fun showCabinetSites(sites: List<StationInfo>) = showSites(sites)

    override fun showCabinets(cabinets: List<CabinetBean>, siteType: String, index: Int) {
        this.cabinets = cabinets
        // Selects the first cabinet as if it had been tapped, which submits the list and asks for
        // its battery count.
        itemLease(0, cabinets[0])
    }

    override fun showDefaultCabinet(index: Int) {
        cabinets = emptyList()
        // A site with no cabinets shows an empty list and a count of 0.
        cabinetAdapter.submitList(cabinets)
        mainMapBatteryNumber.text = getString(R.string.main_map_battery_number, "0")
    }

    override fun itemClick(position: Int, t: CabinetBean) {
        cabinet = t
        // A new list of copies is built so that only the tapped cabinet is checked: with cabinets
        // A and B and a tap on B, A becomes unchecked and B checked.
        cabinets = cabinets.map { it.copy(check = it.code == t.code) }
        cabinetAdapter.submitList(cabinets)
        mPresenter.getBatteryNumber(t, siteType, position)
    }

    override fun itemLease(position: Int, t: CabinetBean) = itemClick(position, t)

    override fun showStoreBatteryNumber(cabinetBean: CabinetBean, number: String, index: Int) {
        mainMapBatteryNumber.text = getString(R.string.main_map_battery_number, number)
        // A store's count hides the reserve button; only a cabinet's count shows it.
        mainMapReserve.visibility = View.GONE
    }

    override fun showCabinetBatteryNumber(cabinetBean: CabinetBean, number: String, index: Int) {
        mainMapBatteryNumber.text = getString(R.string.main_map_battery_number, number)
        mainMapReserve.visibility = View.VISIBLE
    }

    override fun showReserveSuccess(msg: String) {
        showToast(getString(R.string.main_map_reserve_success))
        mPresenter.getReserveInfo()
    }

    override fun showReserveError(msg: String) {
        showDialog(DialogFactory.showContentDialog(this, msg))
    }

    override fun showReserveInfo(userReserve: UserReserve?) {
        if (userReserve == null) {
            mainMapReserveLayout.visibility = View.GONE
            return
        }
        // Number, site, cabinet and end time fill the format string in that order.
        mainMapReserveInfo.text = getString(
            R.string.main_map_reserve_info, userReserve.reserveNumber,
            userReserve.siteName, userReserve.cabinetCode, userReserve.endTime
        )
        mainMapReserveLayout.visibility = View.VISIBLE
    }

    override fun showReserveCancelled(result: String) {
        mPresenter.getReserveInfo()
    }

    override fun showBindRequired() {
        ARouter.getInstance().build("/app/guide").navigation()
    }

    override fun showScanReady() {
        // The capture screen gets scanType "cabinet", the value CapturePresenterImpl handles as a
        // cabinet check.
        ARouter.getInstance().build("/scan/capture").withString("scanType", "cabinet").navigation()
    }
}
