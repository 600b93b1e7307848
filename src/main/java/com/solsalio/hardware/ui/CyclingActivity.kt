/*
 * Draws a chart of 31 daily points with random values, built once when the screen is created.
 */
package com.solsalio.hardware.ui

import android.os.Bundle
import com.solsalio.base.bean.hardware.ChartData
import com.solsalio.base.ui.BaseActivity
import com.solsalio.base.widget.ChartView
import com.solsalio.hardware.R
import java.util.Random

class CyclingActivity : BaseActivity() {
    override fun layout(): Int {
        return R.layout.activity_cycling
    }

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(true, middleText = R.string.vehicle_cycling_statistics)
        val array = arrayListOf<ChartData>()
        // Points are labelled "7-1" to "7-31", and nextFloat lies in [0, 1), so each value falls
        // in [0, 100).
        for (i in 0 until 31) {
            array.add(ChartData("7-${i + 1}", Random().nextFloat() * 100))
        }
        findViewById<ChartView>(R.id.cyclingData).setData(array)
    }

    override fun changeLanguage() {

    }
}
