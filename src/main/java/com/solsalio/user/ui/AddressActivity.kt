/*
 * Lets the user edit their address, prefilled from the stored authentication record, and saves it
 * from the title's right button. A request is sent only when the trimmed entry is non-blank and
 * differs from the prefilled value; the server's boolean reply decides whether the screen closes
 * or shows a failure toast.
 */
package com.solsalio.user.ui

import android.os.Bundle
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.user.UserInfoParam
import com.solsalio.base.ui.BaseActivity
import app.net.impl.UserApiService
import app.network.rx.BaseDataObserver
import provider.UserProvider
import com.solsalio.user.R
import kotlinx.android.synthetic.main.activity_address.*

class AddressActivity : BaseActivity() {

    // Stays null when no authentication or address is stored, so any non-blank entry then counts
    // as a change.
    private var oldAddress: String? = null

    override fun layout() = R.layout.activity_address

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(
            showBack = true,
            middleText = R.string.info_address,
            rightText = R.string.name_save
        )

        UserProvider.getAuthentication()?.let {
            it.address?.let { address ->
                oldAddress = address
                addressInfo.setText(address)
            }
        }

    }

    override fun backClick() {
        finish()
    }

    override fun titleRightClick() {
        val address = addressInfo.text.toString().trim()
        // Example: prefilled "A St" and entry " A St " trims to "A St", so no request is sent and
        // the prompt toast shows.
        if (address.isNotBlank() && address != oldAddress) {
            updateAddress(address)
        } else showToast(getString(R.string.string_update_address))

    }

    override fun changeLanguage() {

    }

    private fun updateAddress(address: String) {
        UserApiService(this).updateUserInfo(UserInfoParam(address))
            .subscribe(object : BaseDataObserver<Boolean>() {
                override fun onSuccess(data: Boolean) {
                    if (data) {
                        finish()
                    } else showToast(getString(R.string.string_update_fail))
                }

                override fun onFailure(failData: FailData) {
                    showToast(failData.message)
                }
            })
    }
}
