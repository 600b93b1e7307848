/*
 * Runs a three-step setup screen (identity verification, vehicle binding, battery rental), with
 * one button per step that is disabled once that step is done. On every resume the presenter
 * fetches verification status. showAuthInfo sets the first button and then asks for wealth info,
 * whose result sets the other two buttons and checks whether all three are finished. Later steps
 * read the earlier buttons' enabled state, so the buttons themselves hold the progress. Each scan
 * first asks for camera permission, then opens the capture screen with a scan type.
 */
package com.solsalio.power.ui

import android.Manifest
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.Authentication
import com.solsalio.base.bean.user.Wealth
import com.solsalio.base.ui.BaseMvpActivity
import app.common.setOnClickThrottled
import app.ui.recycler.dialog.DialogFactory
import app.ui.recycler.dialog.DialogListener
import app.network.rx.ResultObserver
import app.network.rx.SchedulerTransformer
import com.solsalio.power.R
import app.ui.contract.GuideContract
import power.ui.presenter.GuidePresenterImpl
import com.solsalio.scan.ui.CaptureActivity
import com.solsalio.user.ui.AuthActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_guide.*
import org.jetbrains.anko.startActivity

@Route(path = "/app/guide")
class GuideActivity : BaseMvpActivity<GuidePresenterImpl>(), GuideContract.IGuideView {

    /**
     * Holds the last status from showAuthInfo. The vehicle and battery click handlers read it so
     * that a pending verification gives a toast instead of a prompt.
     */
    private var authStatus: String? = "AUTH_DISABLED"

    override fun layout(): Int = R.layout.activity_guide

    override fun changeLanguage() {}

    override fun createPresenter(): GuidePresenterImpl = GuidePresenterImpl(this, this)

    override fun create(savedInstanceState: Bundle?) {
        showTitle(true, false, false, false, false, false, R.string.string_guide)
    }

    override fun onResume() {
        super.onResume()
        // Refetching on each resume means that coming back from AuthActivity or CaptureActivity
        // re-evaluates all three steps.
        mPresenter.getAuthInfo()
    }

    override fun showAuthInfo(authentication: Authentication) {
        authStatus = authentication.authStatus
        // Every branch requests wealth info afterwards, so the vehicle and battery handlers see an
        // up-to-date guideAuthBtn. Only "AUTH_ENABLED" disables the button; any other value, null
        // included, leaves it clickable.
        when (authStatus) {
            "AUTH_FAIL" -> {
                guideAuthBtn.isEnabled = true
                guideAuthBtn.text = getString(R.string.string_auth_no_pass)
                guideAuthBtn.setOnClickThrottled {
                    startActivity<AuthActivity>()
                }
                mPresenter.getWealthInfo()
            }
            "AUTH_ENABLED" -> {
                guideAuthBtn.isEnabled = false
                guideAuthBtn.text = getString(R.string.string_complete)
                mPresenter.getWealthInfo()
            }
            "AUTH_PROCESSING" -> {
                guideAuthBtn.isEnabled = true
                guideAuthBtn.text = getString(R.string.string_auth_wait)
                guideAuthBtn.setOnClickThrottled {
                    startActivity<AuthActivity>()
                }
                mPresenter.getWealthInfo()
            }
            else -> {
                guideAuthBtn.isEnabled = true
                guideAuthBtn.text = getString(R.string.guide_auth)
                guideAuthBtn.setOnClickThrottled {
                    startActivity<AuthActivity>()
                }
                mPresenter.getWealthInfo()
            }
        }
    }

    override fun showWealthInfo(wealth: Wealth) {
        wealth.run {
            // A null or blank vehicleCode counts as no vehicle bound yet.
            if (vehicleCode.isNullOrBlank()) {
                guideVehicleBtn.isEnabled = true
                guideVehicleBtn.text = getString(R.string.guide_bind)
                guideVehicleBtn.setOnClickThrottled {
                    when {
                        this@GuideActivity.authStatus == "AUTH_PROCESSING" -> showToast(getString(R.string.string_auth_waiting))
                        // An enabled auth button means verification is unfinished, so the user is
                        // sent to verify before binding.
                        guideAuthBtn.isEnabled -> showDialog("auth", getString(R.string.string_please_auth))
                        else -> startToCapture("vehicle")
                    }
                }
            } else {
                guideVehicleBtn.isEnabled = false
                guideVehicleBtn.text = getString(R.string.string_complete)
            }

            if (batteryCodes.isNullOrEmpty()) {
                guideBatteryBtn.isEnabled = true
                guideBatteryBtn.text = getString(R.string.guide_rent)
                guideBatteryBtn.setOnClickThrottled {
                    when {
                        this@GuideActivity.authStatus == "AUTH_PROCESSING" -> showToast(getString(R.string.string_auth_waiting))
                        guideAuthBtn.isEnabled -> showDialog("auth", getString(R.string.string_please_auth))
                        // Checks run in order: pending verification, then missing verification,
                        // then missing vehicle. For example, a verified user with no vehicle gets
                        // the bind prompt, whose action starts a vehicle scan.
                        guideVehicleBtn.isEnabled -> showDialog("vehicle", getString(R.string.string_please_bind_vehicle))
                        else -> startToCapture("battery")
                    }
                }
            } else {
                guideBatteryBtn.isEnabled = false
                guideBatteryBtn.text = getString(R.string.string_complete)
            }
        }
        // Runs only after all three buttons are set on this pass. Because onResume refetches, the
        // dialog can reappear on each resume once everything is complete.
        checkGuideComplete()
    }

    // Once every step is done, offer to scan a cabinet to change the battery.
    private fun checkGuideComplete() {
        // Disabled buttons are the completion signal, so this needs status "AUTH_ENABLED", a
        // non-blank vehicleCode and at least one battery code.
        if (!guideAuthBtn.isEnabled && !guideVehicleBtn.isEnabled && !guideBatteryBtn.isEnabled) {
            val listener = object : DialogListener {
                override fun onAction() {
                    startToCapture("cabinet")
                }

                override fun onBack() {
                    // Declining the cabinet scan closes the guide.
                    finish()
                }
            }
            DialogFactory.showTwoButtonDialog(this, listener, getString(R.string.string_start_scan_change_battery)).show()
        }
    }

    private fun showDialog(type: String, msg: String) {
        val listener = object : DialogListener {
            override fun onAction() {
                // Callers pass only "auth" or "vehicle"; any type other than "auth" starts a
                // vehicle scan.
                when (type) {
                    "auth" -> startActivity<AuthActivity>()
                    else -> startToCapture("vehicle")
                }
            }
        }
        DialogFactory.showTwoButtonDialog(this, listener, msg, icon = R.mipmap.icon_dialog_info).show()
    }

    private fun startToCapture(type: String) {
        RxPermissions(this).request(Manifest.permission.CAMERA)
            .compose(SchedulerTransformer())
            .subscribe(object : ResultObserver<Boolean>() {
                override fun onSuccess(data: Boolean) {
                    if (data) {
                        startActivity<CaptureActivity>("scanType" to type)
                        // Only the cabinet scan closes the guide. Vehicle and battery scans return
                        // here, where onResume refreshes progress.
                        if (type == "cabinet") {
                            finish()
                        }
                    } else {
                        // A refused permission opens nothing; the user stays on this screen.
                        showToast(getString(R.string.string_denied_camera_permission))
                    }
                }

                override fun onFailure(failData: FailData) {
                    showToast(getString(R.string.string_camera_permission_error))
                }
            })
    }
}
