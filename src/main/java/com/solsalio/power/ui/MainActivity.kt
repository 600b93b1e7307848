/*
 * Registers the routed main screen, which only inflates its layout; its creation and
 * language-change hooks add nothing beyond the base activity.
 */
package com.solsalio.power.ui

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.solsalio.base.ui.BaseActivity
import com.solsalio.power.R

@Route(path = "/app/main")
class MainActivity : BaseActivity() {
    override fun layout(): Int {
        return R.layout.activity_main
    }

    override fun createBase(savedInstanceState: Bundle?) {
    }

    override fun changeLanguage() {
    }
}
