/*
 * Lets the user enter a new email, checks it and sends it to UserApiService.updateUserInfo. The
 * button is tied to a non-blank trimmed input, and a click checks again for blank input and for
 * email format before any request. On a true reply the activity returns RESULT_OK with the address
 * in the "email" extra, which EmailActivity reads, and then finishes.
 */
package com.solsalio.user.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.common.enableWhen
import app.common.setOnClickThrottled
import com.solsalio.base.utilcode.StringUtils
import app.net.impl.UserApiService
import app.network.rx.BaseDataObserver
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.UserInfoParam
import com.solsalio.base.ui.BaseActivity
import com.solsalio.user.R
import kotlinx.android.synthetic.main.activity_email_bind.*

class EmailBindActivity : BaseActivity() {
    override fun layout() = R.layout.activity_email_bind

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(showBack = true, middleText = R.string.info_email)
        // Ties the button's enabled state to emailBtnCanClick for the newEmail field.
        emailBindBtn.enableWhen(newEmail) {
            emailBtnCanClick()
        }
        emailBindBtn.setOnClickThrottled {
            val email = newEmail.text.toString().trim()
            when {
                // Blank input is checked again at click time, apart from the enabled state.
                email.isBlank() -> {
                    showToast(getString(R.string.string_update_email_empty))
                }
                !StringUtils.isEmail(email) -> {
                    showToast(getString(R.string.string_update_email_error))
                }
                else -> {
                    updateEmail(email)
                }
            }
        }
    }

    override fun changeLanguage() = Unit

    override fun backClick() {
        finish()
    }

    private fun emailBtnCanClick() = newEmail.text.toString().trim().isNotBlank()

    private fun updateEmail(email: String) {
        UserApiService(this).updateUserInfo(UserInfoParam(email = email)).subscribe(object : BaseDataObserver<Boolean>() {
            override fun onSuccess(data: Boolean) {
                // A false reply shows a toast and keeps the screen open, so the user can try
                // again.
                if (data) {
                    val intent = Intent()
                    intent.putExtra("email", email)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    showToast(getString(R.string.string_update_fail))
                }
            }

            override fun onFailure(failData: FailData) {
                // A failed request shows its message and leaves the screen open.
                showToast(failData.message)
            }
        })
    }
}
