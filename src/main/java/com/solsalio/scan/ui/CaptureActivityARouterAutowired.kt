package com.solsalio.scan.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CaptureActivity$$ARouter$$Autowired` : ISyringe {
    var  serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as CaptureActivity

        // This fills scanType from the "scanType" extra. create() reads the same extra again.
        activity.scanType = activity.intent.getStringExtra("scanType")
    }
}
