/*
 * Lists bank cards in a vertical RecyclerView inside an MVP activity. create sets the title, wires
 * an adapter whose item click toasts the card's name, then submits locally built sample cards. The
 * presenter is built with this activity for both constructor arguments, but create makes no call
 * on it.
 */
package com.solsalio.pay.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import com.solsalio.base.bean.pay.BlankCard
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.pay.R
import app.pay.adapter.BlankCardAdapter
import app.pay.contract.BlankCardContract
import app.pay.presenter.BlankCardPresenterImpl

class BlankCardActivity :
    BaseMvpActivity<BlankCardPresenterImpl>(), BlankCardContract.IBlankCardView {

    override fun layout(): Int {
        return R.layout.activity_blank_card
    }

    override fun create(savedInstanceState: Bundle?) {
        showTitle(
            true,
            false, false, false, false, false,
            R.string.blank_card_bind_card
        )

        val adapter = BlankCardAdapter()
        findViewById<RecyclerView>(R.id.blankCardRcy).let { rcy ->
            rcy.adapter = adapter
            rcy.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            adapter.setListener(object : ItemClick<BlankCard> {
                override fun itemLease(pos: Int, t: BlankCard) {
                    // A card with a null name produces no toast.
                    t.name?.let {
                        showToast(it)
                    }
                }
            })
        }

        // Fill the list with nine sample cards
        val list = mutableListOf<BlankCard>()
        // The range 0..8 is inclusive and the index is appended to the masked number, so the
        // entries end in 12340 through 12348.
        for (i in 0..8) {
            list.add(
                BlankCard(
                    "alsdkjflasdf",
                    "招商银行",
                    "信用卡",
                    "****1234$i"
                )
            )
        }
        // The adapter is attached before data arrives, so the list fills as soon as submitList runs.
        adapter.submitList(list)
    }

    override fun createPresenter(): BlankCardPresenterImpl {
        return BlankCardPresenterImpl(this, this)
    }

    override fun changeLanguage() {

    }
}
