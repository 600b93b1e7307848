/*
 * Shows an offline code and its error message, taken from the intent's "mark" and "outLineCodeMsg"
 * extras; a missing extra leaves that view's layout text unchanged.
 */
package com.solsalio.scan.ui

import android.os.Bundle
import com.solsalio.base.ui.BaseActivity
import com.solsalio.scan.R
import kotlinx.android.synthetic.main.activity_receipt.*

class ReceiptActivity : BaseActivity() {

    override fun layout() = R.layout.activity_receipt

    override fun createBase(savedInstanceState: Bundle?) {

        showTitle(
            showBack = true,
            middleText = R.string.string_offline_change
        )
        intent?.getStringExtra("mark")?.let {
            receiptCode.text = it
        }
        intent?.getStringExtra("outLineCodeMsg")?.let {
            errorMsg.text = it
        }
    }

    override fun changeLanguage() {
    }

}
