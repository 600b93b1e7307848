/*
 * Renders the signed-in user's profile screen: a header with avatar, name and app version,
 * shortcut tiles to other screens, an authentication button, the package count, the wallet
 * balance, and vehicle and battery cards. The header starts from cached UserProvider data in
 * create. Each onResume asks the presenter for fresh wealth, authentication and vehicle data, and
 * the view overrides showAuthentication and showWealth draw those results. Binding taps follow one
 * chain: handleScanClick checks the cached authentication (and, for a battery, a bound vehicle),
 * then either showDialog or launchScan runs, which asks for the camera before opening the face or
 * scan screen.
 */
package com.solsalio.user.ui

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.common.image.ImageLoader
import app.common.setOnClickThrottled
import app.common.setTextOrFallback
import com.solsalio.base.utilcode.AppUtils
import app.ui.recycler.dialog.DialogFactory
import app.ui.recycler.dialog.DialogListener
import provider.UserProvider
import app.network.rx.ResultObserver
import app.network.rx.SchedulerTransformer
import user.ui.contract.UserContract
import com.solsalio.user.ui.presenter.UserPresenterImpl
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.Authentication
import com.solsalio.base.bean.user.Wealth
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.base.widget.MyButton
import com.solsalio.base.widget.MyTextView
import com.solsalio.user.R
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.startActivity

/**
 * Registers this screen with ARouter under "/user/user" so other modules can open it by path
 * instead of by class.
 */
@Route(path = "/user/user")
class UserActivity : BaseMvpActivity<UserPresenterImpl>(), UserContract.IUserView {

    override fun createPresenter() = UserPresenterImpl(this,this)

    override fun layout() = R.layout.activity_user

    override fun create(savedInstanceState: Bundle?) {
        showTitle(true)
        // The version line is only written when getAppVersion returns non-null; otherwise the
        // layout's own text stays.
        AppUtils.getAppVersion()?.let {
            findViewById<MyTextView>(R.id.appVersion).text = getString(R.string.string_app_version, it)
        }
        // With no cached customer, avatar and name keep their layout defaults until
        // showAuthentication fills them.
        UserProvider.getCustomer()?.let { customer ->
            customer.avatar?.let { url ->
                ImageLoader.load(url, findViewById(R.id.userImage))
            }
            customer.nickName.setTextOrFallback(findViewById(R.id.userName))
        }
        findViewById<ImageView>(R.id.userSysSet).setOnClickThrottled{
            ARouter.getInstance().build("/app/set").navigation()
        }
        findViewById<ImageView>(R.id.userPackage).setOnClickThrottled{
            ARouter.getInstance().build("/pay/package").navigation()
        }
        findViewById<ImageView>(R.id.userChange).setOnClickThrottled{
            startActivity<ChangeInfoActivity>()
        }
        findViewById<ImageView>(R.id.userWallet).setOnClickThrottled{
            ARouter.getInstance().build("/pay/wallet").navigation()
        }
        findViewById<ImageView>(R.id.userImage).setOnClickThrottled{
            startActivity<UserInfoActivity>()
        }
        findViewById<ImageView>(R.id.userOrder).setOnClickThrottled{
            startActivity<OrderActivity>()
        }
        // The help page opens through the shared "/app/web" route, which receives the page address
        // and the type tag "WEB_PROBLEM" as string extras.
        findViewById<ImageView>(R.id.userQuestion).setOnClickThrottled{
            ARouter.getInstance().build("/app/web")
                .withString("webUrl","https://help.example/static/common-problem.html?lang=")
                .withString("webUrlType","WEB_PROBLEM")
                .navigation()
        }
        // 点击无操作
        findViewById<ImageView>(R.id.userVersion).setOnClickThrottled {
        }
    }

    override fun onResume() {
        super.onResume()
        // These run on every resume, not only in create, so changes made in screens opened from
        // here (authentication, binding, buying a package) show up when the user comes back.
        mPresenter.getWealthInfo()
        mPresenter.getAuthenticationInfo()
        mPresenter.getVehicleInfo()
    }

    /**
     * Redraws the localized texts from the values last cached in UserProvider, without a new
     * request; each part is skipped when its cache is null.
     */
    override fun changeLanguage() {
        UserProvider.getAuthentication()?.let {
            showAuthentication(it)
        }
        UserProvider.getWealth()?.let {
            showWealth(it)
        }
    }

