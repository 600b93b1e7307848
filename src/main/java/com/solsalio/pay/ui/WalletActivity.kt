/*
 * Shows the wallet balance and a paged list of wallet records with pull-to-refresh and load-more,
 * and opens the recharge and card screens. pageIndex drives both the requests and how
 * showWalletDetail merges the results: page 1 replaces the contents of list, and higher pages
 * append to it. The balance is first read from UserProvider and later replaced by showWealth. A
 * WealthEvent on the bus reloads both the balance and the first page of history.
 */
package com.solsalio.pay.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.solsalio.base.bean.event.WealthEvent
import com.solsalio.base.bean.pay.CurrentSize
import com.solsalio.base.bean.pay.Record
import com.solsalio.base.bean.pay.WalletDetail
import com.solsalio.base.bean.user.Wealth
import com.solsalio.base.ui.BaseMvpActivity
import app.ui.recycler.EndlessScrollListener
import app.common.setOnClickThrottled
import com.solsalio.pay.R
import com.solsalio.pay.ui.adapter.WalletDetailAdapter
import app.pay.contract.WalletContract
import app.pay.presenter.WalletPresenterImpl
import provider.UserProvider
import kotlinx.android.synthetic.main.activity_wallet.*
import org.jetbrains.anko.startActivity

@Route(path = "/pay/wallet")
class WalletActivity : BaseMvpActivity<WalletPresenterImpl>(), WalletContract.IWalletView {

    private var adapter: WalletDetailAdapter? = null

    /**
     * Collects every loaded page; the same instance is handed to the adapter each time, which is
     * why a full notifyDataSetChanged follows submitList.
     */
    private val list = mutableListOf<Record>()

    /**
     * 1-based number of the last requested page; load-more uses it to work out the item count a
     * full set of pages would give.
     */
    var pageIndex = 1


    override fun layout(): Int {
        return R.layout.activity_wallet
    }

    override fun createPresenter(): WalletPresenterImpl {
        return WalletPresenterImpl(this, this)
    }

    override fun changeLanguage() {

    }

    override fun create(savedInstanceState: Bundle?) {
        showTitle(
            true,
            false,
            false,
            false,
            false,
            false,
            R.string.user_my_wallet
        )

        walletRecharge.setOnClickThrottled {
            startActivity<RechargeActivity>()
        }
        // Shows a cached balance at once, if one exists; showWealth overwrites it after a fresh
        // fetch.
        UserProvider.getWealth()?.apply {
            walletBalance.text = walletMoney.toString()
        }

        adapter = WalletDetailAdapter()
        walletRcy.adapter = adapter
        walletRcy.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)


        //查询钱包历史记录
        mPresenter.walletDetail(CurrentSize(pageIndex))

        walletSwipe.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to page 1 makes showWalletDetail replace the list instead of appending.
                pageIndex = 1
                mPresenter.walletDetail(CurrentSize(pageIndex))
            }
        })


        walletRcy.addOnScrollListener(object : EndlessScrollListener() {
            override fun onLoadMore() {
                // only a completely filled page (10 items each) can have a next page
                val count = adapter?.itemCount
                // Example: on page 2 the adapter must hold 20 items; 17 means the last page came
                // back short, so no further request is sent.
                if (count == null || count != pageIndex * 10) {
                    showToast(getString(R.string.string_rcy_no_data))
                    return
                }
                // Raised before the request, so showWalletDetail sees a value above 1 and appends
                // instead of replacing.
                pageIndex += 1
                mPresenter.walletDetail(CurrentSize(pageIndex))
            }
        })
    }

    override fun titleRightClick() {
        super.titleRightClick()
        // The title's right button opens BlankCardActivity after the base handling.
        startActivity<BlankCardActivity>()
    }

    override fun showWalletDetail(walletDetail: WalletDetail) {
        // A response with null records leaves the list unchanged, even on refresh.
        walletDetail.records?.apply {
            if (pageIndex == 1) {
                list.clear()
            } else {
                // Each appended page shows a toast before the items are added.
                showToast(getString(R.string.string_rcy_add_data))
            }
            list.addAll(this)
            adapter?.submitList(list)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun showWealth(wealth: Wealth) {
        walletBalance.text = wealth.walletMoney.toString()
    }

    override fun rxBusEvent(any: Any) {
        when (any) {
            is WealthEvent -> {
                // A wealth change refreshes both the balance and the history, from page 1.
                mPresenter.getWealthInfo()
                pageIndex = 1
                mPresenter.walletDetail(CurrentSize())
            }
        }
    }

    override fun stopRefreshing() {
        // Null-aware call, so stopping after the view is gone does nothing.
        walletSwipe?.isRefreshing = false
    }
}
