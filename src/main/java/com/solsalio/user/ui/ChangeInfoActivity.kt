/*
 * Shows a paged list of change records fetched from UserApiService in a RecyclerView, with
 * pull-to-refresh and load-more on scroll. The shared pageIndex drives every request: refresh
 * resets it to 1, load-more raises it, and a failed later page lowers it again. loadRecords keeps
 * one growing list, clears it only when page 1 comes back, and hands the whole list to the adapter
 * each time.
 */
package com.solsalio.user.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.EndlessScrollListener
import app.net.impl.UserApiService
import app.network.rx.BaseDataObserver
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.bean.pay.CurrentSize
import com.solsalio.base.bean.user.ChangeInfoDetail
import com.solsalio.base.bean.user.Record
import com.solsalio.base.ui.BaseActivity
import com.solsalio.user.R
import user.ui.adapter.ChangeInfoDetailAdapter
import kotlinx.android.synthetic.main.activity_change_info.*

class ChangeInfoActivity : BaseActivity() {
    // Holds every loaded page in order; this same list object is what the adapter receives on each
    // reply.
    private val list: MutableList<Record> = mutableListOf()
    // 1-based page number sent in CurrentSize, also compared against 10 items per page to decide
    // whether more may exist.
    var pageIndex = 1

    var adapter: ChangeInfoDetailAdapter? = null

    override fun layout() = R.layout.activity_change_info

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(showBack = true, middleText = R.string.user_change_recording)
        adapter = ChangeInfoDetailAdapter()
        changeInfoRcy.adapter = adapter
        changeInfoRcy.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The first load runs at once with pageIndex 1.
        loadRecords()
        changeInfoSwipe.setOnRefreshListener {
            pageIndex = 1
            loadRecords()
        }
        changeInfoRcy.addOnScrollListener(object : EndlessScrollListener() {
            override fun onLoadMore() {
                // Only a full page of 10 items per loaded page means more may follow
                if (adapter?.itemCount == 10 * pageIndex) {
                    // With 2 pages loaded and 20 items, itemCount equals 10 * 2, so page 3 is
                    // requested; 15 items would not match, and the no-more-data toast shows
                    // instead.
                    pageIndex++
                    loadRecords()
                } else {
                    showToast(getString(R.string.string_rcy_no_data))
                }
            }
        })
    }

    override fun changeLanguage() = Unit

    private fun loadRecords() {
        UserApiService(this)
            .getChangeInfo(CurrentSize(pageIndex))
            .subscribe(object : BaseDataObserver<ChangeInfoDetail>() {
                override fun onSuccess(data: ChangeInfoDetail) {
                    // The refresh spinner stops on any reply, whether or not it holds records.
                    changeInfoSwipe?.isRefreshing = false
                    // A null records field leaves both the list and the adapter unchanged.
                    data.records?.let {
                        // Page 1 replaces the list, for the first load and for a refresh; later
                        // pages are appended after a toast.
                        if (pageIndex == 1) {
                            list.clear()
                        } else {
                            showToast(getString(R.string.string_rcy_add_data))
                        }
                        list.addAll(it)
                        adapter?.apply {
                            // The full accumulated list is handed over each time, followed by a
                            // full redraw.
                            submitList(list)
                            notifyDataSetChanged()
                        }
                    }
                }

                override fun onFailure(failData: FailData) {
                    changeInfoSwipe?.isRefreshing = false
                    // The page that failed is asked for again on the next scroll.
                    if (pageIndex > 1) pageIndex--
                    showToast(failData.message)
                }
            })
    }
}