    override fun showAuthentication(info: Authentication) {
        info.avatar?.let { url ->
           ImageLoader.load(url,findViewById(R.id.userImage))
        }
        info.nickName.setTextOrFallback(findViewById(R.id.userName))
        // Each branch sets the button's enabled state, background and click action as a side
        // effect, then yields the label, so the text is assigned once. Example: "AUTH_ENABLED"
        // with faceStatus "FACE_ENABLED" gives a disabled button with the user_auth label;
        // "AUTH_ENABLED" with any other faceStatus gives an enabled button that starts the camera
        // flow for "FACE_AUTH"; any other authStatus, including null, goes through
        // setUnauthButton.
        findViewById<MyButton>(R.id.userAuth).text =
            when (info.authStatus) {
                "AUTH_ENABLED" -> {
                    when(info.faceStatus){
                        "FACE_ENABLED" -> {
                            // Disabling the button keeps a listener set by an earlier call from
                            // firing once face checking has passed.
                            findViewById<MyButton>(R.id.userAuth).isEnabled = false
                            findViewById<MyButton>(R.id.userAuth).setBackgroundResource(R.drawable.bg_auth_background)
                            getString(R.string.user_auth)
                        }
                        else -> {
                            findViewById<MyButton>(R.id.userAuth).isEnabled = true
                            findViewById<MyButton>(R.id.userAuth).setOnClickThrottled {
                               launchScan("FACE_AUTH")
                            }
                            findViewById<MyButton>(R.id.userAuth).setBackgroundResource(R.drawable.bg_un_auth_background)
                            getString(R.string.user_un_face)
                        }
                    }
                }
                "AUTH_PROCESSING" -> {
                    setUnauthButton()
                    getString(R.string.string_auth_wait)
                }
                "AUTH_FAIL" -> {
                    setUnauthButton()
                    getString(R.string.string_auth_no_pass)
                }
                else ->{
                    setUnauthButton()
                    getString(R.string.user_un_auth)
                }
            }
    }

    @SuppressLint("SetTextI18n")
    override fun showWealth(info: Wealth) {
        // Only the first combo is read. A null or empty list shows the count "0"; a comboNums of
        // -1 picks the separate package_time text; any other value is formatted into
        // package_times, e.g. 5 gives package_times with "5".
        findViewById<MyTextView>(R.id.userPackageNum).text = when {
            info.combos.isNullOrEmpty() -> {
                getString(R.string.package_times,"0")
            }else -> {
                when(info.combos?.get(0)?.comboNums){
                    -1 ->{
                        getString(R.string.package_time)
                    }else -> {
                        getString(R.string.package_times, "${info.combos?.get(0)?.comboNums}")
                    }
                }
            }
        }

        // A null or blank code counts as no vehicle, so the card offers binding instead of showing
        // a code.
        if (info.vehicleCode.isNullOrBlank()){
            showUnbindVehicle()
        }else{
            showVehicleInfo(info.vehicleCode!!)
        }

        // An empty or null list shows the bind-battery card, so batteryInfo always receives at
        // least one code.
        if (info.batteryCodes.isNullOrEmpty()){
            showUnbindBattery()
        }else{
            batteryInfo(info.batteryCodes!!)
        }

        // The balance is shown as the plain toString of walletMoney, with no currency formatting.
        findViewById<MyTextView>(R.id.userBalance).text = info.walletMoney.toString()

    }

    @SuppressLint("SetTextI18n")
    private fun batteryInfo(info: List<String>) {
        // The block runs only when addView returns a view.
        addView(findViewById<ConstraintLayout>(R.id.typeBattery), R.layout.item_bind_battery)?.apply {
            findViewById<ImageView>(R.id.userBattery).setOnClickThrottled {
                ARouter.getInstance().build("/hardware/battery")
                    .navigation()
            }
            // Only lists of one or two codes are drawn. Example: ["A","B"] fills the first label,
            // shows the second caption and fills the second label. A longer list inflates the card
            // but fills in no codes.
            when(info.size){
                1 -> {
                    info[0].setTextOrFallback(findViewById(R.id.userBatteryNoOne))
                }
                2 -> {
                    info[0].setTextOrFallback(findViewById(R.id.userBatteryNoOne))
                    findViewById<MyTextView>(R.id.user_tv_battery_no_two).visibility = View.VISIBLE
                    info[1].setTextOrFallback(findViewById(R.id.userBatteryNoTwo))
                }
            }
        }
    }

    private fun showVehicleInfo(info: String) {
        // The bound-vehicle layout goes into the same typeVehicle container that showUnbindVehicle
        // uses; tapping its icon opens the "/hardware/vehicle" route.
        addView(findViewById<ConstraintLayout>(R.id.typeVehicle), R.layout.item_bind_vehicle)?.apply {
            findViewById<ImageView>(R.id.userVehicle).setOnClickThrottled {
                ARouter.getInstance().build("/hardware/vehicle").navigation()
            }
            info.setTextOrFallback(findViewById(R.id.userVehicleNo))
        }
    }

