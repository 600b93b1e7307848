/*
 * Shows a vehicle's sale and lease offer, obtained from HardwareProvider, and lets the user pick
 * buying or leasing before moving on to order submission. createBase fills the labels, image and
 * click handlers once, then picks the starting tab. Each tab change goes through chooseType, which
 * restyles the two tabs, records the choice in sell, and calls choosePrice to rewrite the button
 * and price texts. The action button later reads sell to choose the pay type sent with the order.
 */
package com.solsalio.hardware.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.solsalio.common.image.ImageLoader
import app.common.setFormattedText
import app.common.setOnClickThrottled
import provider.HardwareProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.bean.hardware.VehicleRSPrice
import com.solsalio.base.ui.BaseActivity
import com.solsalio.base.widget.MyButton
import com.solsalio.base.widget.MyTextView
import com.solsalio.hardware.R
import com.google.gson.Gson
import java.util.Locale

@Route(path = "/hardware/rs_vehicle")
class RSVehicleActivity : BaseActivity() {
    private var vehicleRSPrice: VehicleRSPrice? = null

    /**
     * Written only by chooseType. Leasing and the neither case both leave it false, so the action
     * button sends RENT_SALE for both.
     */
    private var sell = false

    override fun layout(): Int {
        return R.layout.activity_rs_vehicle
    }

