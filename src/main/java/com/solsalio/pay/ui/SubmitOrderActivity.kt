/*
 * Shows an order-confirmation screen for a vehicle, a battery or a package, and sends the user on
 * to payment once the presenter has created the order. ARouter injects up to three JSON extras and
 * a pay type. create parses each extra that is present, adds a card for it to submitOrderLayout
 * and binds submitOrderBtn to the matching presenter call. The presenter answers through
 * showVehicleOrder, showBatteryOrder or showPackageOrder, which pass the order on as JSON and
 * close this screen. The pay type decides whether a card shows a sale price or a
 * lease-plus-deposit total with a breakdown that one shared flag toggles.
 */
package com.solsalio.pay.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.common.setFormattedText
import app.common.setOnClickThrottled
import app.common.setTextOrFallback
import com.solsalio.common.image.ImageLoader
import app.pay.contract.SubmitOrderContract
import app.pay.presenter.SubmitOrderPresenterImpl
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.bean.hardware.BatteryRSPrice
import com.solsalio.base.bean.hardware.VehicleRSPrice
import com.solsalio.base.bean.pay.BatteryOrder
import com.solsalio.base.bean.pay.BatteryOrderParam
import com.solsalio.base.bean.pay.PackageInfo
import com.solsalio.base.bean.pay.PackageOrder
import com.solsalio.base.bean.pay.VehicleOrder
import com.solsalio.base.bean.pay.VehicleOrderParam
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.base.utilcode.Utils
import com.solsalio.base.widget.MyButton
import com.solsalio.base.widget.MyTextView
import com.solsalio.pay.R
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_submit_order.*

@Route(path = "/pay/submitOrder")
class SubmitOrderActivity : BaseMvpActivity<SubmitOrderPresenterImpl>(), SubmitOrderContract.ISubmitOrderView {
    override fun layout(): Int {return R.layout.activity_submit_order}

    // JSON of a VehicleRSPrice, parsed in create; when null, no vehicle card is added and no
    // vehicle order handler is bound.
    @Autowired(name = "vehicleInfo")
    @JvmField
    var vehicleInfo: String? = null
    // JSON of a BatteryRSPrice, handled like vehicleInfo but for the battery card and battery
    // order.
    @Autowired(name = "batteryInfo")
    @JvmField
    var batteryInfo: String? = null
    // JSON of a PackageInfo; unlike the hardware extras, its card and order do not depend on
    // hardwarePayType.
    @Autowired(name = "packageInfo")
    @JvmField
    var packageInfo: String? = null
    // Compared only with "BUY" and "LEASE"; any other value, null included, takes the lease branch
    // and keeps the deposit. It is also sent unchanged in the vehicle and battery order params.
    @Autowired(name = "hardwarePayType")
    @JvmField
    var hardwarePayType:String? = null

    // Visibility state of the lease/deposit breakdown, shared by every card that shows one; it
    // starts false, so the first tap opens the breakdown.
    private var showPriceInfo = false

    override fun create(savedInstanceState: Bundle?) {
        // Injection must run before the extras are read below, or all four fields stay null and
        // the screen shows no card and binds no submit handler.
        ARouter.getInstance().inject(this)
        showTitle(true, false, false, false,
                false, false, R.string.submit_order_strings_submit_order)

        // Gson throws on malformed JSON, so a bad extra stops create here, before any later block
        // runs.
        vehicleInfo?.let {
            val vehicleRSPrice = Gson().fromJson(it,VehicleRSPrice::class.java)
            showVehicleRSPrice(vehicleRSPrice)
            // The handler captures the parsed object, so the code sent to the presenter is the one
            // shown on the card.
            submitOrderBtn.setOnClickThrottled{
                mPresenter.createVehicleOrder(VehicleOrderParam(vehicleRSPrice.vehicleCode, hardwarePayType))
            }
        }

        // The blocks run in order vehicle, battery, package, and each one writes the screen total
        // and binds the submit button again, so with several extras the later blocks run last.
        batteryInfo?.let {
            val batteryRSPrice = Gson().fromJson(it,BatteryRSPrice::class.java)
            showBatteryRSPrice(batteryRSPrice)
            submitOrderBtn.setOnClickThrottled{
                mPresenter.createBatteryOrder(BatteryOrderParam(batteryRSPrice.batteryCode,hardwarePayType))
            }
        }


        packageInfo?.let {
            // This local shadows the String field of the same name, so inside this block
            // packageInfo is the parsed object.
            val packageInfo = Gson().fromJson(it,PackageInfo::class.java)
            showPackageInfo(packageInfo)
            submitOrderBtn.setOnClickThrottled{
                mPresenter.createPackageOrder(packageInfo.id.toString())
            }
        }
    }

    override fun changeLanguage() {}

    override fun createPresenter(): SubmitOrderPresenterImpl {
        return SubmitOrderPresenterImpl(this, this)
    }