    private fun showUnbindVehicle() {
        // The add icon and the button both start the same vehicle check in handleScanClick.
        addView(findViewById<ConstraintLayout>(R.id.typeVehicle), R.layout.item_unbind_vehicle)?.apply {
            findViewById<ImageView>(R.id.userBindVehicleAdd).setOnClickThrottled {
                handleScanClick("vehicle")
            }
            findViewById<MyButton>(R.id.userBindVehicleBtn).setOnClickThrottled {
                handleScanClick("vehicle")
            }
        }
    }

    private fun showUnbindBattery() {
        // Same pattern as showUnbindVehicle but for the typeBattery container. A battery tap also
        // requires a bound vehicle, which handleScanClick checks.
        addView(findViewById<ConstraintLayout>(R.id.typeBattery), R.layout.item_unbind_battery)?.apply {
            findViewById<ImageView>(R.id.userBindBatteryAdd).setOnClickThrottled {
                handleScanClick("battery")
            }
            findViewById<MyButton>(R.id.userBindBatteryBtn).setOnClickThrottled {
                handleScanClick("battery")
            }
        }
    }

    /**
     * Shared by the processing, failed and unknown authentication states. It re-enables the button
     * and replaces any face-scan listener with one that opens AuthActivity.
     */
    private fun setUnauthButton() {
        findViewById<MyButton>(R.id.userAuth).setBackgroundResource(R.drawable.bg_un_auth_background)
        findViewById<MyButton>(R.id.userAuth).isEnabled = true
        findViewById<MyButton>(R.id.userAuth).setOnClickThrottled {
            startActivity<AuthActivity>()
        }
    }

    /**
     * The type argument chooses the confirm action: "AUTH_DISABLED" opens AuthActivity, and any
     * other value is passed on to launchScan as the scan type, e.g. "vehicle" when a battery bind
     * first needs a vehicle.
     */
    private fun showDialog(type:String,tips:String){
        DialogFactory.showTwoButtonDialog(this,object :DialogListener{
            override fun onSubmit() {
                if (type == "AUTH_DISABLED") {
                    startActivity<AuthActivity>()
                }else{
                    launchScan(type)
                }
            }
        },tips,icon = R.mipmap.icon_dialog_info)
            .show()
    }

    /**
     * 处理权限和页面跳转
     */
    private fun launchScan(scanType: String) {
        // The camera permission is requested on every call. True opens FaceActivity for
        // "FACE_AUTH" and otherwise the "/scan/capture" route with the scanType extra ("vehicle"
        // or "battery"). False shows the denied toast.
        RxPermissions(this)
            .request(Manifest.permission.CAMERA)
            .compose(SchedulerTransformer())
            .subscribe(object : ResultObserver<Boolean>() {
                override fun onSuccess(data: Boolean) {
                    if (data) {
                        if (scanType == "FACE_AUTH") {
                            startActivity<FaceActivity>()
                        }else {
                            ARouter.getInstance()
                                .build("/scan/capture")
                                .withString("scanType", scanType)
                                .navigation()
                        }
                    } else {
                        showToast(getString(R.string.string_denied_camera_permission))
                    }
                }

                override fun onFailure(fail: FailData) {
                    // An error in the permission stream shows its own message, separate from a
                    // plain denial.
                    showToast(getString(R.string.string_camera_permission_error))
                }
            })
    }

    /**
     * 检查认证和绑定状态
     */
    private fun handleScanClick(scanType: String) {
        // With no cached authentication the tap does nothing at all.
        val authentication = UserProvider.getAuthentication() ?: return
        when {
            // Disabled and failed users get a dialog that leads to AuthActivity, and processing
            // users get a waiting toast. Every other status, including "AUTH_ENABLED" and unknown
            // values, may go on to scan.
            authentication.authStatus == "AUTH_DISABLED" ||
                    authentication.authStatus == "AUTH_FAIL" -> {
                showDialog("AUTH_DISABLED", getString(R.string.string_please_auth))
            }
            authentication.authStatus == "AUTH_PROCESSING" -> {
                showToast(getString(R.string.string_auth_waiting))
            }
            else -> {

                // A vehicle can be scanned directly. A battery needs cached wealth with a vehicle
                // code: with no cached wealth the tap is ignored, and with a blank code the
                // dialog's confirm starts a vehicle scan instead.
                when(scanType){
                    "vehicle" ->{
                        launchScan(scanType)
                    }

                    else -> {
                        val wealth = UserProvider.getWealth() ?: return
                        if (wealth.vehicleCode.isNullOrBlank()) {
                            showDialog("vehicle", getString(R.string.string_please_bind_vehicle))
                        } else {
                            launchScan(scanType)
                        }
                    }
                }
            }
        }
    }
}
