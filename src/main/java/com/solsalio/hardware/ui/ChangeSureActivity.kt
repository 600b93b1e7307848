/*
 * Shows the batteries available for a swap at a cabinet, lets the user pick one or two, and sends
 * the choice to the presenter to confirm or cancel. create injects cabinetCode through ARouter,
 * asks the presenter for battery info, and points all four controls at a dialog that closes the
 * screen if selectedNumber is still "0". A non-empty list in showBatteryInfo selects "1", adds a
 * row per battery and rebinds the controls. selectedNumber is the state shared by numberSelect,
 * the confirm handler and create's check.
 */
package com.solsalio.hardware.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.common.setOnClickThrottled
import app.common.setTextOrFallback
import com.solsalio.hardware.ui.presenter.ChangeSurePresenterImpl
import app.hardware.ui.contract.ChangeSureContract
import app.ui.recycler.dialog.DialogFactory
import app.ui.recycler.dialog.DialogListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.bean.hardware.Battery
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.base.widget.MyTextView
import com.solsalio.hardware.R

@Route(path = "/hardware/changeSure")
class ChangeSureActivity : BaseMvpActivity<ChangeSurePresenterImpl>(), ChangeSureContract.IChangeSureView {
    /**
     * Filled by the ARouter inject call in create; while it is null, the open and cancel taps do
     * nothing.
     */
    @Autowired(name = "cabinetCode")
    @JvmField
    var cabinetCode: String? = null
    /**
     * "0" means no battery has been shown yet; numberSelect sets "1" or "2", and that string is
     * passed to scanCabinetConfirm.
     */
    private var selectedNumber: String = "0"
    override fun showBatteryInfo(batteryList: List<Battery>) {
        // With an empty list, the handlers from create stay in place, so every tap shows the
        // no-battery dialog.
        if (batteryList.isNotEmpty()) {
            // Preselecting one battery means an open tap without any choice sends "1".
            numberSelect("1")
            for (index in batteryList.indices) {
                // Each battery adds a row to the same container; if addView returns null, that row
                // gets no text.
                val layout = findViewById<LinearLayout>(R.id.changeSureMyBatteryLayout)
                addView(layout, R.layout.rcy_battery_info, false)?.apply {
                    setTextOrFallback(batteryList[index].name, findViewById(R.id.batteryName))
                    setTextOrFallback(batteryList[index].code, findViewById(R.id.batteryCode))
                    // Unlike name and code, the charge has no fallback and is shown as its plain
                    // string.
                    findViewById<MyTextView>(R.id.batteryEle).text = batteryList[index].electricity.toString()
                }
            }

            findViewById<ImageView>(R.id.changeSureOneBg).setOnClickThrottled {
                numberSelect("1")
            }
            findViewById<ImageView>(R.id.changeSureTwoBg).setOnClickThrottled {
                // A list of three or more matches neither branch, so the tap leaves the selection
                // unchanged.
                if (batteryList.size == 1) {
                    showToast(getString(R.string.string_only_one_battery))
                } else if (batteryList.size == 2) {
                    numberSelect("2")
                }
            }
            findViewById<MyTextView>(R.id.changeSureOpen).setOnClickThrottled {
                // Sends the current choice; with two batteries and the second option tapped, this
                // passes "2".
                cabinetCode?.let { mPresenter.scanCabinetConfirm(it, selectedNumber) }
            }
            findViewById<MyTextView>(R.id.changeSureCancel).setOnClickThrottled {
                cabinetCode?.let { mPresenter.scanCabinetCancel(it) }
            }
        }
    }

    override fun onChangeSuccess() {
        finish()
    }

    override fun layout(): Int {
        return R.layout.activity_change_sure
    }

    override fun createPresenter(): ChangeSurePresenterImpl = ChangeSurePresenterImpl(this, this)

    override fun create(savedInstanceState: Bundle?) {
        showTitle(true, middleText = R.string.change_sure_title)
        // Injection has to run before any handler reads cabinetCode.
        ARouter.getInstance().inject(this)
        mPresenter.getBatteryInfo()
        // If getBatteryInfo already delivered batteries, selectedNumber is no longer "0", and this
        // skips overwriting those handlers.
        if (selectedNumber == "0") {
            findViewById<ImageView>(R.id.changeSureOneBg).setOnClickThrottled {
                showDialog()
            }
            findViewById<ImageView>(R.id.changeSureTwoBg).setOnClickThrottled {
                showDialog()
            }
            findViewById<MyTextView>(R.id.changeSureOpen).setOnClickThrottled {
                showDialog()
            }
            findViewById<MyTextView>(R.id.changeSureCancel).setOnClickThrottled {
                showDialog()
            }
        }
    }

    /**
     * The dialog's onFinish closes the activity, so without a battery every control leads out of
     * this screen.
     */
    private fun showDialog() {
        val dialogListener = object: DialogListener {
            override fun onFinish() {
                super.onFinish()
                finish()
            }
        }
        DialogFactory.showMiddleButtonDialog(
            this,
            dialogListener,
            getString(R.string.change_sure_no_battery)
        ).show()
    }

    /**
     * The chosen option gets bg_select_number with color_b5 text and the other gets
     * bg_un_select_number with white text; any other value only updates selectedNumber.
     */
    private fun numberSelect(num: String) {
        selectedNumber = num
        when (num) {
            "1" -> {
                findViewById<ImageView>(R.id.changeSureOneBg).setBackgroundResource(R.mipmap.bg_select_number)
                findViewById<MyTextView>(R.id.changeSureOne).setTextColor(ContextCompat.getColor(this, R.color.color_b5))
                findViewById<MyTextView>(R.id.changeSureOneUnit).setTextColor(ContextCompat.getColor(this, R.color.color_b5))
                findViewById<ImageView>(R.id.changeSureTwoBg).setBackgroundResource(R.mipmap.bg_un_select_number)
                findViewById<MyTextView>(R.id.changeSureTwo).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<MyTextView>(R.id.changeSureTwoUnit).setTextColor(ContextCompat.getColor(this, R.color.white))
            }
            "2" -> {
                findViewById<ImageView>(R.id.changeSureOneBg).setBackgroundResource(R.mipmap.bg_un_select_number)
                findViewById<MyTextView>(R.id.changeSureOne).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<MyTextView>(R.id.changeSureOneUnit).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<ImageView>(R.id.changeSureTwoBg).setBackgroundResource(R.mipmap.bg_select_number)
                findViewById<MyTextView>(R.id.changeSureTwo).setTextColor(ContextCompat.getColor(this, R.color.color_b5))
                findViewById<MyTextView>(R.id.changeSureTwoUnit).setTextColor(ContextCompat.getColor(this, R.color.color_b5))
            }
        }
    }

    /**
     * Left empty, so a language change does not refresh this screen's text.
     */
    override fun changeLanguage() {

    }
}
