/*
 * Shows a payment screen for one order that arrives as a JSON string through ARouter injection,
 * and carries out the payment through the presenter and the WeChat SDK. In onResume, each non-null
 * order string is parsed with Gson into its order type, the shared header fields are filled,
 * updatePayStatus builds the view for the order's status, and the matching on*Order method adds
 * the order's detail card. The waiting view built by addWaitPayView holds the list of payment
 * channels and the pay button. A press sends a PayParam with the selected payType to the
 * presenter, and onPayResult then starts WeChat, opens a checkout URL, or shows the OVO dialog.
 * Results come back through onResp, onPayFinished or an RxBus PayEvent and end in payOver or
 * finish. The otherPay flag is set when the user leaves for another app or page, and it makes the
 * next onResume go to OrderActivity instead of redrawing the screen.
 */
package com.solsalio.power.wxapi

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.common.setFormattedText
import app.common.setOnClickThrottled
import app.common.setTextOrFallback
import app.power.ui.adapter.PayAdapter
import app.ui.contract.PayContract
import app.ui.recycler.dialog.DialogFactory
import app.ui.recycler.dialog.DialogListener
import app.ui.rx.RxBus
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.ITimeOutListener
import com.solsalio.user.ui.OrderActivity
import org.jetbrains.anko.startActivity
import com.solsalio.base.bean.event.PayEvent
import com.solsalio.base.bean.event.WealthEvent
import com.solsalio.base.bean.pay.BatteryOrder
import com.solsalio.base.bean.pay.PackageOrder
import com.solsalio.base.bean.pay.PayParam
import com.solsalio.base.bean.pay.PayResult
import com.solsalio.base.bean.pay.PayType
import com.solsalio.base.bean.pay.RechargeOrder
import com.solsalio.base.bean.pay.VehicleOrder
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.base.widget.MyButton
import com.solsalio.base.widget.MyTextView
import com.solsalio.power.R
import com.google.gson.Gson
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.solsalio.base.utilcode.AppUtils
import com.solsalio.base.utilcode.LogUtils
import com.solsalio.base.utilcode.TimeUtils
import com.solsalio.common.image.ImageLoader
import power.ui.presenter.PayPresenterImpl
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