    /**
     * sell wins if both flags are true. With both false the tab styling is left as it was, but
     * choosePrice still runs its deposit branch.
     */
    private fun chooseType(sell: Boolean, lease: Boolean) {
        this.sell = sell
        if (sell) {
            findViewById<MyTextView>(R.id.rsVehicleBuy).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<View>(R.id.rsVehicleBuyLine).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.rsVehicleLease)
                .setTextColor(ContextCompat.getColor(this, R.color.color_75))
            findViewById<View>(R.id.rsVehicleLeaseLine).visibility = View.INVISIBLE
        } else if (lease) {
            findViewById<MyTextView>(R.id.rsVehicleBuy)
                .setTextColor(ContextCompat.getColor(this, R.color.color_75))
            findViewById<View>(R.id.rsVehicleBuyLine).visibility = View.INVISIBLE
            findViewById<MyTextView>(R.id.rsVehicleLease).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<View>(R.id.rsVehicleLeaseLine).visibility = View.VISIBLE
        }
        choosePrice(sell, lease)
    }

    private fun choosePrice(sell: Boolean, lease: Boolean) {
        // Shown on every call, because all three price modes need this caption.
        findViewById<MyTextView>(R.id.rsVehicleTvPrice).visibility = View.VISIBLE
        if (sell) {
            findViewById<MyButton>(R.id.rsVehicleBuyBtn)
                .text = getString(R.string.rs_battery_buy)
            findViewById<MyTextView>(R.id.rsVehicleTvPrice)
                .text = getString(R.string.rs_battery_price)
            findViewById<MyTextView>(R.id.rsVehiclePrice).text =
                vehicleRSPrice?.sellPrice.toString()
            findViewById<MyTextView>(R.id.rsVehicleOriPrice).visibility = View.GONE
        } else if (lease) {
            // A null or unknown unit maps to an empty string. For example, leasePrice 20 with unit
            // MONTH shows "20/" plus the month string, but an unknown unit shows just "20/".
            val unit = when (vehicleRSPrice?.unit) {
                "DAY" -> getString(R.string.string_day)
                "MONTH" -> getString(R.string.string_month)
                "YEAR" -> getString(R.string.string_year)
                else -> ""
            }
            findViewById<MyButton>(R.id.rsVehicleBuyBtn)
                .text = getString(R.string.rs_battery_strings_lease)
            findViewById<MyTextView>(R.id.rsVehicleTvPrice)
                .text = getString(R.string.rs_battery_lease)
            findViewById<MyTextView>(R.id.rsVehiclePrice).text =
                "${vehicleRSPrice?.leasePrice}" + "/$unit"
            // The deposit line is shown only while leasing. The sell branch hides it, and the
            // deposit branch leaves it however it already was.
            findViewById<MyTextView>(R.id.rsVehicleOriPrice).visibility = View.VISIBLE
            val deposit = vehicleRSPrice?.depositPrice.toString()
            deposit.setFormattedText(
                findViewById<MyTextView>(R.id.rsVehicleOriPrice), R.string.rs_battery_deposit_with_unit
            )
        } else {
            // Reached when the vehicle can be neither sold nor leased, so the button binds the
            // vehicle and the price field shows only the deposit.
            findViewById<MyButton>(R.id.rsVehicleBuyBtn).text =
                getString(R.string.rs_battery_bind)
            findViewById<MyTextView>(R.id.rsVehicleTvPrice).text =
                getString(R.string.rs_battery_deposit)
            findViewById<MyTextView>(R.id.rsVehiclePrice).text =
                vehicleRSPrice?.depositPrice.toString()
        }
    }

    override fun changeLanguage() {
    }

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(
            showBack = true,
            middleText = R.string.rs_vehicle_title
        )
        // If no price object is returned, the whole apply block is skipped: the labels stay empty
        // and no click handlers are set.
        vehicleRSPrice = HardwareProvider.getVehicleRsPrice()
        vehicleRSPrice?.apply {
            // Lowercased so that values such as "YES" or "No" still match the "yes" and "no"
            // checks below.
            val couldSell = this.couldSell?.lowercase(Locale.getDefault())
            val couldLease = this.couldLease?.lowercase(Locale.getDefault())

            this.brandName
                .setFormattedText(findViewById<MyTextView>(R.id.rsVehicleName), R.string.rs_vehicle_brand_name)
            this.model
                .setFormattedText(findViewById<MyTextView>(R.id.rsVehicleModel), R.string.rs_vehicle_model)
            this.vehicleCode
                .setFormattedText(findViewById<MyTextView>(R.id.rsVehicleCode), R.string.rs_vehicle_code)
            this.registerDate
                .setFormattedText(findViewById<MyTextView>(R.id.rsVehicleDate), R.string.rs_battery_date)
            ImageLoader.load(
                this.productImg,
                findViewById<ImageView>(R.id.rsVehicleImg),
                R.mipmap.bg_vehicle_picture
            )
            // Selling is offered first. Leasing is chosen only when selling is not "yes", and if
            // neither is "yes" the screen falls back to the deposit/bind mode.
            when {
                "yes" == couldSell -> chooseType(sell = true, lease = false)
                "yes" == couldLease -> chooseType(sell = false, lease = true)
                else -> chooseType(sell = false, lease = false)
            }
            findViewById<MyTextView>(R.id.rsVehicleBuy).setOnClickThrottled {
                // Only an explicit "no" blocks the tab. For example, a null couldSell still lets
                // the tap switch to selling.
                if ("no" == couldSell) {
                    showToast(getString(R.string.scan_vehicle_no_sell))
                } else {
                    chooseType(true, false)
                }
            }

            findViewById<MyTextView>(R.id.rsVehicleLease).setOnClickThrottled {
                if ("no" == couldLease) {
                    showToast(getString(R.string.scan_vehicle_no_lease))
                } else {
                    chooseType(false, true)
                }
            }
            findViewById<MyButton>(R.id.rsVehicleBuyBtn).setOnClickThrottled {
                // Without a vehicle code the tap does nothing and the screen stays open.
                if (vehicleCode.isNullOrBlank()) return@setOnClickThrottled
                val payType = if (sell) "BUY" else "RENT_SALE"
                // The whole price object is passed to the order route as a JSON string, and finish
                // then closes this screen after starting navigation.
                ARouter.getInstance().build("/pay/submitOrder")
                    .withString("vehicleInfo", Gson().toJson(vehicleRSPrice))
                    .withString("hardwarePayType", payType)
                    .navigation()
                finish()
            }
        }
    }
}
