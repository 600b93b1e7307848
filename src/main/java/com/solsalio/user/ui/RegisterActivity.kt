/*
 * Registration screen that collects a country code, phone number, SMS code and a password typed
 * twice, then hands them to RegisterPresenterImpl. enableWhen ties each button's enabled state to
 * the fields it depends on. The code button starts a three-minute countdown. The send time is
 * saved under "codeTime" so that onResume can restart the countdown from it. Presenter callbacks
 * then show the send message or close the screen.
 */
package com.solsalio.user.ui

import android.graphics.Paint
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.ITimeOutListener
import app.common.enableWhen
import app.common.setOnClickThrottled
import com.solsalio.user.ui.presenter.RegisterPresenterImpl
import user.ui.contract.RegisterContract
import com.solsalio.base.bean.event.PhoneCodeEvent
import com.solsalio.base.bean.user.RegisterParams
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.base.widget.MyEditText
import com.solsalio.base.widget.MyTextView
import com.solsalio.user.R
import kotlinx.android.synthetic.main.activity_register.*

@Route(path = "/user/register")
class RegisterActivity : BaseMvpActivity<RegisterPresenterImpl>(), RegisterContract.IRegisterView {

    override fun layout(): Int {
        return R.layout.activity_register
    }

    override fun titleRightClick() {
        super.titleRightClick()
        ARouter.getInstance().build("/app/language").navigation()
    }

    override fun create(bundle: Bundle?) {
        // A stored value that is blank, not only missing, falls back to "+86" on the next line.
        val phoneVerCode = spUtils.getString("phoneVerCode", "+86")
        registerMobileCode.text = if (!phoneVerCode.isNullOrBlank()) phoneVerCode else "+86"

        showTitle(showBack = true, rightText = R.string.change_language, rightTextColor = R.color.white, bgColor = R.color.transparent)

        // The code button is only usable with a phone number and no countdown running
        enableWhen(registerGetCode, registerPhone){ if (registerPhone.text.toString().isBlank()) false else timeJobs?.isActive != true }

        // All four fields re-run the same predicate, so the register button is enabled only once
        // none of them is blank.
        enableWhen(register, registerPhone){isBtnEnable()}
        enableWhen(register, registerVerCode){isBtnEnable()}
        enableWhen(register, registerPwdOne){isBtnEnable()}
        enableWhen(register, registerPwdTwo){isBtnEnable()}

        setOnClickThrottled(registerGetCode){
            // Country code and number are sent as one "code|number" string, e.g.
            // "+86|13800000000". register uses the same form.
            mPresenter.getCode("${registerMobileCode.text}|${registerPhone.text.toString()}")
            val currentTimeMillis = System.currentTimeMillis()
            // The saved send time is what onResume feeds back into timer.
            spUtils.putLong("codeTime", currentTimeMillis)
            timer(currentTimeMillis)
        }

        setOnClickThrottled(registerCodeBtn){
            ARouter.getInstance().build("/app/phoneCode").navigation()
        }

        registerLogin.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        setOnClickThrottled(registerLogin){
            finish()
        }

        setOnClickThrottled(register){
            // Trimmed values are compared, so "abc " and "abc" count as a match.
            if (registerPwdOne.text.trim().toString() != registerPwdTwo.text.trim().toString()) {
                showToast(getString(R.string.string_update_pwd_error))
                return@setOnClickThrottled
            }
            mPresenter.register(RegisterParams("${registerMobileCode.text}|${registerPhone.text.toString()}", registerPwdOne.text.toString(), registerVerCode.text.toString()))
        }

        setOnClickThrottled(registerOYIKA){
            ARouter.getInstance().build("/app/web")
                .withString("webUrl", "https://service.example/static/exchange-service-agreement.html?lang=")
                .withString("webUrlType", "WEB_USER")
                .navigation()
        }
    }

    private fun isBtnEnable(): Boolean {
        return registerPhone.text.toString().isNotBlank() && registerVerCode.text.toString().isNotBlank()
                && registerPwdOne.text.toString().isNotBlank() && registerPwdTwo.text.toString().isNotBlank()
    }

    override fun changeLanguage() {
    }

    override fun onCodeSent(msg: String) {
        showToast(msg)
    }

    override fun onRegisterSuccess() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the countdown from the stored send time each time the screen resumes.
        timer(spUtils.getLong("codeTime"))
    }

    override fun createPresenter(): RegisterPresenterImpl {
        return RegisterPresenterImpl(this, this)
    }

    // Runs a three-minute countdown on the code button, starting at lastTime
    private fun timer(lastTime: Long){
        // The countdown ends 180000 ms after lastTime. For example, lastTime 1000 gives an end of
        // 181000.
        timeJob(lastTime,lastTime + 3 * 60 * 1000,object : ITimeOutListener {
            override fun onTick(total: Int, elapsed: Int) {
                // The label shows the remaining count, total minus elapsed.
                registerGetCode.text = getString(R.string.login_send, total-elapsed)
            }
            override fun onFinish(view: MyTextView?, editText: MyEditText?) {
                super.onFinish(view, editText)
                // Clears the stored send time once the countdown ends and puts back the default
                // button label.
                spUtils.remove("codeTime")
                registerGetCode.text = getString(R.string.get_ver_code)
            }
        }, registerGetCode, registerPhone)
    }

    override fun rxBusEvent(any: Any) {
        if (any is PhoneCodeEvent){
            // A PhoneCodeEvent's message replaces the country code prefix later joined into
            // getCode and register.
            registerMobileCode.text = any.message
        }
    }
}
