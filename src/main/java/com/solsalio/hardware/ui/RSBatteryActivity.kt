/*
 * Shows a battery's details and lets the user choose between buying and leasing it before opening
 * the order screen. On creation it reads a BatteryRSPrice from HardwareProvider, fills the labels
 * and image, and picks a default mode from the couldSell and couldLease flags. updateSelection
 * stores the mode in buySelected and restyles the two tabs, then calls updatePrices to fill the
 * price area. The submit button reads buySelected to choose the pay type. When the price object is
 * null, only the title is set and no click handlers are attached.
 */
package com.solsalio.hardware.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.solsalio.common.image.ImageLoader
import app.common.setFormattedText
import app.common.setOnClickThrottled
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.bean.hardware.BatteryRSPrice
import com.solsalio.base.ui.BaseActivity
import com.solsalio.hardware.R
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_rs_battery.*
import provider.HardwareProvider
import java.util.Locale

/**
 * Description:租售电池页面
 */
@Route(path = "/hardware/rs_battery")
class RSBatteryActivity : BaseActivity() {

    /**
     * True only in buy mode; lease mode and the mode where neither option is offered both leave it
     * false, so both submit as RENT_SALE.
     */
    private var buySelected = false
    private var batteryRSPrice: BatteryRSPrice? = null
    override fun layout(): Int {
        return R.layout.activity_rs_battery
    }

    override fun changeLanguage() {

    }

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(true, middleText = R.string.rs_battery_title)
        //租售价格
        batteryRSPrice = HardwareProvider.getBatteryRsPrice()

        batteryRSPrice?.apply {
            // Lowercasing makes "YES" and "yes" match alike; a null flag stays null and matches
            // neither "yes" nor "no".
            val sellFlag = couldSell?.lowercase(Locale.getDefault())
            val leaseFlag = couldLease?.lowercase(Locale.getDefault())
            //品牌
            rsBatteryName.setFormattedText(brandName, R.string.rs_battery_brand_name)
            //型号
            rsBatteryModel.setFormattedText(model, R.string.rs_battery_model)
            rsBatteryCode.setFormattedText(batteryCode, R.string.rs_battery_code)
            rsBatteryVoltage.setFormattedText(ratedVoltage.toString(), R.string.rs_battery_voltage)
            rsBatteryDate.setFormattedText(registerDate, R.string.rs_battery_date)
            ImageLoader.load(productImg, rsBatteryImg, R.mipmap.bg_battery_picture)
            //默认选购买
            if ("yes" == sellFlag) {
                // Sell is checked first, so when both flags are "yes" the page opens in buy mode.
                updateSelection(isBuy = true, isLease = false)
            } else if ("yes" == leaseFlag) {
                updateSelection(isBuy = false, isLease = true)
            } else {
                // Neither flag is "yes", so updatePrices falls to its deposit-only branch.
                updateSelection(isBuy = false, isLease = false)
            }

            //修改选中的按钮
            rsBatteryBuy.setOnClickThrottled {
                // Only an explicit "no" blocks the tab; a null or other value, such as "maybe",
                // still lets the user select buy.
                if ("no" == sellFlag) {
                    showToast(getString(R.string.scan_battery_no_sell))
                } else {
                    updateSelection(isBuy = true, isLease = false)
                }
            }
            rsBatteryLease.setOnClickThrottled {
                if ("no" == leaseFlag) {
                    showToast(getString(R.string.scan_battery_no_lease))
                } else {
                    updateSelection(isBuy = false, isLease = true)
                }
            }

            //跳转订单
            rsBatteryBuyBtn.setOnClickThrottled {
                // Taps are ignored until the battery has a non-blank code.
                if (batteryCode.isNullOrBlank()) return@setOnClickThrottled
                val payType = if (buySelected) "BUY" else "RENT_SALE"
                ARouter.getInstance().build("/pay/submitOrder")
                    .withString("batteryInfo", Gson().toJson(batteryRSPrice))
                    .withString("hardwarePayType", payType)
                    .navigation()
                // Closing here means going back from the order screen skips this page.
                this@RSBatteryActivity.finish()
            }
        }
    }

    private fun updateSelection(isBuy: Boolean, isLease: Boolean) {
        buySelected = isBuy
        // With both arguments false, neither branch runs, so the tab colours and underlines keep
        // their layout defaults and only the prices change.
        if (isBuy) {
            rsBatteryBuy.setTextColor(ContextCompat.getColor(this, R.color.white))
            rsBatteryBuyLine.visibility = View.VISIBLE
            rsBatteryLease.setTextColor(ContextCompat.getColor(this, R.color.color_75))
            rsBatteryLeaseLine.visibility = View.INVISIBLE
        } else if (isLease) {
            rsBatteryBuy.setTextColor(ContextCompat.getColor(this, R.color.color_75))
            rsBatteryBuyLine.visibility = View.INVISIBLE
            rsBatteryLease.setTextColor(ContextCompat.getColor(this, R.color.white))
            rsBatteryLeaseLine.visibility = View.VISIBLE
        }
        updatePrices(isBuy, isLease)
    }
    private fun updatePrices(isBuy: Boolean, isLease: Boolean) {
        rsBatteryTvPrice.visibility = View.VISIBLE
        when {
            isBuy -> {
                rsBatteryBuyBtn.text = getString(R.string.rs_battery_buy)
                rsBatteryTvPrice.text = getString(R.string.rs_battery_price)
                rsBatteryPrice.text = batteryRSPrice?.sellPrice.toString()
                rsBatteryOriPrice.visibility = View.GONE
            }
            isLease -> {
                val unit = batteryRSPrice?.unit
                var unitText = ""
                // An unknown or null unit leaves the suffix empty, so leasePrice 30 shows as
                // "30/".
                when (unit) {
                    "DAY" -> unitText = getString(R.string.string_day)
                    "YEAR" -> unitText = getString(R.string.string_year)
                    "MONTH" -> unitText = getString(R.string.string_month)
                }
                rsBatteryBuyBtn.text = getString(R.string.rs_battery_strings_lease)
                rsBatteryTvPrice.text = getString(R.string.rs_battery_lease)
                rsBatteryPrice.text = "${batteryRSPrice?.leasePrice}/${unitText}"
                rsBatteryOriPrice.visibility = View.VISIBLE
                // The deposit line is shown only in lease mode; buy mode hides it with GONE.
                rsBatteryOriPrice.setFormattedText(batteryRSPrice?.depositPrice.toString(), R.string.rs_battery_deposit_with_unit)
            }
            else -> {
                // This branch leaves rsBatteryOriPrice visibility as it was, which is the layout
                // default because this mode is only reached at creation.
                rsBatteryBuyBtn.text = getString(R.string.rs_battery_bind)
                rsBatteryTvPrice.text = getString(R.string.rs_battery_deposit)
                rsBatteryPrice.text = batteryRSPrice?.depositPrice.toString()
            }
        }
    }
}
