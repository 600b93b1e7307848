/*
 * Settings screen that links to language selection, three agreement pages and logout. createBase
 * wires each button. The logout button asks the server to log out, and on success or an empty
 * reply loginOut clears the local session and opens the login screen. The footer shows text built
 * from the current year, read from the device calendar when the screen is created.
 */
package com.solsalio.power.ui

import android.os.Bundle
import android.widget.CompoundButton
import app.ui.rx.RxBus
import app.common.setFormattedText
import app.common.setOnClickThrottled
import app.network.rx.BaseDataObserver
import app.net.impl.UserApiService
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.bean.event.FinishEvent
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.ui.BaseActivity
import com.solsalio.power.R
import com.solsalio.user.ui.LoginActivity
import kotlinx.android.synthetic.main.activity_set.*
import org.jetbrains.anko.startActivity
import java.util.Calendar

@Route(path = "/app/set")
class SetActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {
    /**
     * Removes the stored token, posts a FinishEvent on the bus for its subscribers, then starts
     * LoginActivity. It is reached only from the logout callbacks below.
     */
    private fun loginOut() {
        spUtils.remove("token")
        RxBus.rxBus.send(FinishEvent())
        startActivity<LoginActivity>()
    }


    override fun layout(): Int {
        return R.layout.activity_set
    }


    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(
            true,
            middleText = R.string.set_string_set
        )
        //语言按钮
        languageBtn.setOnClickThrottled(){
            // Opens the route registered by LanguageActivity.
            ARouter.getInstance().build("/app/language").navigation()
        }
        //底部文字
        setFormattedText(
            Calendar.getInstance().get(Calendar.YEAR).toString(),
            bottomTv,
            R.string.set_text
        )
        //退出登录
        setLoginOut.setOnClickThrottled() {
            // Logout goes ahead locally when the logout call succeeds or returns empty data. Only
            // a failure keeps the user logged in and shows the server's message.
            UserApiService(this).logout().subscribe(object : BaseDataObserver<String>() {
                override fun onSuccess(t: String) {
                    loginOut()
                }

                override fun onNullData() {
                    // The base handling runs first, then the same local logout as a success.
                    super.onNullData()
                    loginOut()
                }

                override fun onFailure(failData: FailData) {
                    showToast(failData.message)
                }
            })
        }

        //用户协议
        pactBtn.setOnClickThrottled(){
            // Each agreement button opens WebActivity with the page address under "webUrl" and a
            // type tag under "webUrlType". The three buttons differ only in these two values.
            startActivity<WebActivity>(
            "webUrl" to "https://terms.example/static/exchange-service-agreement.html?lang=",
            "webUrlType" to "WEB_USER")
        }
        //充提规则
        rechargeBtn.setOnClickThrottled(){
            startActivity<WebActivity>(
                "webUrl" to "https://terms.example/static/recharge-protocol.html?lang=",
                "webUrlType" to "WEB_TOP_UP")
        }
        //保证金协议
        depositBtn.setOnClickThrottled(){
            startActivity<WebActivity>(
                "webUrl" to "https://terms.example/static/deposit-agreement.html?lang=",
                "webUrlType" to "WEB_DEPOSITS")
        }
    }

    /**
     * Language changes need no extra work on this screen.
     */
    override fun changeLanguage() {
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

    }
}
