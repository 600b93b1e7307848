/*
 * Login screen that restores the saved dialing prefix and phone number, keeps the login button
 * enabled only while both phone and password are filled, and passes the prefixed phone and the
 * password to LoginPresenterImpl. The presenter answers through onLoginSuccess, which stores the
 * token and username and moves on to the main map, or through onCodeSent, which only shows a
 * toast.
 */
package com.solsalio.user.ui

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.bean.event.PhoneCodeEvent
import com.solsalio.base.bean.user.UserInfo
import app.common.enableWhen
import app.common.setOnClickThrottled
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.common.StompUtil
import com.solsalio.user.R
import user.ui.contract.LoginContract
import app.user.presenter.LoginPresenterImpl
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity
import provider.UserProvider

/**
 * 登录
 */
@Route(path = "/user/login")
class LoginActivity : BaseMvpActivity<LoginPresenterImpl>(), LoginContract.ILoginView {

    override fun onCodeSent(msg: String) {
        showToast(msg)
    }

    override fun layout(): Int = R.layout.activity_login

    override fun create(savedInstanceState: Bundle?) {
        // Stomp and user-provider state are cleared each time this screen is created, so nothing
        // from an earlier session carries over into a new login.
        StompUtil.clear()
        UserProvider.clear()

        // A stored blank value falls back to "+86" as well, because the default only covers a
        // missing key.
        val lastestPhoneCode = spUtils.getString("phoneVerCode", "+86")
        mobileCode.text = if (lastestPhoneCode.isNullOrBlank()) "+86" else lastestPhoneCode

        val username = spUtils.getString("username", null)
        username?.let {
            phone.setText(it)
        }

        showTitle(false, false, false, false, false, false, 0, null,
                R.string.change_language, R.color.white, R.color.transparent, 0, 0, 0)

        // Both fields use the same check, so editing either one re-evaluates whether phone and
        // password are both non-blank.
        login.enableWhen(phone) { isBtnEnable() }
        login.enableWhen(loginPwd) { isBtnEnable() }
        // 登录
        login.setOnClickThrottled {
            // The presenter gets prefix and number joined by a pipe; for example, "+86" and
            // "5551234" become "+86|5551234".
            mPresenter.login(mobileCode.text.toString() + "|" + phone.text.toString(),
                    loginPwd.text.toString())
        }
        loginPhoneCodeBtn.setOnClickThrottled {
            ARouter.getInstance().build("/app/phoneCode").navigation()
        }
        // 注册
        loginRegister.setOnClickThrottled {
            startActivity<RegisterActivity>()
        }
        // 忘记密码
        loginForgetPwd.setOnClickThrottled {
            startActivity<ForgetPwdActivity>()
        }
    }

    override fun onResume() {
        super.onResume()
        // The stored token is removed every time this screen comes to the foreground, not only on
        // first launch.
        spUtils.remove("token")
    }

    override fun createPresenter(): LoginPresenterImpl {
        return LoginPresenterImpl(this, this);
    }

    override fun titleRightClick() {
        super.titleRightClick()
        ARouter.getInstance().build("/app/language").navigation()
    }

    override fun rxBusEvent(any: Any) {
        // Only PhoneCodeEvent is handled; its message replaces the shown dialing prefix, and every
        // other event type is ignored.
        if (any is PhoneCodeEvent) {
            mobileCode.text = any.message
        }
    }

    override fun changeLanguage() {
    }

    /**
     * 登录成功
     */
    override fun onLoginSuccess(userInfo: UserInfo) {
        spUtils.remove("codeTime")
        spUtils.put("token", userInfo.token);
        // The username saved here is the phone field alone, without the prefix, which matches how
        // create fills the phone field later.
        spUtils.put("username", phone.text.toString())
        userInfo.customer?.let {
            UserProvider.setCustomer(it)
        }
        ARouter.getInstance().build("/map/mainMap").navigation()
        // Finishing removes the login screen, so going back from the main map does not return
        // here.
        finish()
    }

    private fun isBtnEnable(): Boolean {
        return phone.text.toString().isNotBlank()
                && loginPwd.text.toString().isNotBlank()
    }
}
