/*
 * Shows a vertical list of station entries built from generated sample data: five CycHistory
 * items, each holding three History records. The adapter receives its list in createBase, and
 * clicks on items go to a HistoryClickListener.
 */
package com.solsalio.hardware.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.hardware.ui.adapter.CycHistoryAdapter
import com.solsalio.base.bean.hardware.CycHistory
import com.solsalio.base.bean.hardware.History
import com.solsalio.base.ui.BaseActivity
import com.solsalio.hardware.R

class CycHistoryActivity : BaseActivity() {
    override fun layout(): Int {
        return R.layout.activity_cyc_history
    }

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(true, middleText = R.string.vehicle_history_trajectory)
        val adapter = CycHistoryAdapter()
        findViewById<RecyclerView>(R.id.cycHistoryRcy).adapter = adapter
        findViewById<RecyclerView>(R.id.cycHistoryRcy).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter.setListener(HistoryClickListener())
        val data = arrayListOf<CycHistory>()
        // The outer index names the station ("换电站0" to "换电站4"); the inner index j is added to the
        // end of each field, so for j = 1 the second field is "20.51" and the fourth is "12.51".
        for (i in 0 until 5) {
            val chartData = arrayListOf<History>()
            for (j in 0 until 3) {
                chartData.add(
                    History(
                        "0：20：3$j",
                        "20.5$j",
                        "天津$j",
                        "12.5$j",
                        "北京$j",
                        "2019-10-1$j"
                    )
                )
            }
            data.add(CycHistory(chartData, "换电站$i"))
        }
        // The adapter gets all five entries at once; nothing is loaded later.
        adapter.submitList(data)
    }

    override fun changeLanguage() {

    }
}
