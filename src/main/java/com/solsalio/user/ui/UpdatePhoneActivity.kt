/*
 * Phone-number change screen that enables its update button only when both the new number and the
 * code are filled in. The code button is enabled only while a new number is present. Its click
 * handlers currently do nothing.
 */
package com.solsalio.user.ui

import android.os.Bundle
import app.common.enableWhen
import app.common.setOnClickThrottled
import com.solsalio.base.ui.BaseActivity
import com.solsalio.user.R
import kotlinx.android.synthetic.main.activity_update_phone.*

class UpdatePhoneActivity : BaseActivity() {

    // True only when neither the new number nor the code field is blank.
    private fun updateBtnCanClick(): Boolean {
        return newPhone.text.toString().isNotBlank() && phoneCode
            .text.toString().isNotBlank()
    }

    override fun backClick() {
        finish()
    }

    override fun layout(): Int {
        return R.layout.activity_update_phone
    }

    override fun createBase(bundle: Bundle?) {
        showTitle(showBack = true, middleText = R.string.update_phone_title)

        // Both fields re-run the same predicate, so editing either one updates the button.
        enableWhen(updatePhoneBtn, newPhone){
            updateBtnCanClick()
        }

        enableWhen(updatePhoneBtn, phoneCode){
            updateBtnCanClick()
        }

        enableWhen(codeTime, newPhone){ !newPhone.text.toString().isBlank() }

        setOnClickThrottled(codeTime){}

        setOnClickThrottled(updatePhoneBtn){}
    }

    override fun changeLanguage() {
    }
}
