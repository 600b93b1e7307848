/*
 * Initialises the shared Utils and ARouter once, when the application is created and before any
 * activity starts.
 */
package com.solsalio.power

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.utilcode.Utils

class PowerApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        ARouter.init(this)
    }
}
