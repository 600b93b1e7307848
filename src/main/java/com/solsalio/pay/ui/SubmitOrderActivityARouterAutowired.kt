package com.solsalio.pay.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name of the target class
class `SubmitOrderActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SubmitOrderActivity
        substitute.vehicleInfo = substitute.intent.getStringExtra("vehicleInfo")
        substitute.batteryInfo = substitute.intent.getStringExtra("batteryInfo")
        substitute.packageInfo = substitute.intent.getStringExtra("packageInfo")
        substitute.hardwarePayType = substitute.intent.getStringExtra("hardwarePayType")
    }
}
