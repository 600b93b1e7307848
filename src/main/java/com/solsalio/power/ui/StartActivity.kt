/*
 * Decides which screen opens first at launch. If a non-blank token is saved, it sends a login
 * request and then opens the map on success or the login screen on failure. If no token is saved,
 * it opens the login screen at once. Each branch finishes this activity after starting the next
 * one, so it never stays on the back stack.
 */
package com.solsalio.power.ui

import android.os.Bundle
import app.net.impl.UserApiService
import app.network.rx.BaseDataObserver
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.LoginParams
import com.solsalio.base.bean.user.UserInfo
import com.solsalio.base.ui.BaseActivity
import com.solsalio.map.ui.MainMapActivity
import com.solsalio.user.ui.LoginActivity
import org.jetbrains.anko.startActivity
import provider.UserProvider

class StartActivity : BaseActivity() {

    override fun layout(): Int {
        return 0
    }

    override fun changeLanguage() {}

    override fun createBase(savedInstanceState: Bundle?) {
        val token = spUtils.getString("token")
        if (token.isNotBlank()) {
            UserApiService(this).login(LoginParams()).subscribe(object : BaseDataObserver<UserInfo>() {
                override fun onSuccess(data: UserInfo) {
                    // Saves the returned token so later reads see the new value, and keeps the
                    // customer only when the response carries one.
                    spUtils.putString("token", data.token)
                    data.customer?.let { customer ->
                        UserProvider.setCustomer(customer)
                    }
                    startActivity<MainMapActivity>()
                    finish()
                }
                override fun onFailure(info: FailData) {
                    showToast(info.message)
                    startActivity<LoginActivity>()
                    finish()
                }
            })
        } else {
            startActivity<LoginActivity>()
            finish()
        }
    }

}
