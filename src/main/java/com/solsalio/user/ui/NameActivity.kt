/*
 * Screen for editing the nickname: it shows the name passed in the "nickName" extra, and the
 * title's right button sends a trimmed, changed name to UserApiService, closing only when the
 * server confirms.
 */
package com.solsalio.user.ui

import android.os.Bundle
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.UserInfoParam
import com.solsalio.base.ui.BaseActivity
import app.net.impl.UserApiService
import app.network.rx.BaseDataObserver
import com.solsalio.user.R
import kotlinx.android.synthetic.main.activity_name.*

class NameActivity : BaseActivity() {

    // Holds the name received from the intent, or null when there was none, so that a save that
    // changes nothing is caught before any request.
    private var oldName: String? = null

    override fun layout(): Int = R.layout.activity_name

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(true, false, false, false,
                false, false, R.string.info_nick_name,
                null, R.string.name_save, 0, 0, 0)
        intent?.getStringExtra("nickName")?.let {
            oldName = it
            name.setText(it)
        }
    }

    override fun backClick() {
        finish()
    }

    override fun titleRightClick() {
        val nameStr = name.text.toString().trim()
        // For example, " Bob " trims to "Bob"; if oldName is "Bob", no request is sent and the
        // not-set toast is shown instead.
        if (nameStr.isNotBlank() && oldName != nameStr) {
            updateName(nameStr)
        } else {
            showToast(getString(R.string.string_name_set))
        }
    }

    private fun updateName(newName: String) {
        UserApiService(this).updateUserInfo(UserInfoParam(nickname = newName))
                .subscribe(object : BaseDataObserver<Boolean>() {
                    override fun onSuccess(data: Boolean) {
                        // A false result keeps the screen open with a failure toast, and a
                        // transport failure shows the server message; only true closes it.
                        if (data) {
                            finish()
                        } else {
                            showToast(getString(R.string.string_update_fail))
                        }
                    }

                    override fun onFailure(failData: FailData) {
                        showToast(failData.message)
                    }
                })
    }

    override fun changeLanguage() {
    }
}
