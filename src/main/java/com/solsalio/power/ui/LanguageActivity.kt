/*
 * Shows a fixed list of three languages, lets the user pick one and, on confirm, broadcasts the
 * choice. createBase builds the list, checks the row whose code matches the stored "languageType"
 * value and wires row clicks to keep the picked item in language. titleRightClick, run by the
 * title's right button, then compares that pick with the stored value. Nothing is sent unless a
 * row was clicked first.
 */
package com.solsalio.power.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.ui.rx.RxBus
import app.power.ui.adapter.LanguageAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.solsalio.base.bean.app.Language
import com.solsalio.base.bean.event.LanguageEvent
import com.solsalio.base.ui.BaseActivity
import com.solsalio.power.R
import kotlinx.android.synthetic.main.activity_language.*

@Route(path = "/app/language")
class LanguageActivity : BaseActivity() {
    // Last row the user clicked; while it is still null, confirm does nothing.
    var language: Language? = null
    override fun layout(): Int {
        return R.layout.activity_language
    }

    override fun titleRightClick() {
        super.titleRightClick()
        if (language != null) {
            val preType = spUtils.getString("languageType")
            // Only a real change sends the event and closes the screen. Picking the code that is
            // already stored, say "en" again, leaves the screen open and sends nothing.
            if (preType != language!!.type) {
                //发送刷新
                RxBus.rxBus.send(
                    LanguageEvent(
                        message = language!!.type
                    )
                )
                finish()
            }
        }
    }

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(
            true,
            middleText = R.string.select_language,
            rightText = R.string.string_sure
        )
        val languageAdapter = LanguageAdapter()
        languageRcy.adapter = languageAdapter
        languageRcy.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val list = mutableListOf<Language>()
        list.add(Language("简体中文", "zh", false))
        list.add(Language("English", "en", false))
        list.add(Language("Indonesia", "in", false))

        //restore selected
        val preType = spUtils.getString("languageType")
        // If the stored value matches none of the three codes, no row starts checked.
        list.forEach {
            it.check = it.type == preType
        }
        languageAdapter.submitList(list)
        languageAdapter.setListener(object : ItemClick<Language> {
            override fun itemLease(position: Int, t: Language) {
                language = t
                // 数据更改
                languageAdapter.currentList.forEach {
                    // Items are changed in place, so the whole list is redrawn below. Codes are
                    // distinct, so only the clicked row ends up checked.
                    it.check = it.type == t.type
                }
                // 刷新数据
                languageAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun changeLanguage() {
    }
}
