/*
 * Shows a password-reset screen where the user picks a country code, requests a text-message code
 * for a phone number and sets a new password. The phone is sent to the presenter as
 * "countryCode|number" both when requesting the code and when submitting the reset. A 180-second
 * resend countdown is keyed to a start time saved under "codeTime", so onResume can pick up a
 * countdown already running. The presenter reports back through onCodeSent, which shows its
 * message, and onForgetPwdSuccess, which closes the screen.
 */
package com.solsalio.user.ui

import android.graphics.Paint
import android.os.Bundle
import com.solsalio.base.ITimeOutListener
import app.common.enableWhen
import app.common.setOnClickThrottled
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.bean.event.PhoneCodeEvent
import com.solsalio.base.bean.user.ForgetPwdParam
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.base.widget.MyEditText
import com.solsalio.base.widget.MyTextView
import com.solsalio.user.R
import user.ui.contract.ForgetPwdContract
import app.user.presenter.ForgetPwdPresenterImpl
import kotlinx.android.synthetic.main.activity_forget_pwd.*

@Route(path = "/user/register")
class ForgetPwdActivity : BaseMvpActivity<ForgetPwdPresenterImpl>(), ForgetPwdContract.IForgetPwdView {
    override fun layout(): Int = R.layout.activity_forget_pwd

    override fun titleRightClick() {
        super.titleRightClick()
        ARouter.getInstance().build("/app/language").navigation()
    }

    override fun create(savedInstanceState: Bundle?) {
        // Falls back to "+86" when nothing is stored.
        val countryCode = spUtils.getString("phoneVerCode", "+86")
        // A stored but blank value also falls back to "+86".
        forgetPwdMobileCode.text = if (countryCode.isNullOrBlank()) "+86" else countryCode

        showTitle(showBack = true, rightText = R.string.change_language, rightTextColor = R.color.white, bgColor = R.color.transparent)


        // Requesting a code needs a non-blank phone and no countdown job still active, so the
        // button cannot resend mid-countdown.
        forgetPwdGetCode.enableWhen(forgetPwdPhone) {
            forgetPwdPhone.text.isNotBlank() && (timeJobs == null || !timeJobs!!.isActive)
        }

        // Each of the four inputs is registered so that editing any of them re-checks that all
        // four are filled.
        forgetPwd.enableWhen(forgetPwdPhone) { isBtnEnable() }
        forgetPwd.enableWhen(forgetPwdVerCode) { isBtnEnable() }
        forgetPwd.enableWhen(forgetPwdOne) { isBtnEnable() }
        forgetPwd.enableWhen(forgetPwdTwo) { isBtnEnable() }

        forgetPwdGetCode.setOnClickThrottled {
            // For example, code "+86" and phone "12345" are sent as "+86|12345".
            mPresenter.getCode("${forgetPwdMobileCode.text}|${forgetPwdPhone.text.toString()}")
            val time = System.currentTimeMillis()
            // Saving the start time lets onResume continue the same countdown after the user
            // leaves and returns.
            spUtils.put("codeTime", time)
            timer(time)
        }
        forgetPwdCodeBtn.setOnClickThrottled {
            ARouter.getInstance().build("/app/phoneCode").navigation()
        }
        forgetPwdLogin.run {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickThrottled {
                finish()
            }
        }

        forgetPwd.setOnClickThrottled {
            val pwd = forgetPwdOne.text.toString()
            val pwdNew = forgetPwdTwo.text.toString()
            // Both password fields must match before anything is sent.
            if (pwd != pwdNew) {
                showToast(getString(R.string.string_update_pwd_error))
                return@setOnClickThrottled
            }
            mPresenter.forgetPwd(
                ForgetPwdParam(
                    "${forgetPwdMobileCode.text}|${forgetPwdPhone.text}",
                    forgetPwdVerCode.text.toString(),
                    pwd
                )
            )
        }

    }

    private fun isBtnEnable(): Boolean {
        return !forgetPwdPhone.text.isNullOrBlank() &&
                !forgetPwdVerCode.text.isNullOrBlank() &&
                !forgetPwdOne.text.isNullOrBlank() &&
                !forgetPwdTwo.text.isNullOrBlank()
    }

    override fun onCodeSent(msg: String) {
        showToast(msg)
    }

    override fun onForgetPwdSuccess() {
        finish()
    }

    override fun onResume() {
        super.onResume()

        // Restarts the countdown from the saved start, so returning 60 seconds after sending
        // leaves 120 seconds.
        timer(spUtils.getLong("codeTime"))
    }

    // Counts the resend button down for 180 seconds from the given start time
    private fun timer(startTime: Long) {
        // The end time is the start plus 180000 ms.
        timeJob(startTime, startTime + 180000, object : ITimeOutListener {
            override fun onTick(
                total: Int,
                elapsed: Int
            ) {
                // Shows the seconds left, total minus elapsed.
                forgetPwdGetCode.text =
                    this@ForgetPwdActivity.getString(R.string.login_send, total - elapsed)
            }

            override fun onFinish(
                view: MyTextView?,
                editText: MyEditText?
            ) {
                super.onFinish(view, editText)
                // Clearing the saved start stops later resumes from restarting a finished
                // countdown.
                spUtils.remove("codeTime")

                forgetPwdGetCode.text =
                    this@ForgetPwdActivity.getString(R.string.get_ver_code)
            }
        }, forgetPwdGetCode, forgetPwdPhone)
    }

    override fun changeLanguage() {
    }

    override fun rxBusEvent(any: Any) {
        when (any) {
            is PhoneCodeEvent -> {
                // The event's message replaces the country prefix used by both the code request
                // and the reset.
                forgetPwdMobileCode.text = any.message
            }
        }
    }

    override fun createPresenter(): ForgetPwdPresenterImpl = ForgetPwdPresenterImpl(this, this)
}