    override fun showPackageInfo(packageInfo: PackageInfo) {
        // The package total is written before the card is added, so it shows even if addView
        // returns null. The vehicle and battery totals are set only inside their let blocks.
        submitOrderPrice.text = packageInfo.price.toString()
        val itemPackageInfoView = addView(submitOrderLayout, R.layout.item_order_package)
        itemPackageInfoView?.let {
            ImageLoader.loadImage(R.mipmap.icon_order_info_package,
                    itemPackageInfoView.findViewById(R.id.itemOrderPackageImg), R.mipmap.icon_order_info_package)
            setTextOrFallback(packageInfo.name, itemPackageInfoView.findViewById<MyTextView>(R.id.itemOrderPackageName))
            // A countLimit of -1 shows the package_time text, and any other value is formatted
            // into package_times.
            if (packageInfo.countLimit == -1){
                setTextOrFallback(Utils.getApp().getString(R.string.package_time), itemPackageInfoView.findViewById<MyTextView>(R.id.itemOrderPackageContent))
            }else{
                setFormattedText(packageInfo.countLimit.toString(), itemPackageInfoView.findViewById<MyTextView>(R.id.itemOrderPackageContent), R.string.package_times)
            }
            setFormattedText(packageInfo.price.toString(), itemPackageInfoView.findViewById<MyTextView>(R.id.itemOrderPackagePrice), R.string.string_unit_with_money)
            setFormattedText(packageInfo.price.toString(), itemPackageInfoView.findViewById<MyTextView>(R.id.itemOrderPackageBottomPrice), R.string.pay_order_money)
        }
    }

