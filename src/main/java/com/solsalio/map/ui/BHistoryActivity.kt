/*
 * Shows a battery's recorded track for a chosen range of days on a 2D map. On creation, ARouter
 * fills batteryCode, the map view gets onCreate, both date labels are set to today, and initMap
 * wires the two date pickers and runs the first search. Each accepted date pick rewrites one label
 * and calls searchTra, which queries the track from the start day at 00:00:00 to the end day at
 * 23:59:59. It then clears the map and draws start and end markers with a connecting polyline. The
 * two label texts are the shared state: each pick is checked against the other label's current
 * text.
 */
package com.solsalio.map.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.common.setOnClickThrottled
import com.solsalio.base.utilcode.TimeUtils as DateUtils
import app.net.impl.BatteryVehicleApiImpl
import app.network.rx.BaseDataObserver
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.PolylineOptions
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.solsalio.base.bean.hardware.BatteryLatLng
import com.solsalio.base.bean.hardware.BatteryTarParam
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.ui.BaseActivity
import com.solsalio.map.R
import kotlinx.android.synthetic.main.activity_b_history.*
import java.text.SimpleDateFormat
import java.util.Locale

@Route(path = "/map/bHistoryMap")
class BHistoryActivity : BaseActivity() {
    /**
     * Filled by ARouter.inject in createBase from the "batteryCode" extra; it is used as the title
     * and in every track query, and stays null if the extra is absent.
     */
    @JvmField
    @Autowired(name = "batteryCode")
    var batteryCode: String? = null
    /**
     * Null until initMap runs; createBase uses this null check so initMap runs only once per
     * activity instance.
     */
    private var aMap: AMap? = null

    /**
     * A new formatter on each call; the same pattern writes the labels and parses them back, so
     * the labels must keep this form for the span checks to work.
     */
    private fun getDefaultFormat(): SimpleDateFormat {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }


    override fun layout(): Int = R.layout.activity_b_history

    private fun initMap() {
        // Valid only after historyMap.onCreate, which createBase calls before initMap.
        aMap = historyMap.map
        aMap?.uiSettings?.isZoomControlsEnabled = false

        bHistoryStartTime.setOnClickThrottled {
            //起始时间
            showDateDialog("START_TIME")
        }

        bHistoryEndTime.setOnClickThrottled {
            //结束时间
            showDateDialog("END_TIME")
        }
        // Both labels hold today at this point, so the first query covers today's track.
        searchTra(bHistoryStartTime.text.toString(),
                bHistoryEndTime.text.toString())

    }

