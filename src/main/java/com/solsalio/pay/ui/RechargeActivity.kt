/*
 * Lets the user pick a recharge package from a two-column grid or type a custom amount, keeps one
 * RechargeOrderParam in step with that choice, and submits it as an order. Package data arrives
 * through showRechargeHD, which preselects the first entry. From then on the item listener and the
 * amount watcher pass the selection back and forth through checkedPosition, where -1 means a typed
 * amount is in use. The send button rejects a zero amount, and a created order is serialised to
 * JSON and passed to the route "/app/wxPayEnter".
 */
package com.solsalio.pay.ui

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.bean.pay.CurrentSize
import com.solsalio.base.bean.pay.RechargeHD
import com.solsalio.base.bean.pay.RechargeOrder
import com.solsalio.base.bean.pay.RechargeOrderParam
import com.solsalio.base.bean.pay.RechargePackage
import com.solsalio.base.ui.BaseMvpActivity
import app.common.ItemClick
import app.ui.recycler.EmptyTextWatcher
import app.common.setOnClickThrottled
import com.solsalio.pay.R
import app.pay.adapter.RechargeAdapter
import app.pay.contract.RechargeContract
import app.pay.presenter.RechargePresenterImpl
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_recharge.*

class RechargeActivity : BaseMvpActivity<RechargePresenterImpl>(), RechargeContract.IRechargeView {

    private var adapter: RechargeAdapter? = null
    // Index of the checked package in the adapter's current list, or -1 while none is checked; it
    // is kept in step with the single item whose check flag is true.
    private var checkedPosition: Int = -1
    // Single request shared by the grid listener, the text watcher and the send button; money 0.0
    // marks no usable amount, and activityId is null for a typed amount.
    private var rechargeOrderParam = RechargeOrderParam()


    override fun layout(): Int {
        return R.layout.activity_recharge
    }

    override fun createPresenter(): RechargePresenterImpl {
        return RechargePresenterImpl(this, this)
    }

    override fun changeLanguage() {

    }

    override fun create(savedInstanceState: Bundle?) {
        showTitle(true, false, false, false, false, false, R.string.wallet_recharge)

        adapter = RechargeAdapter()
        rechargeRcy.adapter = adapter
        rechargeRcy.layoutManager = GridLayoutManager(this, 2)

        adapter?.setListener(object : ItemClick<RechargePackage> {
            override fun itemLease(position: Int, t: RechargePackage) {
                // Unchecks the old package before moving the mark so only one item shows as
                // checked; for example, moving from 0 to 3 clears item 0 and then checks item 3.
                if (checkedPosition != -1) {
                    adapter?.currentList?.get(checkedPosition)?.check = false
                    checkedPosition = position
                } else {
                    checkedPosition = position
                    // Leaving custom-amount mode: clearing the text fires the blank branch of the
                    // watcher, which reads checkedPosition set just above.
                    rechargePrice.setText(null)
                }
                // Check flags are changed in place on the existing items, so the full
                // notifyDataSetChanged below is what redraws both the old and new item.
                t.check = true

                // These repeat what the blank branch of the watcher already set when the text was
                // cleared, and also cover the case where no text change happened.
                rechargeOrderParam.money = t.money
                rechargeOrderParam.activityId = t.id

                adapter?.notifyDataSetChanged()
            }
        })


        rechargePrice.addTextChangedListener(object : EmptyTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isBlank()) {
                    rechargeOrderParam.money = 0.0
                    rechargeOrderParam.activityId = null

                    // with no typed amount, fall back to the selected (or first) package
                    adapter?.currentList?.apply {
                        // The bounds check guards against a position left from an earlier list;
                        // with an empty or null list the order keeps money 0.0, so the button
                        // shows the error toast.
                        if (!this.isNullOrEmpty() && checkedPosition < this.size) {
                            // Returning from a typed amount leaves -1 here, so the first package
                            // becomes the default choice.
                            if (checkedPosition == -1) {
                                checkedPosition = 0
                            }
                            this[checkedPosition]?.let {
                                it.check = true

                                rechargeOrderParam.money = it.money
                                rechargeOrderParam.activityId = it.id

                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                } else {
                    // Text that is no number yet, such as a lone ".", counts as no amount.
                    rechargeOrderParam.money = s.toString().toDoubleOrNull() ?: 0.0
                    // A typed amount is sent without a package id.
                    rechargeOrderParam.activityId = null

                    // a typed amount clears the package selection
                    adapter?.currentList?.apply {
                        // checkedPosition >= 0 skips the uncheck when no package is checked.
                        if (!this.isNullOrEmpty() && checkedPosition < this.size && checkedPosition >= 0) {
                            this[checkedPosition]?.let {
                                it.check = false
                                adapter?.notifyDataSetChanged()

                                // Reset only when an item was actually unchecked, so the next grid
                                // click takes the branch that clears the text field.
                                checkedPosition = -1
                            }
                        }
                    }
                }
            }
        })

        rechargeBtn.setOnClickThrottled {
            // Catches both an empty package list with no text and text that parses to nothing or
            // to 0.
            if (rechargeOrderParam.money == 0.0) {
                showToast(getString(R.string.recharge_money_error))
                return@setOnClickThrottled
            }

            mPresenter.createRechargeOrder(rechargeOrderParam)
        }

        mPresenter.queryRechargeHD(CurrentSize())
    }

    override fun showRechargeOrder(rechargeOrder: RechargeOrder) {
        // The order travels as a JSON string under the key rechargeInfo, so the receiving screen
        // must read it back with the same field names.
        ARouter.getInstance().build("/app/wxPayEnter")
            .withString("rechargeInfo", Gson().toJson(rechargeOrder)).navigation()
    }

    override fun showRechargeHD(rechargeHD: RechargeHD) {
        // Null records are skipped, but the index still counts them, so the default selection
        // applies only when the very first record is non-null.
        val list: MutableList<RechargePackage> = mutableListOf()
        rechargeHD.records?.apply {
            if (!isNullOrEmpty()) {
                forEachIndexed { index, recharge ->
                    recharge?.let {
                        // The first package starts checked and its money and id go straight into
                        // the order, so the button works without any tap.
                        if (index == 0) {
                            checkedPosition = index
                            rechargeOrderParam.money = it.money
                            rechargeOrderParam.activityId = it.id

                            list.add(
                                RechargePackage(it.id, it.money, it.giveMoney, true)
                            )
                        } else {
                            list.add(
                                RechargePackage(it.id, it.money, it.giveMoney, false)
                            )
                        }
                    }
                }
            }
        }
        adapter?.submitList(list)
    }
}