    override fun showVehicleRSPrice(vehicleRSPrice: VehicleRSPrice) {
        val vehicleBatteryInfoView = addView(submitOrderLayout, R.layout.item_order_vehicle)
        vehicleBatteryInfoView?.let {
            ImageLoader.loadImage(vehicleRSPrice.productImg,
                    vehicleBatteryInfoView.findViewById(R.id.itemOrderVehicleImg), R.mipmap.icon_order_info_vehicle)
            setTextOrFallback(vehicleRSPrice.brandName, vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderVehicleName))
            setFormattedText(vehicleRSPrice.model, vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderVehicleModel), R.string.rs_vehicle_model)
            setFormattedText(vehicleRSPrice.vehicleCode, vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderVehicleCode), R.string.rs_vehicle_code)
            // Only "SINGLE" and "DOUBLE" map to localized labels; any other type string is shown
            // as it arrives.
            val vehicleType = when(vehicleRSPrice.type){
                "SINGLE" ->  getString(R.string.string_vehicle_single)
                "DOUBLE" -> getString(R.string.string_vehicle_double)
                else ->  vehicleRSPrice.type
            }
            setFormattedText(vehicleType, vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderVehicleType),
                    R.string.submit_order_strings_vehicle_type)
            // In the buy case the sale price fills the screen total and both card prices, and the
            // breakdown button stays as the layout defines it.
            if ("BUY" == hardwarePayType){
                val sellPrice = vehicleRSPrice.sellPrice.toString()
                setTextOrFallback(sellPrice, submitOrderPrice)
                setFormattedText(sellPrice, vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderVehiclePrice), R.string.string_unit_with_money)
                setFormattedText(sellPrice, vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderVehicleBottomPrice), R.string.pay_order_money)
            }else{
                // a pure lease carries no deposit
                val depositPrice = if (hardwarePayType == "LEASE") 0.0 else vehicleRSPrice.depositPrice
                // The breakdown button is made visible only on this non-BUY path.
                vehicleBatteryInfoView.findViewById<MyButton>(R.id.itemOrderVehicleMoneyConstitute).visibility = View.VISIBLE
                vehicleBatteryInfoView.findViewById<MyButton>(R.id.itemOrderVehicleMoneyConstitute).setOnClickThrottled{
                    // The click passes the depositPrice captured above, so for "LEASE" the
                    // breakdown shows 0.0, which matches the total.
                    showPriceInfo(vehicleBatteryInfoView.findViewById(R.id.itemOrderVehiclePriceInfoBg),
                            vehicleBatteryInfoView.findViewById(R.id.itemOrderVehicleLeasePrice),
                            vehicleBatteryInfoView.findViewById(R.id.itemOrderVehicleDepositPrice),
                            vehicleRSPrice.leasePrice, depositPrice)
                }
                // For example, a leasePrice of 200.0 and a depositPrice of 500.0 give 700.0 for a
                // non-LEASE type, but only 200.0 for "LEASE", because the deposit was zeroed.
                // Double.toString turns these into "700.0" and "200.0".
                val vehiclePrice = vehicleRSPrice.leasePrice + depositPrice
                setTextOrFallback(vehiclePrice.toString(), submitOrderPrice)
                setFormattedText(vehiclePrice.toString(), vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderVehiclePrice),
                        R.string.string_unit_with_money)
                setFormattedText(vehiclePrice.toString(), vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderVehicleBottomPrice),
                        R.string.pay_order_money)
            }
        }
    }
    // Builds the battery card the same way showVehicleRSPrice builds the vehicle card, with
    // battery ids and no type row.
    override fun showBatteryRSPrice(batteryRSPrice: BatteryRSPrice) {
        val vehicleBatteryInfoView = addView(submitOrderLayout, R.layout.item_order_battery)
        vehicleBatteryInfoView?.let {
            ImageLoader.loadImage(batteryRSPrice.productImg,
                    vehicleBatteryInfoView.findViewById(R.id.itemOrderBatteryImg), R.mipmap.icon_order_info_battery)
            setTextOrFallback(batteryRSPrice.brandName, vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderBatteryName))
            setFormattedText(batteryRSPrice.model, vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderBatteryModel), R.string.rs_battery_model)
            setFormattedText(batteryRSPrice.batteryCode, vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderBatteryCode), R.string.rs_battery_code)
            // A "BUY" pay type shows the battery's sale price in the screen total and in both card
            // prices.
            if ("BUY" == hardwarePayType){
                val sellPrice = batteryRSPrice.sellPrice.toString()
                setTextOrFallback(sellPrice, submitOrderPrice)
                setFormattedText(sellPrice, vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderBatteryPrice), R.string.string_unit_with_money)
                setFormattedText(sellPrice, vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderBatteryBottomPrice), R.string.pay_order_money)
            }else{
                // a pure lease carries no deposit
                val depositPrice = if (hardwarePayType == "LEASE") 0.0 else batteryRSPrice.depositPrice
                vehicleBatteryInfoView.findViewById<MyButton>(R.id.itemOrderBatteryMoneyConstitute).visibility = View.VISIBLE
                vehicleBatteryInfoView.findViewById<MyButton>(R.id.itemOrderBatteryMoneyConstitute).setOnClickThrottled{
                    showPriceInfo(vehicleBatteryInfoView.findViewById(R.id.itemOrderBatteryPriceInfoBg),
                            vehicleBatteryInfoView.findViewById(R.id.itemOrderBatteryLeasePrice),
                            vehicleBatteryInfoView.findViewById(R.id.itemOrderBatteryDepositPrice),
                            batteryRSPrice.leasePrice, depositPrice)
                }
                // The same lease-plus-deposit sum as for the vehicle, with the deposit zeroed only
                // for "LEASE".
                val batteryPrice = batteryRSPrice.leasePrice + depositPrice
                setTextOrFallback(batteryPrice.toString(), submitOrderPrice)
                setFormattedText(batteryPrice.toString(), vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderBatteryPrice),
                        R.string.string_unit_with_money)
                setFormattedText(batteryPrice.toString(), vehicleBatteryInfoView.findViewById<MyTextView>(R.id.itemOrderBatteryBottomPrice),
                        R.string.pay_order_money)
            }
        }
    }

    // The presenter's callback after a package order is created.
    override fun showPackageOrder(packageOrder: PackageOrder) {
        // Sends the order as JSON under packagePayInfo to the payment route, then finishes so this
        // screen leaves the back stack.
        ARouter.getInstance().build("/app/wxPayEnter").withString("packagePayInfo",Gson().toJson(packageOrder)).navigation()
        finish()
    }

    override fun showVehicleOrder(vehicleOrder: VehicleOrder) {
        // As with packages, but under the key vehiclePayInfo.
        ARouter.getInstance().build("/app/wxPayEnter").withString("vehiclePayInfo",Gson().toJson(vehicleOrder)).navigation()
        finish()
    }

    // toggles the lease/deposit breakdown
    private fun showPriceInfo(imageView: ImageView, leaseMyTextView: MyTextView, depositMyTextView: MyTextView, leasePrice: Double, depositPrice: Double){
        // Every breakdown button flips this single flag, so with both a vehicle and a battery
        // card, a tap on the second card acts on the state the first card's taps left behind.
        if (showPriceInfo){
            showPriceInfo = false
            // INVISIBLE hides the views but keeps their layout space, so the card does not resize
            // when the breakdown toggles.
            imageView.visibility = View.INVISIBLE
            leaseMyTextView.visibility = View.INVISIBLE
            depositMyTextView.visibility = View.INVISIBLE
        }else{
            showPriceInfo = true
            imageView.visibility = View.VISIBLE
            leaseMyTextView.visibility = View.VISIBLE
            leaseMyTextView.isSelected = true
            depositMyTextView.visibility = View.VISIBLE
            depositMyTextView.isSelected = true
            // The texts are rewritten each time the breakdown opens, using the prices captured
            // when the card was built.
            setFormattedText(leasePrice.toString(), leaseMyTextView, R.string.rs_battery_lease_with_unit)
            setFormattedText(depositPrice.toString(), depositMyTextView, R.string.rs_battery_deposit_with_unit)
        }
    }

    override fun showBatteryOrder(batteryOrder: BatteryOrder) {
        // As with packages, but under the key batteryPayInfo.
        ARouter.getInstance().build("/app/wxPayEnter").withString("batteryPayInfo",Gson().toJson(batteryOrder)).navigation()
        finish()
    }
}
