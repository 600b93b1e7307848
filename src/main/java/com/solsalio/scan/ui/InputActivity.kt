/*
 * Lets the user type a code by hand and asks the presenter to look it up as a vehicle or a
 * battery, chosen by the stored scan type. The presenter answers through the view callbacks:
 * success opens the matching hardware screen and closes this one, while a lock message shows a
 * two-button dialog whose confirm opens the order screen.
 */
package com.solsalio.scan.ui

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.common.enableWhen
import app.common.setOnClickThrottled
import com.solsalio.base.ui.BaseMvpActivity
import app.ui.recycler.dialog.DialogFactory
import app.ui.recycler.dialog.DialogListener
import com.solsalio.scan.R
import scan.input.contract.InputContract
import scan.input.presenter.InputPresenterImpl
import kotlinx.android.synthetic.main.activity_input.*
import org.jetbrains.anko.startActivity

@Route(path = "/scan/input")
class InputActivity : BaseMvpActivity<InputPresenterImpl>(), InputContract.IInputView {

    /**
     * Defaults to "vehicle"; any other stored value is treated as battery, both for the label and
     * for the request.
     */
    private var requestType = "vehicle"

    override fun layout() = R.layout.activity_input

    override fun create(savedInstanceState: Bundle?) {
        showTitle(
            statusBarColor = R.color.transparent
        )
        input_tv_title.isSelected = true

        requestType = spUtils.getString("scanType", "vehicle")
        inputType.text = if (requestType == "vehicle") getString(R.string.string_vehicle) else getString(R.string.string_battery)

        // Back starts CaptureActivity instead of just popping the stack, then finishes so this
        // screen is not left beneath it.
        inputBtnBack.setOnClickThrottled {
            startActivity<CaptureActivity>()
            finish()
        }

        // The confirm button is only enabled while a number has been entered
        inputBtnSure.enableWhen(inputNum) { inputNum.text.toString().trim().isNotBlank() }
        inputBtnSure.setOnClickThrottled {
            // Sends the raw text, not the trimmed text used to enable the button, so surrounding
            // spaces reach the presenter.
            if (requestType == "vehicle") mPresenter.vehicleRSInfo(inputNum.text.toString())
            else mPresenter.batteryRSInfo(inputNum.text.toString())
        }
    }

    override fun showVehicleSuccess() {
        ARouter.getInstance().build("/hardware/rs_vehicle").navigation()
        finish()
    }

    override fun showBatterySuccess() {
        ARouter.getInstance().build("/hardware/rs_battery").navigation()
        finish()
    }

    override fun createPresenter() = InputPresenterImpl(this, this)

    override fun changeLanguage() {

    }

    override fun showLockMessage(msg: String) {
        DialogFactory.showTwoButtonDialog(this, object : DialogListener {
            override fun onConfirm() {
                ARouter.getInstance().build("/user/order").navigation()
                finish()
            }
        }, msg).show()
    }
}
