/*
 * Lists the rider's batteries, reloading them from the presenter on every resume and submitting
 * the result to the adapter. Tapping an item that has a code asks the presenter for its renewal
 * price, and the answer arrives in showBatteryRSPrice, which opens the renewal screen. The item's
 * lease action opens the battery info screen with the item's list position.
 */
package com.solsalio.hardware.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.hardware.ui.adapter.BatteryAdapter
import app.hardware.ui.contract.BatteryContract
import com.alibaba.android.arouter.facade.annotation.Route
import com.solsalio.base.bean.hardware.Battery
import com.solsalio.base.bean.hardware.BatteryRSPrice
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.hardware.R
import com.solsalio.hardware.ui.presenter.BatteryPresenterImpl
import org.jetbrains.anko.startActivity

/**
 * The rider's batteries: an item opens its details, a leased one's button its renewal.
 */
@Route(path = "/hardware/battery")
class BatteryActivity : BaseMvpActivity<BatteryPresenterImpl>(), BatteryContract.IBatteryView {

    private val adapter = BatteryAdapter()

    override fun layout(): Int = R.layout.activity_battery

    override fun createPresenter(): BatteryPresenterImpl = BatteryPresenterImpl(this, this)

    override fun create(savedInstanceState: Bundle?) {
        showTitle(true, middleText = R.string.change_sure_my_battery)
        val list = findViewById<RecyclerView>(R.id.batteryRcy)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setListener(object : ItemClick<Battery> {
            override fun itemClick(position: Int, t: Battery) {
                // Items without a code do nothing when tapped.
                t.code?.let { mPresenter.getBatteryRSInfo(it) }
            }

            override fun itemLease(position: Int, t: Battery) {
                // Only the list position travels, as "index"; the info screen receives no battery
                // object.
                startActivity<BatteryInfoActivity>("index" to position)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so a renewal shows once back here.
        mPresenter.getBatteryInfo()
    }

    override fun showBatteryInfo(batteryList: List<Battery>) {
        adapter.submitList(batteryList)
    }

    override fun showBatteryRSPrice(batteryRSPrice: BatteryRSPrice) {
        startActivity<RenewBatteryActivity>()
    }

    override fun changeLanguage() {
    }
}