    private fun showDateDialog(type: String) {

        // Bad picks only show a toast and leave both labels and the map unchanged; only an
        // accepted pick triggers a new search.
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            //选中事件回调
            val pickedDate = getDefaultFormat().format(date)
            if (type == "START_TIME") {
                // The checks read getTimeSpan as first date minus second in whole days, so a
                // positive value here means the picked start lies after today.
                val daysAfterToday =
                        DateUtils.getTimeSpan(pickedDate, DateUtils.formatMillis(System.currentTimeMillis(), getDefaultFormat())
                                , getDefaultFormat(), (24 * 60 * 60 * 1000))
                // This is the end label minus the picked start; a negative value means the start
                // would fall after the end.
                val spanDays =
                        DateUtils.getTimeSpan(bHistoryEndTime.text.toString(), pickedDate,
                                getDefaultFormat(),
                                (24 * 60 * 60 * 1000))
                if (daysAfterToday > 0 || spanDays < 0) {
                    showToast(getString(R.string.string_user_info_date_error))
                } else {
                    // For example, a start 7 days before the end gives 7 and is accepted, so the
                    // query spans eight calendar days; a start 8 days before gives 8 and is
                    // rejected.
                    if (spanDays > 7) {
                        showToast(getString(R.string.string_tra_day_seven))
                    } else {
                        bHistoryStartTime.text = pickedDate
                        searchTra(pickedDate,
                                bHistoryEndTime.text.toString())
                    }
                }
            } else {
                // This is the picked end minus the current start label; unlike the start branch,
                // an end date after today is not checked here.
                val spanDays =
                        DateUtils.getTimeSpan(pickedDate, bHistoryStartTime.text.toString(),
                                getDefaultFormat(), 24 * 60 * 60 * 1000)
                when {
                    spanDays < 0 -> showToast(getString(R.string.string_user_info_date_error))
                    spanDays > 7 -> showToast(getString(R.string.string_tra_day_seven))
                    else -> {
                        bHistoryEndTime.text = pickedDate
                        searchTra(bHistoryStartTime.text.toString(), pickedDate)
                    }
                }
            }

        })
                //只选择年月日
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText(getString(R.string.string_cancel))
                .setSubmitText(getString(R.string.string_sure))
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setSubmitColor(ContextCompat.getColor(this, R.color.white))
                .setTitleBgColor(ContextCompat.getColor(this, R.color.color_75))
                .setTextColorOut(ContextCompat.getColor(this, R.color.color_94))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.white))
                .setCancelColor(ContextCompat.getColor(this, R.color.color_31))
                .setBgColor(ContextCompat.getColor(this, R.color.color_75))
                .setLabel(getString(R.string.string_year), getString(R.string.string_month), getString(R.string.string_ri), "", "", "")
                .isCenterLabel(false)
                .isDialog(true)
                .build()

        val mDialog = pvTime.dialog

        // The picker's content container is pinned to the bottom at full width with no side
        // margins, matching the bottom gravity set on the window below.
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM)

        params.leftMargin = 0
        params.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = params

        val dialogWindow = mDialog.window
        dialogWindow?.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)//修改动画样式
        dialogWindow?.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示

        // The screen behind the sheet is lightly dimmed.
        dialogWindow?.setDimAmount(0.3f)
        pvTime.show()
    }


    override fun changeLanguage() {
    }

    override fun onResume() {
        super.onResume()
        historyMap.onResume()
    }

    override fun onPause() {
        super.onPause()
        historyMap.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        historyMap.onDestroy()
    }


    override fun createBase(savedInstanceState: Bundle?) {
        // Must run first, because showTitle and every later query read batteryCode.
        ARouter.getInstance().inject(this)

        showTitle(true, middleTextStr = batteryCode)

        // The MapView needs onCreate before initMap reads its map; the lifecycle overrides above
        // forward resume, pause and destroy in the same way.
        historyMap.onCreate(savedInstanceState)
        val timeMillis = System.currentTimeMillis()
        bHistoryStartTime.text = DateUtils.formatMillis(timeMillis, getDefaultFormat())
        bHistoryEndTime.text = DateUtils.formatMillis(timeMillis, getDefaultFormat())


        if (aMap == null) {
            initMap()
        }
    }


    /**
     * 搜索
     *
     * */
    private fun searchTra(startTime: String, endTime: String) {
        // Each of the three callbacks below cancels this progress indicator.
        showProgress(getString(R.string.string_tra_data_search))
        // Day strings become full-day bounds, so a single-day range still covers the whole day.
        BatteryVehicleApiImpl(this).queryBatteryTrack(BatteryTarParam(batteryCode, "$startTime 00:00:00", "$endTime 23:59:59"))
                .subscribe(object : BaseDataObserver<List<BatteryLatLng>>() {
                    override fun onSuccess(t: List<BatteryLatLng>) {
                        // Clearing first removes the previous range's markers and line before the
                        // new result is drawn.
                        aMap?.clear()
                        cancelProgress()
                        val points = ArrayList<LatLng>()
                        // Index 0 gets the blue marker and centres the camera at zoom 15, and the
                        // last index gets the red one. With a single point, the 0 branch matches
                        // first, so only the blue marker appears.
                        t.forEachIndexed { index, batteryLatLng ->
                            when (index) {
                                0 -> {
                                    addMarker(LatLng(batteryLatLng.lat, batteryLatLng.lng), R.mipmap.icon_blue)
                                    moveCamera(
                                            latLng = LatLng(batteryLatLng.lat, batteryLatLng.lng),
                                            zoom = 15f)
                                }
                                (t.size - 1) -> {
                                    addMarker(LatLng(batteryLatLng.lat, batteryLatLng.lng), R.mipmap.icon_red)
                                }
                            }
                            // Every point, endpoints included, goes into the polyline.
                            points.add(LatLng(batteryLatLng.lat, batteryLatLng.lng))
                        }
                        addPolyline(points)

                        // An empty list leaves the map cleared and shows a no-data toast;
                        // addPolyline has already run with no points.
                        if (t.isEmpty()) {
                            showToast(getString(R.string.string_tar_no_data))
                        }
                    }

                    // Unlike onSuccess, this path does not clear the map, so the previous track
                    // stays visible.
                    override fun onNullData() {
                        super.onNullData()
                        showToast(getString(R.string.string_tar_no_data))

                        cancelProgress()
                    }

                    override fun onFailure(failData: FailData) {
                        showToast(failData.message)
                        cancelProgress()
                    }
                })
    }


    private fun addMarker(latLng: LatLng,
                          @DrawableRes resourceId: Int = 0,
                          bitmap: Bitmap? = null,
                          tag: String? = null) {

        val options =
                MarkerOptions()
                        .position(latLng)
        // When both are given, the bitmap icon is set after the resource icon and replaces it;
        // with neither, the marker keeps the library's default icon.
        if (resourceId != 0) {
            options.icon(BitmapDescriptorFactory.fromResource(resourceId))
        }
        if (bitmap != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        }
        val marker = aMap?.addMarker(options)
        // The tag is stored as the marker's snippet only if the map existed and the marker was
        // added.
        if (tag != null && marker != null) {
            marker.snippet = tag
        }
    }

    /**
     * Defaults to zoom 17; searchTra passes 15.
     */
    private fun moveCamera(latLng: LatLng, zoom: Float = 17f) {
        val cu = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
        aMap?.moveCamera(cu)
    }


    /**
     * The default width and color are resolved from resources on each call that omits them.
     */
    private fun addPolyline(latLngList: List<LatLng>,
                            width: Float = resources.getDimension(com.solsalio.base.R.dimen.dp_3),
                            @ColorInt color: Int = ContextCompat.getColor(this, R.color.green)
    ) {
        aMap?.addPolyline(PolylineOptions()
                .addAll(latLngList)
                .width(width)
                .color(color))
    }
}
