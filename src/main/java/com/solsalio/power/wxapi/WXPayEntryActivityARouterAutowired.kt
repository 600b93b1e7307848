/*
 * Copies the packagePayInfo, vehiclePayInfo, batteryPayInfo and rechargeInfo string extras into
 * WXPayEntryActivity when ARouter injects it. Each extra is read on its own, so any extra that is
 * absent comes through as null, and a target of any other class fails the cast.
 */
package com.solsalio.power.wxapi

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name of the target class
class `WXPayEntryActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as WXPayEntryActivity
        activity.packagePayInfo = activity.intent.getStringExtra("packagePayInfo")
        activity.vehiclePayInfo = activity.intent.getStringExtra("vehiclePayInfo")
        activity.batteryPayInfo = activity.intent.getStringExtra("batteryPayInfo")
        activity.rechargeInfo = activity.intent.getStringExtra("rechargeInfo")
    }
}
