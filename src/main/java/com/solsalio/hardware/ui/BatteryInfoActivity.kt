/*
 * Shows details for one of up to two batteries held by HardwareProvider and lets the user switch
 * between them with tabs. createBase picks the starting battery from the "index" extra and wires
 * the tab and trajectory clicks. checkBattery stores the choice in the shared battery field,
 * restyles the tabs and fills the detail views. The title's right button fetches a renewal price,
 * saves it in HardwareProvider, then opens RenewBatteryActivity.
 */
package com.solsalio.hardware.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import app.common.setFormattedText
import app.common.setOnClickThrottled
import provider.HardwareProvider
import app.net.impl.BatteryVehicleApiImpl
import app.network.rx.BaseDataObserver
import com.solsalio.base.bean.hardware.Battery
import com.solsalio.base.bean.hardware.BatteryRSPrice
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.ui.BaseActivity
import com.solsalio.hardware.R
import kotlinx.android.synthetic.main.activity_battery_info.*
import org.jetbrains.anko.startActivity

class BatteryInfoActivity : BaseActivity() {

    /**
     * The selected battery, which both the title button and the trajectory click read, so they act
     * on the most recently chosen tab.
     */
    private var battery: Battery? = null

    override fun layout() = R.layout.activity_battery_info

    /**
     * Nothing happens unless a battery with a non-null code is selected. The price is saved in
     * HardwareProvider before RenewBatteryActivity starts.
     */
    override fun titleRightClick() {
        battery?.code?.let {
            BatteryVehicleApiImpl(this).getBatteryRsPrice(it)
                    .subscribe(object : BaseDataObserver<BatteryRSPrice>() {
                        override fun onSuccess(t: BatteryRSPrice) {
                            HardwareProvider.setBatteryRsPrice(t)
                            startActivity<RenewBatteryActivity>()
                        }

                        override fun onFailure(failData: FailData) {
                            showToast(failData.message)
                        }
                    })
        }

    }

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(true, false, false, false, false, false, R.string.change_sure_my_battery)
        // The extra defaults to 0, so without it the first battery is selected.
        intent?.getIntExtra("index", 0)?.let { index ->
            battery = HardwareProvider.getBatteries()?.get(index)
            checkBattery(index)
        }
        HardwareProvider.getBatteries()?.let {
            val size = it.size
            batteryOne.setOnClickThrottled {
                checkBattery(0)
            }
            // The second tab is made visible and clickable here only when the list holds exactly
            // two batteries.
            if(size == 2){
                batteryTwo.visibility = View.VISIBLE
                batteryTwo.setOnClickThrottled {
                    checkBattery(1)
                }
            }
        }
        batteryInfoTrajectory.setOnClickThrottled {
            // Sends the selected battery's code, which is null if no battery has been chosen.
            ARouter.getInstance().build("/map/bHistoryMap").withString("batteryCode", battery?.code).navigation()
        }
    }

    private fun checkBattery(position: Int) {
        if (position == 0) {
            battery = HardwareProvider.getBatteries()?.get(position)
            batteryOne.setTextColor(ContextCompat.getColor(this, R.color.white))
            batteryOneLine.visibility = View.VISIBLE
            // The second tab is restyled only when it is showing, which follows the same
            // two-battery rule as above.
            if (batteryTwo.visibility == View.VISIBLE) {
                batteryTwo.setTextColor(ContextCompat.getColor(this, R.color.color_94))
                batteryTwoLine.visibility = View.INVISIBLE
            }
        } else {
            battery = HardwareProvider.getBatteries()?.get(position)
            batteryTwo.setTextColor(ContextCompat.getColor(this, R.color.white))
            batteryTwoLine.visibility = View.VISIBLE
            batteryOne.setTextColor(ContextCompat.getColor(this, R.color.color_94))
            batteryOneLine.visibility = View.INVISIBLE
        }
        battery?.let {
            // The renew text is set only for batteries whose rentSaleType is "LEASE". Any other
            // type passes 0 instead.
            if (it.rentSaleType == "LEASE") {
                setRightTv(R.string.string_renew)
            } else {
                setRightTv(0)
            }
            batteryEle.setBatteryEle(it.electricity.toInt())
            setFormattedText(it.code, batteryNo, R.string.battery_info_battery_no)
            batteryInfoVoltage.text = it.ratedVoltage.toString()
            batteryInfoCapacity.text = it.ratedCapacity.toString()
            batteryWeight.text = it.weight.toString()
            batteryXHCS.text = it.cycleCount.toString()
            batteryTemp.text = it.temperature.toString()
            batteryDCPF.text = it.score.toString()
        }
    }

    override fun changeLanguage() {
    }

}
