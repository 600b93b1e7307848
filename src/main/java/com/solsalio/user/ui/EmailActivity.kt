/*
 * Shows the user's bound email, or an unbound label, and opens EmailBindActivity from the title's
 * right button to change it. The label is filled from UserProvider's stored authentication at
 * creation and replaced in onActivityResult by the address that EmailBindActivity returns under
 * the "email" extra.
 */
package com.solsalio.user.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import provider.UserProvider
import com.solsalio.base.ui.BaseActivity
import com.solsalio.user.R
import kotlinx.android.synthetic.main.activity_email.*
import org.jetbrains.anko.startActivityForResult

class EmailActivity : BaseActivity() {
    override fun layout() = R.layout.activity_email

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(showBack = true, middleText = R.string.info_email, rightText = R.string.info_update)
        // If no authentication is stored, the label keeps its layout text.
        UserProvider.getAuthentication()?.apply {
            userEmail.text = if (email.isNullOrBlank()) {
                getString(R.string.info_un_bind)
            } else {
                email
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 204: result of EmailBindActivity carrying the newly bound address
        if (resultCode == Activity.RESULT_OK && requestCode == 204) {
            data?.apply {
                val newEmail = getStringExtra("email")
                // A result without the extra leaves the current text in place.
                newEmail?.let {
                    userEmail.text = it
                }
            }
        }
    }

    override fun changeLanguage() = Unit

    override fun backClick() {
        finish()
    }

    override fun titleRightClick() {
        startActivityForResult<EmailBindActivity>(204)
    }
}