@Route(path = "/app/wxPayEnter")
class WXPayEntryActivity : BaseMvpActivity<PayPresenterImpl>(), PayContract.IPayView,
    IWXAPIEventHandler {
    @JvmField
    @Autowired(name = "packagePayInfo")
    var packagePayInfo: String? = null

    /**
     * JSON of a vehicle order, parsed into vehicleOrder in onResume.
     */
    @JvmField
    @Autowired(name = "vehiclePayInfo")
    var vehiclePayInfo: String? = null

    /**
     * JSON of a battery order, parsed into batteryOrder in onResume.
     */
    @JvmField
    @Autowired(name = "batteryPayInfo")
    var batteryPayInfo: String? = null

    /**
     * JSON of a recharge order; when non-null it also removes the wallet channel from the choices,
     * preselects WeChat, and makes payOver send a WealthEvent.
     */
    @JvmField
    @Autowired(name = "rechargeInfo")
    var rechargeInfo: String? = null

    /**
     * The parsed orders are assigned in onResume before updatePayStatus runs, so addWaitPayView
     * can already read them to set the price and the pay action.
     */
    private var rechargeOrder: RechargeOrder? = null
    private var packageOrder: PackageOrder? = null
    private var vehicleOrder: VehicleOrder? = null
    private var batteryOrder: BatteryOrder? = null
    /**
     * Created only in payWithWechat; until then the safe call in onNewIntent skips handling the
     * intent.
     */
    private var msgApi: IWXAPI? = null
    /**
     * One flag shared by the battery and vehicle cards, flipped on each press by togglePriceInfo.
     */
    private var showPriceInfo = false
    private var adapter: PayAdapter? = null
    /**
     * Set before the user is sent to an outside app or URL, so that coming back routes to the
     * order list.
     */
    private var otherPay = false
    /**
     * The channel sent with the next pay request; addWaitPayView resets it to WALLET_PAY unless
     * the order is a recharge, and each item click overwrites it.
     */
    private var payType = "WECHAT_PAY"

    override fun createPresenter(): PayPresenterImpl {
        return PayPresenterImpl(this, this)
    }
    override fun changeLanguage() { }
    override fun layout(): Int = R.layout.activity_pay

    override fun create(savedInstanceState: Bundle?) {
        // Injection must run here, before onResume reads the four JSON fields.
        ARouter.getInstance().inject(this)
        showTitle(true,middleText = R.string.pay_title_order)
    }

    override fun onPayFinished() {
        payOver()
    }

    /**
     * Any PayEvent on the bus closes the screen directly, without the WealthEvent that payOver
     * would send.
     */
    override fun rxBusEvent(any: Any) {
        if (any is PayEvent) {
            finish()
        }
    }

    /**
     * 最后回调抛出的结果。Intent 对象就是包含了微信支付结果信息的响应数据。
     */
    override fun onNewIntent(intent: Intent?) {
        // WeChat delivers its pay response as a new intent to this activity.
        super.onNewIntent(intent)
        // Storing the intent keeps getIntent current, and payWithWechat passes that same intent to
        // handleIntent.
        setIntent(intent)
        // handleIntent parses the response and calls back onReq or onResp on this handler.
        msgApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        LogUtils.log("onReq, errCode = $req")
    }

    override fun onResp(resp: BaseResp?) {
        LogUtils.log("onResp, errCode = ${resp?.errCode}")
        // Only pay commands that return ERR_OK finish the screen; a pay error shows its numeric
        // code in a toast, and any other response type shows the type. A null resp also lands in
        // the else branch, and the toast then reads "null".
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                payOver()
            } else {
                showToast(resp.errCode.toString())
            }
        } else {
            showToast(resp?.type.toString())
        }
    }

    /**
     * 支付完成
     */
    private fun payOver(){
        // Only package and recharge orders announce a WealthEvent; vehicle and battery orders just
        // finish.
        if (packagePayInfo != null){
            RxBus.rxBus.send(WealthEvent())
        }
        if (rechargeInfo != null){
            RxBus.rxBus.send(WealthEvent())
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Returning here skips the redraw below, so the user sees the order list and not a stale
        // waiting view.
        if (otherPay) {
            startActivity<OrderActivity>()
            finish()
            return
        }
        //套餐
        if (packagePayInfo != null) {
            // Gson returns null for empty input, and the let block is then skipped, so nothing is
            // drawn for that order.
            packageOrder = Gson().fromJson(packagePayInfo, PackageOrder::class.java)
            packageOrder?.let { order ->
                order.orderNo.setFormattedText(
                    findViewById<MyTextView>(R.id.payOrderCode), R.string.pay_strings_order_code)
                order.startTime.setFormattedText(
                    findViewById<MyTextView>(R.id.payOrderStartTime), R.string.pay_strings_order_start_time)
                //支付状态
                updatePayStatus(order.status,order.nowTime,order.endTime,order.overTime,order.payChannel,order.orderType)
                // updatePayStatus runs first so the waiting panel exists, and then the detail card
                // is added to the content layout.
                onPackageOrder(order)
            }
        }
        //车辆
        if (vehiclePayInfo != null) {
            // Same flow as the package block, for vehicle orders.
            vehicleOrder = Gson().fromJson(vehiclePayInfo, VehicleOrder::class.java)
            vehicleOrder?.let { order ->
                order.orderNo.setFormattedText(
                    findViewById<MyTextView>(R.id.payOrderCode), R.string.pay_strings_order_code)
                order.startTime.setFormattedText(
                    findViewById<MyTextView>(R.id.payOrderStartTime), R.string.pay_strings_order_start_time)
                //支付状态
                updatePayStatus(order.status,order.nowTime,order.endTime,order.overTime,order.payChannel,order.orderType)
                onVehicleOrder(order)
            }
        }
        //电池
        if (batteryPayInfo != null) {
            // Same flow for battery orders.
            batteryOrder = Gson().fromJson(batteryPayInfo, BatteryOrder::class.java)
            batteryOrder?.let { order ->
                order.orderNo.setFormattedText(
                    findViewById<MyTextView>(R.id.payOrderCode), R.string.pay_strings_order_code)
                order.startTime.setFormattedText(
                    findViewById<MyTextView>(R.id.payOrderStartTime), R.string.pay_strings_order_start_time)
                //支付状态
                updatePayStatus(order.status,order.nowTime,order.endTime,order.overTime,order.payChannel,order.orderType)
                onBatteryOrder(order)
            }
        }
        //充值
        if (rechargeInfo != null) {
            // Same flow for recharge orders.
            rechargeOrder = Gson().fromJson(rechargeInfo, RechargeOrder::class.java)
            rechargeOrder?.let { order ->
                order.orderNo.setFormattedText(
                    findViewById<MyTextView>(R.id.payOrderCode), R.string.pay_strings_order_code)
                order.startTime.setFormattedText(
                    findViewById<MyTextView>(R.id.payOrderStartTime), R.string.pay_strings_order_start_time)
                //支付状态
                updatePayStatus(order.status,order.nowTime,order.endTime,order.overTime,order.payChannel,order.orderType)
                onRechargeOrder(order)
            }
        }
    }

    /**
     * 更新价格信息状态
     */
    private fun updatePayStatus(
        status: String? = null,
        nowTime: String? = null,
        endTime: String? = null,
        overTime: String? = null,
        payChannel: String? = null,
        orderType: String? = null
    ) {
        // Any open dialog, such as the OVO prompt, is closed before the status view is rebuilt.
        dialogView?.dismiss()
        // A null status, or a value that matches no branch, leaves the views as they are after the
        // dismiss.
        status?.let { stu ->
            when (stu) {
                //等待支付
                "WAIT_PAYMENT" -> {
                    addWaitPayView()
                    //状态颜色
                    findViewById<MyTextView>(R.id.payStatus).setTextColor(ContextCompat.getColor(this, R.color.color_74))
                    //如果是更换电池订单
                    if ("REPLACE_BATTERY" == orderType) {
                        getString(R.string.string_wait_pay).setTextOrFallback(findViewById<MyTextView>(R.id.payStatus))
                    }else{
                        //正常订单获取倒计时时间
                        val time = TimeUtils.diffSeconds(overTime, TimeUtils.now(), 1000)
                        if (time > 0){
                            // timeJob reports ticks with the total and elapsed seconds; when it
                            // finishes, this method calls itself with the closed status and passes
                            // overTime as the end time, so the closing time shown is the deadline.
                            timeJob(time, object : ITimeOutListener {
                                override fun onTick(total: Int, elapsed: Int) {
                                    val sdf = SimpleDateFormat("mm:ss", Locale.getDefault())
                                    // The seconds left are turned into an epoch instant only to
                                    // format them. With total 900 and elapsed 15, 885 s becomes
                                    // 885000 ms, shown as "14:45". Only minutes and seconds are
                                    // printed, so 3725 s shows as "02:05".
                                    val date = Date((total - elapsed) * 1000L) // 将秒转换为毫秒，并创建并设置Date对象
                                    // The formatter uses the default time zone and locale.
                                    val formattedTime = sdf.format(date)
                                    formattedTime.setFormattedText(findViewById<MyTextView>(R.id.payStatus),R.string.pay_strings_status_waiting)
                                }
                                override fun onFinish() {
                                    updatePayStatus("OVER_TIME_CLOSED",nowTime,overTime,overTime,payChannel,orderType)
                                }
                            })
                        }else{
                            // When the deadline has already passed, the closed view is shown at
                            // once.
                            updatePayStatus("OVER_TIME_CLOSED",nowTime,overTime,overTime,payChannel,orderType)
                        }
                    }
                }
                //超时关闭
                "OVER_TIME_CLOSED" -> {
                    //状态颜色
                    removeView(findViewById<ConstraintLayout>(R.id.waitPayContentLayout))
                    findViewById<MyTextView>(R.id.payStatus).setTextColor(ContextCompat.getColor(this, R.color.color_75))

                    findViewById<MyTextView>(R.id.payOrderOverTime).visibility = VISIBLE
                    // In the closed state endTime is shown as the closing time.
                    endTime.setFormattedText(findViewById<MyTextView>(R.id.payOrderOverTime),R.string.pay_strings_order_over_time)

                    getString(R.string.pay_strings_status_cancel).setTextOrFallback(findViewById<MyTextView>(R.id.payStatus))
                }
                //已支付
                "ALREADY_PAYMENT" -> {
                    //关闭当前更新状态的价格信息状态
                    removeView(findViewById<ConstraintLayout>(R.id.waitPayContentLayout))
                    //状态颜色
                    findViewById<MyTextView>(R.id.payStatus).setTextColor(ContextCompat.getColor(this, R.color.color_75))

                    findViewById<MyTextView>(R.id.payOrderPayTime).visibility = VISIBLE
                    findViewById<MyTextView>(R.id.payOrderPayMethod).visibility = VISIBLE

                    // In the paid state the same endTime is labelled as the payment time.
                    endTime.setFormattedText(findViewById<MyTextView>(R.id.payOrderPayTime),R.string.pay_strings_order_pay_time)

                    // Maps the channel code to a label; a null or unknown channel shows the
                    // generic "other" label.
                    val selectPayType = when(payChannel){
                        "WALLET_PAY" -> { getString(R.string.pay_wallet_pay_type)}
                        "OVO" -> { getString(R.string.string_ovo_pay_type_des)}
                        "DANA" -> {getString(R.string.string_dana_pay_type_des)}
                        "LINKAJA" -> { getString(R.string.string_linkaja_pay_type_des)}
                        "WECHAT_PAY" -> { getString(R.string.pay_wx_pay_type)}
                        else -> getString(R.string.string_order_other)
                    }

                    selectPayType.setFormattedText(findViewById<MyTextView>(R.id.payOrderPayMethod),R.string.pay_strings_order_pay_method)
                    getString(R.string.string_complete).setTextOrFallback(findViewById<MyTextView>(R.id.payStatus))
                }
            }
        }
    }

    /**
     * Builds the waiting panel; its payment list, pay button and price come from the order fields
     * set in onResume.
     */
    private fun addWaitPayView() {
        // addView may return null, and then no payment options or pay button are shown.
        addView(findViewById(R.id.waitPayContentLayout), R.layout.item_wait_pay)?.let {
            // A new adapter is created on every call, and the field is replaced.
            adapter = PayAdapter()
            it.findViewById<RecyclerView>(R.id.payRcy).adapter = adapter
            it.findViewById<RecyclerView>(R.id.payRcy).layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            adapter?.setListener(object : ItemClick<PayType> {
                override fun itemLease(position: Int, bean: PayType) {
                    // Single choice by name: every item whose name equals the clicked one is
                    // checked and all others are unchecked; the flags change on the existing
                    // items, so the whole list is redrawn.
                    payType = bean.payType
                    adapter?.currentList?.forEach {
                        it.check = it.name == bean.name
                    }
                    adapter?.notifyDataSetChanged()
                }
            })
            val list = ArrayList<PayType>()
            //如果是代充，不显示钱包支付
            if (rechargeInfo == null) {
                payType = "WALLET_PAY"
                list.add(
                    PayType(
                        "WALLET_PAY",
                        R.mipmap.icon_wallet_pay,
                        getString(R.string.pay_wallet_pay_type),
                        getString(R.string.pay_wallet_pay_type),
                        true
                    )
                )
            }
            // WeChat starts checked only when there is no wallet item above it.
            list.add(
                PayType(
                    "WECHAT_PAY",
                    R.mipmap.icon_wx_pay,
                    getString(R.string.pay_wx_pay_type),
                    getString(R.string.pay_wx_pay_type_des),
                    rechargeInfo != null
                )
            )

            adapter?.submitList(list)

            // Each non-null order writes its realPrice and sets the button action; when more than
            // one is set, the price text from the later block overwrites the earlier one.
            packageOrder?.let { order ->
                order.realPrice.toString().setTextOrFallback(it.findViewById<MyTextView>(R.id.payOrderPrice))
                it.findViewById<MyButton>(R.id.payBtn).setOnClickThrottled {
                    // payType is read at click time, so the pay request uses the most recent
                    // choice.
                    mPresenter.pay(PayParam(order.orderNo, order.orderType, payType))
                }
            }

            rechargeOrder?.let { order ->
                order.realPrice.toString().setTextOrFallback(it.findViewById<MyTextView>(R.id.payOrderPrice))
                it.findViewById<MyButton>(R.id.payBtn).setOnClickThrottled {
                    mPresenter.pay(PayParam(order.orderNo, order.orderType, payType))
                }
            }

            vehicleOrder?.let { order ->
                order.realPrice.toString().setTextOrFallback(it.findViewById<MyTextView>(R.id.payOrderPrice))
                it.findViewById<MyButton>(R.id.payBtn).setOnClickThrottled {
                    mPresenter.pay(PayParam(order.orderNo, order.orderType, payType))
                }
            }

            batteryOrder?.let { order ->
                order.realPrice.toString().setTextOrFallback(it.findViewById<MyTextView>(R.id.payOrderPrice))
                it.findViewById<MyButton>(R.id.payBtn).setOnClickThrottled {
                    mPresenter.pay(PayParam(order.orderNo, order.orderType, payType))
                }
            }
        }
    }

    /**
     * The header shows the battery's list price, while the card shows realPrice.
     */
    override fun onBatteryOrder(batteryOrder: BatteryOrder) {
        batteryOrder.price.toString()
            .setFormattedText(
                findViewById<MyTextView>(R.id.payOrderRealPrice),
                R.string.string_unit_with_money
            )
        addView(findViewById(R.id.payContentLayout), R.layout.item_order_battery)?.let {
            ImageLoader.options.load(
                batteryOrder.productImg,
                it.findViewById(R.id.itemOrderBatteryImg),
                R.mipmap.bg_battery_picture
            )
            batteryOrder.brandName
                .setTextOrFallback(it.findViewById<MyTextView>(R.id.itemOrderBatteryName))
            batteryOrder.model
                .setFormattedText(it.findViewById<MyTextView>(R.id.itemOrderBatteryModel), R.string.rs_battery_model)
            batteryOrder.code
                .setFormattedText(it.findViewById<MyTextView>(R.id.itemOrderBatteryCode), R.string.rs_battery_code)
            // A purchase shows only the price; any other order type also shows the lease period
            // and a button that toggles the lease and deposit breakdown.
            if ("BUY_BATTERY" == batteryOrder.orderType) {
                batteryOrder.realPrice.toString()
                    .setFormattedText(
                        it.findViewById<MyTextView>(R.id.itemOrderBatteryPrice),
                        R.string.string_unit_with_money
                    )
                batteryOrder.realPrice.toString()
                    .setFormattedText(
                        it.findViewById<MyTextView>(R.id.itemOrderBatteryBottomPrice),
                        R.string.pay_order_money
                    )
            } else {
                it.findViewById<MyTextView>(R.id.itemOrderBatteryLeaseTime).visibility = VISIBLE
                it.findViewById<MyButton>(R.id.itemOrderBatteryMoneyConstitute).setOnClickThrottled {
                    it.findViewById<ImageView>(R.id.itemOrderBatteryPriceInfoBg).togglePriceInfo(
                        it.findViewById(R.id.itemOrderBatteryLeasePrice),
                        it.findViewById(R.id.itemOrderBatteryDepositPrice),
                        batteryOrder.leasePrice,
                        batteryOrder.depositPrice
                    )
                }
                it.findViewById<MyButton>(R.id.itemOrderBatteryMoneyConstitute).visibility =
                    VISIBLE
                // Keeps the text before the first space of each timestamp, so a start of "A 10:00"
                // and an end of "B 18:00" give "A---B"; a null time is printed as "null".
                val leaseTime = "${
                    batteryOrder.leaseStartTime?.split(" ")?.get(0)
                }---${batteryOrder.leaseEndTime?.split(" ")?.get(0)}"

                leaseTime
                    .setFormattedText(it.findViewById<MyTextView>(R.id.itemOrderBatteryLeaseTime), R.string.battery_info_rental_time)
                batteryOrder.realPrice.toString().setFormattedText(
                    it.findViewById<MyTextView>(R.id.itemOrderBatteryPrice),
                    R.string.string_unit_with_money
                )
                batteryOrder.realPrice.toString()
                    .setFormattedText(
                        it.findViewById<MyTextView>(R.id.itemOrderBatteryBottomPrice),
                        R.string.pay_order_money
                    )
            }
        }
    }

    /**
     * Sends the server's pay result to the matching channel; WALLET_PAY, a null payType or an
     * unknown payType does nothing here.
     */
    override fun onPayResult(payResult: PayResult, payType: String?) {
        when (payType) {
            "WECHAT_PAY" -> payWithWechat(payResult)
            "DANA", "LINKAJA" -> openPayUrl(payResult.payment?.checkoutUrl)
            "OVO" -> {
                // The dialog is kept in dialogView so that updatePayStatus can dismiss it.
                dialogView = DialogFactory.showTwoButtonDialog(this, object : DialogListener {
                    override fun onOpenApp() {
                        // The flag is set even when the OVO app is missing, so the next resume
                        // still goes to the order list.
                        otherPay = true
                        if (AppUtils.isAppInstalled("ovo.id")) {
                            AppUtils.launchApp("ovo.id")
                        } else {
                            showToast(getString(R.string.string_install_ovo))
                        }
                    }

                    // Gives a way to leave for the order list without paying.
                    override fun onToOrders() {
                        startActivity<OrderActivity>()
                        finish()
                    }

                }, getString(R.string.string_to_ovo_pay))
                dialogView?.show()
            }

            "WALLET_PAY" -> {
            }
        }
    }

    /**
     * A null or blank URL only shows a toast, and the flag stays unset.
     */
    private fun openPayUrl(url: String?) {
        if (url.isNullOrBlank()) {
            showToast(getString(R.string.string_pay_url_empty))
            return
        }
        // Set before the browser opens, so the return trip lands on the order list.
        otherPay = true
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
        }
        startActivity(intent)
    }

    /**
     * The header shows realPrice, but the card shows the list price twice.
     */
    override fun onPackageOrder(packageOrder: PackageOrder) {
        packageOrder.realPrice.toString()
            .setFormattedText(findViewById<MyTextView>(R.id.payOrderRealPrice), R.string.string_unit_with_money)
        addView(findViewById(R.id.payContentLayout), R.layout.item_order_package)?.let {
            // The icon depends on orderType; any other type loads no image.
            when (packageOrder.orderType) {
                "COMBO" -> ImageLoader.options.load(
                    R.mipmap.icon_order_info_package,
                    it.findViewById(R.id.itemOrderPackageImg),
                    R.mipmap.icon_order_info_package
                )

                "WALLET" -> ImageLoader.options.load(
                    R.mipmap.icon_order_info_recharge,
                    it.findViewById(R.id.itemOrderPackageImg),
                    R.mipmap.icon_order_info_recharge
                )

                "REPLACE_BATTERY" -> ImageLoader.options.load(
                    R.mipmap.icon_order_info_exchange,
                    it.findViewById(R.id.itemOrderPackageImg),
                    R.mipmap.icon_order_info_exchange
                )
            }
            packageOrder.name
                .setTextOrFallback(it.findViewById<MyTextView>(R.id.itemOrderPackageName))
            packageOrder.content
                .setTextOrFallback(it.findViewById<MyTextView>(R.id.itemOrderPackageContent))
            packageOrder.price.toString().setFormattedText(
                it.findViewById<MyTextView>(R.id.itemOrderPackagePrice),
                R.string.string_unit_with_money
            )
            packageOrder.price.toString().setFormattedText(
                it.findViewById<MyTextView>(R.id.itemOrderPackageBottomPrice),
                R.string.pay_order_money
            )
        }
    }

    /**
     * Recharge orders reuse the package card layout with the recharge icon and show realPrice
     * everywhere.
     */
    override fun onRechargeOrder(rechargeOrder: RechargeOrder) {
        rechargeOrder.realPrice.toString()
            .setFormattedText(
                findViewById<MyTextView>(R.id.payOrderRealPrice),
                R.string.string_unit_with_money
            )
        addView(findViewById(R.id.payContentLayout), R.layout.item_order_package)?.let {
            ImageLoader.options.load(
                R.mipmap.icon_order_info_recharge,
                it.findViewById(R.id.itemOrderPackageImg),
                R.mipmap.icon_order_info_recharge
            )
            rechargeOrder.name
                .setTextOrFallback(it.findViewById<MyTextView>(R.id.itemOrderPackageName))
            rechargeOrder.content
                .setTextOrFallback(it.findViewById<MyTextView>(R.id.itemOrderPackageContent))
            rechargeOrder.realPrice.toString().setFormattedText(
                it.findViewById<MyTextView>(R.id.itemOrderPackagePrice),
                R.string.string_unit_with_money
            )
            rechargeOrder.realPrice.toString().setFormattedText(
                it.findViewById<MyTextView>(R.id.itemOrderPackageBottomPrice),
                R.string.pay_order_money
            )
        }
    }

    /**
     * The header shows the vehicle's list price, while the card shows realPrice.
     */
    override fun onVehicleOrder(vehicleOrder: VehicleOrder) {
        vehicleOrder.price.toString()
            .setFormattedText(findViewById<MyTextView>(R.id.payOrderRealPrice), R.string.string_unit_with_money)
        addView(findViewById(R.id.payContentLayout), R.layout.item_order_vehicle)?.let {
            ImageLoader.options.load(
                vehicleOrder.productImg,
                it.findViewById(R.id.itemOrderVehicleImg),
                R.mipmap.icon_order_info_vehicle
            )
            vehicleOrder.brandName
                .setTextOrFallback(it.findViewById<MyTextView>(R.id.itemOrderVehicleName))
            vehicleOrder.model
                .setFormattedText(it.findViewById<MyTextView>(R.id.itemOrderVehicleModel), R.string.rs_vehicle_model)
            vehicleOrder.code
                .setFormattedText(it.findViewById<MyTextView>(R.id.itemOrderVehicleCode), R.string.rs_vehicle_code)

            // Known seat types get a localized label; any other value, including null, is passed
            // through unchanged.
            val type = when (vehicleOrder.type) {
                "DOUBLE" -> getString(R.string.string_vehicle_double)
                "SINGLE" -> getString(R.string.string_vehicle_single)
                else -> vehicleOrder.type
            }

            type
                .setFormattedText(it.findViewById<MyTextView>(R.id.itemOrderVehicleType), R.string.submit_order_strings_vehicle_type)

            // A purchase shows only the price; a lease adds the lease period and a breakdown
            // toggle, the same as the battery card.
            if ("BUY_VEHICLE" == vehicleOrder.orderType) {
                vehicleOrder.realPrice.toString()
                    .setFormattedText(
                        it.findViewById<MyTextView>(R.id.itemOrderVehiclePrice),
                        R.string.string_unit_with_money
                    )
                vehicleOrder.realPrice.toString()
                    .setFormattedText(
                        it.findViewById<MyTextView>(R.id.itemOrderVehicleBottomPrice),
                        R.string.pay_order_money
                    )
            } else {
                it.findViewById<MyTextView>(R.id.itemOrderVehicleLeaseTime).visibility = VISIBLE
                it.findViewById<MyButton>(R.id.itemOrderVehicleMoneyConstitute).setOnClickThrottled {
                    it.findViewById<ImageView>(R.id.itemOrderVehiclePriceInfoBg).togglePriceInfo(
                        it.findViewById(R.id.itemOrderVehicleLeasePrice),
                        it.findViewById(R.id.itemOrderVehicleDepositPrice),
                        vehicleOrder.leasePrice,
                        vehicleOrder.depositPrice
                    )
                }
                it.findViewById<MyButton>(R.id.itemOrderVehicleMoneyConstitute).visibility =
                    VISIBLE
                val leaseTime = "${
                    vehicleOrder.leaseStartTime?.split(" ")?.get(0)
                }---${vehicleOrder.leaseEndTime?.split(" ")?.get(0)}"

                leaseTime
                    .setFormattedText(it.findViewById<MyTextView>(R.id.itemOrderVehicleLeaseTime), R.string.battery_info_rental_time)
                vehicleOrder.realPrice.toString().setFormattedText(
                    it.findViewById<MyTextView>(R.id.itemOrderVehiclePrice),
                    R.string.string_unit_with_money
                )
                vehicleOrder.realPrice.toString().setFormattedText(
                    it.findViewById<MyTextView>(R.id.itemOrderVehicleBottomPrice),
                    R.string.pay_order_money
                )
            }
        }
    }

    /**
     * 微信支付
     */
    private fun payWithWechat(result: PayResult) {
        // The API client is built with the appId that the server returned in the pay result.
        msgApi = WXAPIFactory.createWXAPI(this, result.wxAppPayment?.appId)
        msgApi?.let {
            // Handles the current intent with this activity as the handler before registering the
            // app.
            it.handleIntent(intent, this)
            // The app is registered under the same appId before the request is sent.
            it.registerApp(result.wxAppPayment?.appId)
            // Without WeChat installed, only a toast appears and no request is sent.
            if (!it.isWXAppInstalled) {
                showToast(getString(R.string.string_install_wx))
                return
            }
            // Every PayReq field is copied from the server's wxAppPayment; a null wxAppPayment
            // leaves them all null.
            val payReq = PayReq().apply {
                appId = result.wxAppPayment?.appId
                partnerId = result.wxAppPayment?.partnerId
                prepayId = result.wxAppPayment?.prepayId
                packageValue = result.wxAppPayment?.packageValue
                nonceStr = result.wxAppPayment?.nonceStr
                timeStamp = result.wxAppPayment?.timeStamp
                sign = result.wxAppPayment?.sign
            }
            // The result later comes back through onNewIntent and onResp.
            it.sendReq(payReq)
        }
    }

    /**
     * 显示或隐藏支付金额信息，包括租赁价格、押金和背景图。
     * @param leasePrice 表示租赁价格
     * @param depositPrice 表示押金的金额
     */
    private fun ImageView.togglePriceInfo(
        leaseMyTextView: MyTextView,
        depositMyTextView: MyTextView,
        leasePrice: Double,
        depositPrice: Double
    ) {
        if (showPriceInfo) {
            showPriceInfo = false
            this.visibility = INVISIBLE
            leaseMyTextView.visibility = INVISIBLE
            depositMyTextView.visibility = INVISIBLE
        } else {
            showPriceInfo = true
            this.visibility = VISIBLE
            leaseMyTextView.visibility = VISIBLE
            depositMyTextView.visibility = VISIBLE
            leasePrice.toString()
                .setFormattedText(leaseMyTextView, R.string.rs_battery_lease_with_unit)
            depositPrice.toString()
                .setFormattedText(depositMyTextView, R.string.rs_battery_deposit_with_unit)
        }
    }

}
