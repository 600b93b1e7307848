/*
 * Base activity for map screens. The subclass supplies the MapView through createMap(), and
 * create() forwards the saved state to it and then sets up the AMap and a one-shot location
 * client. Device fixes and the end of camera moves both reach the subclass through latestLocation:
 * a fix passes move=true and a camera move passes false. The camera listener is attached only
 * between onResume and onPause. Helpers draw lines, polygons and markers and render views to
 * bitmaps.
 */
package com.solsalio.map.ui

import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.solsalio.base.utilcode.FileUtils
import com.solsalio.base.utilcode.LogUtils
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.PolygonOptions
import com.amap.api.maps2d.model.PolylineOptions
import com.solsalio.base.bean.map.GDCityBean
import com.solsalio.base.ui.BaseMvpActivity
import base.ui.presenter.BasePresenter
import com.solsalio.map.R
import com.google.gson.Gson

/**
 *基类 地图
 */
abstract class BaseMvpMapActivity<P : BasePresenter<*>> : BaseMvpActivity<P>(), AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener {
    /**
     * Assigned in create(), and every lifecycle override uses it, so create() must run before any
     * of them.
     */
    private lateinit var mapView: MapView
    var aMap: AMap?=null
    var cityList: GDCityBean?=null
    var mLocationClient: AMapLocationClient?=null
    private var mLocationOption: AMapLocationClientOption?=null

    /**
     * Called once from create(), before the map view receives onCreate.
     */
    protected abstract fun createMap():MapView

    /**
     * move is true when a device fix calls this and false when a camera move calls it.
     */
    protected abstract fun latestLocation(latitude: Double,longitude: Double,move:Boolean=false)


    private fun initMap(){
        //初始化地图
        aMap=mapView.map
        aMap?.uiSettings?.isZoomControlsEnabled = false//取消缩放按钮
        aMap?.setOnMarkerClickListener(this)

        //初始化定位
        mLocationClient = AMapLocationClient(this)
        mLocationClient?.setLocationListener(this)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        // Only one fix per start, so each startLocation gives at most one onLocationChanged call.
        mLocationOption?.isOnceLocation = true
        //设置定位参数
        mLocationClient?.setLocationOption(mLocationOption)

    }

    override fun create(savedInstanceState: Bundle?) {
        mapView=createMap()
        mapView.onCreate(savedInstanceState)
        // Builds the map settings and the location client only once, even if create runs again on
        // the same instance.
        if (aMap==null){
            initMap()
        }
    }


    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        LogUtils.log("地图中心点坐标===========${cameraPosition?.target}")
        cameraPosition?.target?.apply {
            latestLocation(this.latitude,this.longitude,false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mLocationClient?.onDestroy()
        mapView.onDestroy()
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        LogUtils.log("位置信息更新回调locationCallback---$aMapLocation")
        aMapLocation?.apply location@{
            // A failed fix carries an error code and no place: it neither sets the city nor moves
            // the camera, so the next fix still does both.
            if (errorCode != AMapLocation.LOCATION_SUCCESS) return@location
            // The city table is parsed only on the first successful fix, so cityKey is not looked
            // up again if a later fix reports another city. If no entry matches, cityKey stays
            // unchanged. If several entries match, the last one is stored.
            if (cityList ==null){
                cityList = Gson().fromJson<GDCityBean>(FileUtils.readAsset("cityData.json"), GDCityBean::class.java)
                cityList?.codeList?.apply {
                    this.forEach {
                        if (it.city==this@location.city){
                            spUtils.put("cityKey",it.code)
                        }
                    }
                }
            }

            // This passes move=true, unlike the camera callback, so the subclass can tell a device
            // fix from a user pan.
            latestLocation(this.latitude,this.longitude,true)
        }
    }

    override fun onPause() {
        super.onPause()
        mLocationClient?.stopLocation()
        // While paused, camera moves do not reach latestLocation.
        aMap?.setOnCameraChangeListener(null)
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        aMap?.setOnCameraChangeListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }


   /**
    * Asks the geocoder for at most one result and returns null when the list is empty.
    */
   fun getLocationInfo(latLng: LatLng): Address? {
        val geocoder= Geocoder(this)
        return if (geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1).isEmpty()) null
        else geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)[0]
    }
    /**
     * By default the line is 1dp wide and uses color_50. Nothing is drawn while aMap is null.
     */
    fun addPolyline(latLngList: List<LatLng>, width:Float=resources.getDimension(R.dimen.dp_1), color:Int=ContextCompat.getColor(this@BaseMvpMapActivity, R.color.color_50)){
        aMap?.addPolyline(PolylineOptions().addAll(latLngList).width(width).color(color))
    }

    fun moveCamera(latLng:LatLng,zoom:Float=17f){
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,zoom))
    }

    /**
     * width sets the outline stroke and color sets the fill, with the same defaults as
     * addPolyline.
     */
    fun addPolygon(latLngList: List<LatLng>, width:Float=resources.getDimension(R.dimen.dp_1), color:Int=ContextCompat.getColor(this@BaseMvpMapActivity, R.color.color_50)){
        val polygonOptions=PolygonOptions().strokeWidth(width).fillColor(color).addAll(latLngList);
        aMap!!.addPolygon(polygonOptions)
    }


    fun convertViewToBitmap(view: View):Bitmap{
        // An UNSPECIFIED spec of 0 lets the view take its own wanted size. Laying it out at the
        // origin makes the drawing cache that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.measuredWidth, view.measuredHeight);
        view.buildDrawingCache();
        return view.drawingCache
    }

    fun addMarker(latLng: LatLng, resourceId:Int=0, bitmap: Bitmap?=null, tag:String?=null){
        val options=MarkerOptions().position(latLng)
        // A resourceId of 0 means no resource icon. The bitmap icon is set after it, so it wins
        // when both are given. With neither one, the marker keeps the map's default icon.
        if (resourceId!=0){
            options.icon(BitmapDescriptorFactory
                    .fromResource(resourceId))
        }
        bitmap?.apply {
            options.icon(BitmapDescriptorFactory.fromBitmap(this))
        }
        val marker = aMap?.addMarker(options)
        // The tag is kept in the marker's snippet, and only when the map returned a marker.
        if (null!=tag&&null!=marker){
            marker.snippet=tag
        }
    }
}
