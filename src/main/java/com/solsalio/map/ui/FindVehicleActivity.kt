/*
 * Shows the rider's own position and the vehicle's last reported position on a map, and can hand a
 * route to the vehicle to an external map app. On creation it fills the title's signal indicators
 * from the stored vehicle and sets up the my-location display. It then requests fine location
 * permission and fetches the vehicle location at the same time; the fetch does not wait for the
 * permission result. A granted permission starts the location client. The vehicle response,
 * through LocationObserver, places the vehicle marker and only then wires the two map buttons to
 * that position.
 */
package com.solsalio.map.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MyLocationStyle
import com.amap.api.maps2d.MapView
import com.solsalio.base.bean.hardware.VehicleLocation
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.widget.MyTextView
import com.solsalio.map.R
import com.solsalio.base.utilcode.StringUtils
import com.solsalio.base.utilcode.ToastUtils
import app.common.setOnClickThrottled
import app.net.impl.BatteryVehicleApiImpl
import app.network.rx.BaseDataObserver
import app.network.rx.ResultObserver
import app.network.rx.SchedulerTransformer
import provider.HardwareProvider
import base.ui.presenter.BasePresenter
import com.solsalio.base.ui.view.IBaseView
import com.tbruyelle.rxpermissions2.RxPermissions

@Route(path = "/map/findVehicle")
class FindVehicleActivity : BaseMvpMapActivity<BasePresenter<IBaseView>>() {

    override fun createPresenter() = BasePresenter<IBaseView>()

    override fun layout(): Int = R.layout.activity_find_vehicle

    override fun createMap(): MapView = findViewById(R.id.findVehicleMap)

    override fun createBase(savedInstanceState: Bundle?) {
        super.createBase(savedInstanceState)
        // The title starts with zero GPS and GSM signal; it is refreshed below only when a vehicle
        // is known.
        showTitle(true, gps = 0, gsm = 0)
        // The accuracy circle's stroke and fill are both set transparent, so only the location
        // marker itself stays visible.
        val locationStyle = MyLocationStyle()
        locationStyle.myLocationType(1)
        locationStyle.showMyLocation(true)
        locationStyle.strokeColor(ContextCompat.getColor(this, R.color.transparent))
        locationStyle.radiusFillColor(ContextCompat.getColor(this, R.color.transparent))
        aMap?.setMyLocationStyle(locationStyle)
        aMap?.isMyLocationEnabled = true
        val findVehicleTv = findViewById<MyTextView>(R.id.findVehicleTv)
        findVehicleTv.isSelected = true
        val vehicle = HardwareProvider.getVehicle()
        if (vehicle != null) {
            // Only numeric gps/gsm values are shown; anything else counts as 0
            val gps = if (vehicle.gps.isNullOrBlank() || !StringUtils.isNumeric(vehicle.gps)) 0 else (vehicle.gps ?: "0").toInt()
            val gsm = if (vehicle.gsm.isNullOrBlank() || !StringUtils.isNumeric(vehicle.gsm)) 0 else (vehicle.gsm ?: "0").toInt()
            showTitle(gps = gps, gsm = gsm)
        }

        RxPermissions(this)
            .request(Manifest.permission.ACCESS_FINE_LOCATION)
            .compose(SchedulerTransformer())
            .subscribe(object : ResultObserver<Boolean>() {
                override fun onSuccess(t: Boolean) {
                    // RxPermissions emits a Boolean for a single requested permission.
                    onPermissionResult(t)
                }

                // Without the permission the location client is never started here, so the rider's
                // own position is not tracked.
                private fun onPermissionResult(granted: Boolean) {
                    if (granted) {
                        mLocationClient?.startLocation()
                    } else {
                        showToast(getString(R.string.string_denied_location_permission))
                    }
                }

                override fun onFailure(failData: FailData) {
                    showToast(getString(R.string.string_location_permission_error))
                }
            })
        BatteryVehicleApiImpl(this).getVehicleLocation().subscribe(LocationObserver())
    }

    /**
     * Until onSuccess runs, the two buttons get no click handlers from this class. Both handlers
     * capture the coordinates of this single response.
     */
    inner class LocationObserver : BaseDataObserver<VehicleLocation>() {
        override fun onSuccess(t: VehicleLocation) {
            addMarker(LatLng(t.lat, t.lng), R.mipmap.icon_find_vehicle)
            findViewById<ImageView>(R.id.vehicleLocationBtn).setOnClickThrottled {
                moveCamera(LatLng(t.lat, t.lng))
            }
            findViewById<ImageView>(R.id.findVehicleBtn).setOnClickThrottled {
                moveCamera(LatLng(t.lat, t.lng))
                // dlat and dlon carry the vehicle coordinates into the route request, e.g. lat
                // 30.1 and lng 120.2 give dlat=30.1&dlon=120.2.
                val uri = Uri.parse("amapuri://route/plan/?dlat=${t.lat}&dlon=${t.lng}&dname=我的车辆&dev=0&t=2")
                // If no installed app handles this URI, startActivity throws
                // ActivityNotFoundException, which the catch turns into a toast.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.show(getString(R.string.string_install_gd_map))
                }
            }
        }

        override fun onFailure(failData: FailData) {
            showToast(failData.message)
        }

    }

    /**
     * Returning false marks the click as not consumed, so the map's default marker handling still
     * runs.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        return false
    }

    override fun changeLanguage() {

    }

    /**
     * Stores the newest fix and recentres the camera only when move is true.
     */
    override fun latestLocation(latitude: Double, longitude: Double, move: Boolean) {
        latLng = LatLng(latitude, longitude)
        // The camera follows every location update; a camera move of the rider's own is left as it is.
        if (move) moveCamera(LatLng(latitude, longitude))

    }

    private var latLng: LatLng? = null

}
