/*
 * Copies four string extras (vehicleInfo, batteryInfo, packageInfo, hardwarePayType) into
 * SubmitOrderActivity's fields when ARouter injects it; an absent extra leaves its field null, and
 * a target of any other class fails the cast.
 */
package com.solsalio.pay.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name of the target class
class `SubmitOrderActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as SubmitOrderActivity
        activity.vehicleInfo = activity.intent.getStringExtra("vehicleInfo")
        activity.batteryInfo = activity.intent.getStringExtra("batteryInfo")
        activity.packageInfo = activity.intent.getStringExtra("packageInfo")
        activity.hardwarePayType = activity.intent.getStringExtra("hardwarePayType")
    }
}
