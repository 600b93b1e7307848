/*
 * Shows the message screen reached through its router path, inflating its layout and a title bar
 * with only the first showTitle flag set and the message title.
 */
package com.solsalio.message.ui

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.solsalio.base.ui.BaseActivity
import com.solsalio.message.R

@Route(path = "/message/msg")
class MsgActivity : BaseActivity() {

    override fun layout(): Int {
        return R.layout.activity_msg
    }

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(
            true,
            false,
            false, false, false, false,
            R.string.msg_title
        )
    }

    override fun changeLanguage() {

    }

}
