/*
 * Offers two dialing codes, saves the one the user confirms and broadcasts it. createBase builds
 * the rows and checks the one matching the saved "phoneVerCode" value, which falls back to "+86"
 * when none is stored. Row clicks keep the picked item in phoneCode. titleRightClick then saves
 * and sends that code only when it differs from the saved one, and closes the screen.
 */
package com.solsalio.power.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.ui.rx.RxBus
import app.power.ui.adapter.PhoneCodeAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.solsalio.base.bean.app.PhoneCode
import com.solsalio.base.bean.event.PhoneCodeEvent
import com.solsalio.base.ui.BaseActivity
import com.solsalio.power.R
import kotlinx.android.synthetic.main.activity_phone_code.*

@Route(path = "/app/phoneCode")
class PhoneCodeActivity : BaseActivity() {
    // Set by a row click; while it is null, confirm does nothing.
    var phoneCode: PhoneCode? = null
    override fun layout(): Int {
        return R.layout.activity_phone_code
    }

    override fun titleRightClick() {
        super.titleRightClick()
        if (phoneCode != null) {
            val preCode = spUtils.getString("phoneVerCode", "+86")
            if (preCode != phoneCode!!.phoneCode) {
                // The new code is written first, so the next visit restores it as the checked row.
                spUtils.putString("phoneVerCode", phoneCode!!.phoneCode)
                //发送刷新
                RxBus.rxBus.send(
                    PhoneCodeEvent(
                        message = phoneCode!!.phoneCode
                    )
                )
                finish()
            }
        }
    }

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(
            true,
            middleText = R.string.string_select_country,
            rightText = R.string.string_sure
        )
        val phoneCodeAdapter = PhoneCodeAdapter()
        phoneCodeRcy.adapter = phoneCodeAdapter
        phoneCodeRcy.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val list = mutableListOf<PhoneCode>()
        list.add(PhoneCode(getString(R.string.string_country_china), "+86", false))
        list.add(PhoneCode(getString(R.string.string_country_ydnxy), "+62", false))

        //restore selected
        val preType = spUtils.getString("phoneVerCode", "+86")
        list.forEach {
            // Restore matches on the code. With nothing saved, the default "+86" checks the first
            // row.
            it.check = it.phoneCode == preType
        }
        phoneCodeAdapter.submitList(list)
        phoneCodeAdapter.setListener(object : ItemClick<PhoneCode> {
            override fun itemLease(position: Int, t: PhoneCode) {
                phoneCode = t
                // 数据更改
                phoneCodeAdapter.currentList.forEach {
                    // Click matching uses the display name rather than the code. Both rows differ
                    // in name and code, so only the clicked row ends up checked.
                    it.check = it.name == t.name
                }
                // 刷新数据
                phoneCodeAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun changeLanguage() {
    }
}
