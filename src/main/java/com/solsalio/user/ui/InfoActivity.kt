package com.solsalio.user.ui

import android.os.Bundle
import app.common.setOnClickThrottled
import com.solsalio.base.ui.BaseActivity
import com.solsalio.user.R
import kotlinx.android.synthetic.main.activity_info.*
import org.jetbrains.anko.startActivity

class InfoActivity : BaseActivity() {

    override fun backClick() {
        finish()
    }

    override fun layout(): Int = R.layout.activity_info

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(showBack = true, middleText = R.string.info_user_info)
        // Without a stored username the field is left blank.
        spUtils.getString("username").let {
            infoMyPhone.text = it
        }
        // Throttled so rapid taps do not open several password screens.
        infoPwdBg.setOnClickThrottled {
            // The password is set anew with a text-message code.
            startActivity<ForgetPwdActivity>()
        }
    }

    override fun changeLanguage() {
    }
}
