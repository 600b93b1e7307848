/*
 * Shows a renewal screen for a leased vehicle, with the same flow as the battery renewal screen.
 * It fetches the vehicle price record from HardwareProvider once, styles a lease/deposit price
 * line, maps the expiry status to a notice, fills the detail rows, and lets the renew button hand
 * the record as JSON to order submission. When the provider gives null, nothing past the title is
 * filled.
 */
package com.solsalio.hardware.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.ui.BaseActivity
import com.solsalio.hardware.R
import com.google.gson.Gson
import com.solsalio.common.image.ImageLoader
import app.common.setFormattedText
import app.common.setOnClickThrottled
import provider.HardwareProvider
import kotlinx.android.synthetic.main.activity_renew_vehicle.*

/**
 * 续租电车
 */
class RenewVehicleActivity : BaseActivity() {

    override fun layout() = R.layout.activity_renew_vehicle

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(showBack = true, middleText = R.string.string_renew)
        HardwareProvider.getVehicleRsPrice()?.run {
            //图片
            ImageLoader.load(this.productImg, renewVehiclePic, R.mipmap.bg_vehicle_picture)
            //租金
            val leaseLabel = getString(R.string.rs_battery_lease)
            val rentPrice = this.leasePrice.toString()
            val depositLabel = getString(R.string.rs_battery_deposit)
            val deposit = this.depositPrice.toString()
            // The span offsets are character positions in this joined string, which runs lease
            // label, rent, deposit label, deposit. Each run gets a size and a colour over a
            // half-open range. With label lengths 3 and 4 and prices "120" and "500", the rent
            // covers 3..6, the deposit label 6..10 and the deposit 10..13.
            val spannableString = SpannableString(leaseLabel + rentPrice + depositLabel + deposit)
            spannableString.setSpan(AbsoluteSizeSpan(getSize(R.dimen.sp_12)), 0, leaseLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(getColorById(R.color.white)), 0, leaseLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(getSize(R.dimen.sp_20)), leaseLabel.length, leaseLabel.length + rentPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(getColorById(R.color.color_ff)), leaseLabel.length, leaseLabel.length + rentPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // This end index is computed as the full length minus the deposit length, which is the
            // same spot where the deposit run starts.
            spannableString.setSpan(AbsoluteSizeSpan(getSize(R.dimen.sp_12)), leaseLabel.length + rentPrice.length, (leaseLabel + rentPrice + depositLabel + deposit).length - deposit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(getColorById(R.color.white)), leaseLabel.length + rentPrice.length, (leaseLabel + rentPrice + depositLabel + deposit).length - deposit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(getSize(R.dimen.sp_20)), (leaseLabel + rentPrice + depositLabel + deposit).length - deposit.length, (leaseLabel + rentPrice + depositLabel + deposit).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(getColorById(R.color.color_ff)), (leaseLabel + rentPrice + depositLabel + deposit).length - deposit.length, (leaseLabel + rentPrice + depositLabel + deposit).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            renewVehicleMoney.isSelected = true
            renewVehicleMoney.text = spannableString
            // Statuses that match neither branch, or a null status, leave the notice empty rather
            // than keeping an old value.
            renewVehicleEndStatus.text = when (this.expire) {
                "SOON_EXPIRE" -> getString(R.string.package_tv_expiring)
                "ALREADY_EXPIRE" -> getString(R.string.string_stop_use)
                else -> ""
            }
            // This screen has no name or voltage rows. The register date reuses the battery date
            // string resource.
            setFormattedText(this.brandName, renewVehicleBrand, R.string.rs_vehicle_brand_name)
            setFormattedText(this.model, renewVehicleModel, R.string.rs_vehicle_model)
            setFormattedText(this.vehicleCode, renewVehicleCode, R.string.rs_vehicle_code)
            setFormattedText(this.registerDate, renewVehicleCreateTime, R.string.rs_battery_date)
            setFormattedText(this.leaseStartTime, renewVehicleLeaseTime, R.string.string_lease_start_time)
            setFormattedText(this.leaseEndTime, renewVehicleEndTime, R.string.string_lease_end_time)
            // The serialized record travels under the vehicleInfo key, not batteryInfo, so the
            // order page can tell the two screens apart. finish() keeps this screen off the back
            // stack.
            renewVehicle.setOnClickThrottled {
                ARouter.getInstance().build("/pay/submitOrder")
                        .withString("vehicleInfo", Gson().toJson(this))
                        .withString("hardwarePayType", "LEASE")
                        .navigation()
                finish()
            }
        }
    }


    // No-op: texts filled in createBase stay in the language they were built in.
    override fun changeLanguage() {
    }

    private fun getColorById(color: Int) = ContextCompat.getColor(this, color)

    // The pixel size from getDimension is truncated to an int, because the one-argument
    // AbsoluteSizeSpan takes pixels.
    private fun getSize(size: Int) = resources.getDimension(size).toInt()

}
