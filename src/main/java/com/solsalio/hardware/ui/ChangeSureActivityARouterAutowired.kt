/*
 * Copies the "cabinetCode" string extra from the launching intent into a ChangeSureActivity, after
 * first looking up the SerializationService. The cast means the target must be that activity.
 */
package com.solsalio.hardware.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name of the target class
class `ChangeSureActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as ChangeSureActivity
        // getStringExtra gives null when the intent has no such extra.
        activity.cabinetCode =
            activity.intent.getStringExtra("cabinetCode")
    }
}
