/*
 * Shows the user's vehicle: GPS and GSM signal, lease end time, remaining mileage, battery, and a
 * fixed map with a marker at its location. Each time the screen resumes, the presenter is asked
 * for vehicle info and location. It answers through showVehicleInfo and showVehicleLocation, which
 * update the widgets. The map view gets its own lifecycle calls from create, onResume, onPause and
 * onDestroy. For leased vehicles the title's right button asks for the renewal price, and that
 * answer opens the renewal screen.
 */
package com.solsalio.hardware.ui

import android.os.Bundle
import app.common.setFormattedText
import app.common.setOnClickThrottled
import com.solsalio.base.utilcode.StringUtils
import com.solsalio.hardware.ui.presenter.VehiclePresenterImpl
import app.hardware.ui.contract.VehicleContract
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.solsalio.base.bean.hardware.Vehicle
import com.solsalio.base.bean.hardware.VehicleLocation
import com.solsalio.base.bean.hardware.VehicleRSPrice
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.hardware.R
import kotlinx.android.synthetic.main.activity_vehicle.*
import org.jetbrains.anko.startActivity

@Route(path = "/hardware/vehicle")
class VehicleActivity : BaseMvpActivity<VehiclePresenterImpl>(), VehicleContract.IVehicleView {

    /**
     * Set by showVehicleInfo and read by titleRightClick; it stays null until the first info
     * response arrives.
     */
    private var currentVehicle: Vehicle? = null

    var aMap: AMap? = null

    /**
     * Turns off scrolling and zooming so the map works as a fixed preview. The camera then moves
     * only through showVehicleLocation.
     */
    private fun initMap() {
        aMap = vehicleLocal.map
        aMap?.uiSettings?.isScrollGesturesEnabled = false
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isZoomGesturesEnabled = false
        aMap?.clear()
    }

    override fun layout(): Int = R.layout.activity_vehicle

    override fun create(savedInstanceState: Bundle?) {
        showTitle(true, middleText = R.string.user_my_vehicle)
        //设置gps
        vehicleGPS.setData("GPS", 0)
        //设置gsm
        vehicleGSM.setData("GSM", 0)
        // The map view must get onCreate with the saved state before initMap reads its map.
        vehicleLocal.onCreate(savedInstanceState)
        if (aMap == null) {
            initMap()
        }
    }

    override fun onResume() {
        super.onResume()
        vehicleLocal.onResume()
        // Both requests run again on every resume, so the data is fresh after returning from
        // another screen.
        mPresenter.getVehicleInfo()
        mPresenter.getVehicleLocation()
    }

    override fun onPause() {
        super.onPause()
        vehicleLocal.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        vehicleLocal.onDestroy()
    }

    override fun titleRightClick() {
        val vehicleCode = currentVehicle?.vehicleCode
        // Taps are ignored until showVehicleInfo has stored a vehicle.
        if (vehicleCode != null) {
            mPresenter.getVehicleRSInfo(vehicleCode)
        }
    }

    override fun createPresenter(): VehiclePresenterImpl {
        return VehiclePresenterImpl(this, this)
    }

    override fun changeLanguage() {
    }

    override fun showVehicleInfo(vehicle: Vehicle) {
        currentVehicle = vehicle
        vehicle.gps.let {
            // A blank or non-numeric value falls back to 0; for example "abc" gives 0 and "3"
            // gives 3.
            val data = if (it.isNullOrBlank() || !StringUtils.isNumeric(it)) 0 else it.toInt()
            //设置gps
            vehicleGPS.setData("GPS", data)
        }
        vehicle.gsm.let {
            val data = if (it.isNullOrBlank() || !StringUtils.isNumeric(it)) 0 else it.toInt()
            //设置gsm
            vehicleGSM.setData("GSM", data)
        }
        // Only LEASE vehicles get the renew button and the end time; other types pass 0 to
        // setRightTv instead of a string resource.
        if (vehicle.rentSaleType == "LEASE") {
            setRightTv(R.string.string_renew)
            //设置到期时间
            vehicle.endTime.let {
                setFormattedText(it, vehicleTime, R.string.string_end_time)
            }
        } else {
            setRightTv(0)
        }
        //设置剩余里程
        vehicleDistance.text = vehicle.estimatedMileage.toString()
        //设置电池容量
        if (vehicle.surplusElectricity == 0.0 || vehicle.totalElectricity == 0.0) {
            vehicleCapacity.text = "0"
        } else {
            vehicleCapacity.text = vehicle.surplusElectricity.toInt().toString()
        }
        // The listener is set again on every info response, replacing the earlier one.
        vehicleMapClick.setOnClickThrottled {
            ARouter.getInstance().build("/map/findVehicle").navigation()
        }
    }

    override fun showVehicleRSPrice(vehicleRSPrice: VehicleRSPrice) {
        // The price is not passed on; its arrival only opens RenewVehicleActivity.
        startActivity<RenewVehicleActivity>()
    }

    override fun showVehicleLocation(vehicleLocation: VehicleLocation) {
        val latLng = LatLng(vehicleLocation.lat, vehicleLocation.lng)
        // The last position's marker goes first, so only the current one shows.
        aMap?.clear()
        aMap?.addMarker(
            MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_local_small)
            )
        )
        // Centres the camera on the marker at zoom level 15.
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
    }
}
