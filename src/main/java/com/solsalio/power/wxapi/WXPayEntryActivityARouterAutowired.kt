package com.solsalio.power.wxapi

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name of the target class
class `WXPayEntryActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as WXPayEntryActivity
        substitute.packagePayInfo = substitute.intent.getStringExtra("packagePayInfo")
        substitute.vehiclePayInfo = substitute.intent.getStringExtra("vehiclePayInfo")
        substitute.batteryPayInfo = substitute.intent.getStringExtra("batteryPayInfo")
        substitute.rechargeInfo = substitute.intent.getStringExtra("rechargeInfo")
    }
}
