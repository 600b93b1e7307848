/*
 * Draws a trajectory map from coordinates fixed in the code: a blue and a red marker, a polyline
 * through four points, and a camera centred on the first point at zoom 10. The MapView receives
 * the saved state in createBase. It then gets onResume, onPause and onDestroy from the matching
 * activity callbacks, so the map follows the activity's lifecycle. initMap runs after
 * mapView.onCreate and reads the map from that same view.
 */
package com.solsalio.map.ui

import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.PolylineOptions
import com.solsalio.base.ui.BaseActivity
import com.solsalio.map.R
import com.solsalio.base.R as BR

/**
 * 车辆和桩历史轨迹
 */
@Route(path = "/map/historyMap")
class HistoryMapActivity : BaseActivity() {
    override fun layout(): Int = R.layout.activity_history_map

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(true, middleText = R.string.vehicle_history_trajectory)
        val mapView = findViewById<MapView>(R.id.historyMap)
        mapView.onCreate(savedInstanceState)
        // aMap starts null, so on a new instance initMap always runs once here.
        if (aMap == null) {
            initMap()
        }
    }

    private var aMap: AMap? = null

    private fun initMap() {
        aMap = findViewById<MapView>(R.id.historyMap).map
        aMap?.uiSettings?.isScrollGesturesEnabled = true
        aMap?.uiSettings?.isZoomControlsEnabled = true
        aMap?.uiSettings?.isZoomGesturesEnabled = true
        // The blue marker sits on the polyline's first point and the red one on its last.
        addMarker(LatLng(30.1234123412, 120.23412341234), R.mipmap.icon_blue)
        addMarker(LatLng(31.1234123412, 121.23412341234), R.mipmap.icon_red)
        val list = mutableListOf<LatLng>()
        list.add(LatLng(30.1234123412, 120.23412341234))
        list.add(LatLng(31.1234123412, 120.23412341234))
        list.add(LatLng(30.1234123412, 121.23412341234))
        list.add(LatLng(31.1234123412, 121.23412341234))
        // Points are joined in list order: (30.12,120.23) to (31.12,120.23) to (30.12,121.23) to
        // (31.12,121.23). This gives an N-shaped line between the two markers.
        addPolyline(list)
        moveCamera(LatLng(30.1234123412, 120.23412341234), 10F)
    }

    /**
     * 在地图上添加marker
     *
     * @param latLng
     * @param resourceId
     * @param bitmap
     * @param tag
     */
    private fun addMarker(
        latLng: LatLng,
        resourceId: Int = 0,
        bitmap: Bitmap? = null,
        tag: String? = null
    ) {
        // With resourceId 0 and no bitmap, the map's default icon is used. If both are given, the
        // bitmap is set later and wins.
        val markerOptions = MarkerOptions().position(latLng)
        if (resourceId != 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(resourceId))
        }
        if (bitmap != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        }
        // When aMap is null no marker is added and the tag is dropped. Otherwise the tag is kept
        // as the marker's snippet.
        val marker = aMap?.addMarker(markerOptions)
        if (tag != null && marker != null) {
            marker.snippet = tag
        }
    }

    /**
     * 地图移动到指定经纬度
     *
     * @param latLng
     * @param zoom
     */
    private fun moveCamera(latLng: LatLng, zoom: Float = 17F) {
        aMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                latLng, zoom
            )
        )
    }

    /**
     * By default the width is the dp_3 dimension, converted to pixels by getDimension, and the
     * colour is color_50.
     */
    private fun addPolyline(
        latLngList: List<LatLng>,
        width: Float = resources.getDimension(BR.dimen.dp_3),
        color: Int = ContextCompat.getColor(this, BR.color.color_50)
    ) {
        val polylineOptions = PolylineOptions()
            .addAll(latLngList)
            .width(width)
            .color(color)
        aMap?.addPolyline(polylineOptions)
    }

    override fun changeLanguage() {

    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.historyMap).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.historyMap).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.historyMap).onDestroy()
    }
}
