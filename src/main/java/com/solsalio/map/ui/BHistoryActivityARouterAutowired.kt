/*
 * Fills BHistoryActivity.batteryCode from the "batteryCode" string extra when ARouter injects the
 * activity; the field becomes null when the extra is absent, and a target of any other class fails
 * the cast.
 */
package com.solsalio.map.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name of the target class
class `BHistoryActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as BHistoryActivity
        activity.batteryCode = activity.intent.getStringExtra("batteryCode")
    }
}
