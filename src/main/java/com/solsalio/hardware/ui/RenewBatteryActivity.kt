/*
 * Shows a renewal screen for a leased battery. It reads the current battery price record from
 * HardwareProvider once in createBase, then fills in the picture, a two-tone lease/deposit price
 * line, an expiry notice and the detail rows. The renew button sends the whole record as JSON to
 * the order submission route. If the provider returns null, the run block is skipped and only the
 * title bar appears.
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
import kotlinx.android.synthetic.main.activity_renew_battery.*

/**
 * 续租电池
 */
class RenewBatteryActivity : BaseActivity() {

    override fun layout() = R.layout.activity_renew_battery

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(showBack = true, middleText = R.string.string_renew)
        HardwareProvider.getBatteryRsPrice()?.run {
            //图片
            ImageLoader.load(this.productImg, renewBatteryPic, R.mipmap.bg_battery_picture)
            //租金
            val leaseLabel = getString(R.string.rs_battery_lease)
            // The prices become text through toString, and every span offset below is measured on
            // these exact strings, so changing how a price is formatted moves all the offsets.
            val rentPrice = this.leasePrice.toString()
            val depositLabel = getString(R.string.rs_battery_deposit)
            val deposit = this.depositPrice.toString()
            // The text is four runs: lease label, rent, deposit label, deposit. Each span pair
            // covers one run with half-open offsets. For example, a 3-char label and rent "99.0"
            // give a rent span of 3..7; a 4-char deposit label and deposit "200" make a total of
            // 14, so the deposit label is 7..11 and the deposit is 11..14.
            val spannableString = SpannableString(leaseLabel + rentPrice + depositLabel + deposit)
            // Labels get the smaller size and white; the amounts get the larger size and color_ff.
            spannableString.setSpan(AbsoluteSizeSpan(getSize(R.dimen.sp_12)), 0, leaseLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(getColorById(R.color.white)), 0, leaseLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(getSize(R.dimen.sp_20)), leaseLabel.length, leaseLabel.length + rentPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(getColorById(R.color.color_ff)), leaseLabel.length, leaseLabel.length + rentPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Total length minus the deposit length is where the deposit run starts, so it closes
            // the deposit-label span.
            spannableString.setSpan(AbsoluteSizeSpan(getSize(R.dimen.sp_12)), leaseLabel.length + rentPrice.length, (leaseLabel + rentPrice + depositLabel + deposit).length - deposit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(getColorById(R.color.white)), leaseLabel.length + rentPrice.length, (leaseLabel + rentPrice + depositLabel + deposit).length - deposit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(getSize(R.dimen.sp_20)), (leaseLabel + rentPrice + depositLabel + deposit).length - deposit.length, (leaseLabel + rentPrice + depositLabel + deposit).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(getColorById(R.color.color_ff)), (leaseLabel + rentPrice + depositLabel + deposit).length - deposit.length, (leaseLabel + rentPrice + depositLabel + deposit).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            renewBatteryMoney.isSelected = true
            renewBatteryMoney.text = spannableString
            // Only these two exact status values show a notice; any other value, including null,
            // clears the text.
            renewBatteryEndStatus.text = when (this.expire) {
                "SOON_EXPIRE" -> getString(R.string.package_tv_expiring)
                "ALREADY_EXPIRE" -> getString(R.string.string_stop_use)
                else -> ""
            }
            setFormattedText(this.batteryName, renewBatteryName, R.string.string_battery_name)
            setFormattedText(this.brandName, renewBatteryBrand, R.string.rs_battery_brand_name)
            setFormattedText(this.model, renewBatteryModel, R.string.rs_battery_model)
            setFormattedText(this.batteryCode, renewBatteryCode, R.string.rs_battery_code)
            setFormattedText(this.ratedVoltage.toString(), renewBatteryVolt, R.string.rs_battery_voltage)
            setFormattedText(this.registerDate, renewBatteryCreateTime, R.string.rs_battery_date)
            setFormattedText(this.leaseStartTime, renewBatteryLeaseTime, R.string.string_lease_start_time)
            setFormattedText(this.leaseEndTime, renewBatteryEndTime, R.string.string_lease_end_time)
            // The record goes to the order page as Gson JSON under batteryInfo, with LEASE as the
            // pay type. finish() drops this screen from the back stack, so going back from the
            // order page skips it.
            renewBattery.setOnClickThrottled {
                ARouter.getInstance().build("/pay/submitOrder")
                        .withString("batteryInfo", Gson().toJson(this))
                        .withString("hardwarePayType", "LEASE")
                        .navigation()
                finish()
            }
        }

    }

    // Empty, so a language switch does not rebuild the texts set in createBase.
    override fun changeLanguage() {
    }

    private fun getColorById(color: Int) = ContextCompat.getColor(this, color)

    // getDimension gives a float already in pixels for this display; toInt truncates it, and the
    // one-argument AbsoluteSizeSpan reads the value as pixels.
    private fun getSize(size: Int) = resources.getDimension(size).toInt()

}
