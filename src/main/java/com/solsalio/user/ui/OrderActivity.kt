/*
 * Order list with four tabs, built as radio buttons above a ViewPager of OrderFragment pages, one
 * page for each of the status values ALL, WAIT_PAYMENT, ALREADY_PAYMENT and OVER_TIME_CLOSED. The
 * radio group and the pager keep each other in step: a button's id equals its page index, checking
 * a button moves the pager, and selecting a page checks the matching button.
 */
package com.solsalio.user.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.solsalio.base.bean.event.PayEvent
import app.ui.rx.RxBus
import com.solsalio.base.ui.BaseActivity
import com.solsalio.user.R
import user.ui.adapter.FragmentListPagerAdapter
import kotlinx.android.synthetic.main.activity_order.*

/**
 * 订单
 */
@Route(path = "/user/order")
class OrderActivity : BaseActivity() {

    // The position in this list is the page index, so its order must match tabList and the 0..3
    // range in initTab.
    private val orderFragment = mutableListOf(
            OrderFragment.fromValue("ALL"),
            OrderFragment.fromValue("WAIT_PAYMENT"),
            OrderFragment.fromValue("ALREADY_PAYMENT"),
            OrderFragment.fromValue("OVER_TIME_CLOSED"))

    private val tabList = mutableListOf<String>()

    override fun layout(): Int = R.layout.activity_order

    override fun createBase(savedInstanceState: Bundle?) {
        showTitle(true, false, false, false,
                false, false, R.string.string_my_order, null, 0, 0, 0, 0)
        // The titles must be added before initTab runs, because that method reads tabList by
        // index.
        tabList.addAll(mutableListOf(
                getString(R.string.string_all),
                getString(R.string.string_wait_pay),
                getString(R.string.string_complete),
                getString(R.string.pay_strings_status_cancel)
        ))
        initTab()
        initViewPage()
    }

    @SuppressLint("InflateParams")
    private fun initTab() {
        // The four-tab count is fixed here, so adding a status means changing this range, tabList
        // and orderFragment together.
        for (i in 0..3) {
            val itemRb = LayoutInflater.from(this).inflate(R.layout.item_rb_title, null) as RadioButton
            // Using the index as the view id lets the checked-change listener use checkedId
            // directly as the page; tapping the third button gives id 2 and shows page 2.
            itemRb.id = i
            itemRb.text = tabList[i]
            val lp = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(resources.getDimension(R.dimen.dp_14).toInt(), 0, 0, 0)
            orderRG.addView(itemRb, lp)
        }
        orderRG.setOnCheckedChangeListener { _, checkedId ->
            orderViewPager.currentItem = checkedId
        }
    }

    private fun initViewPage() {
        orderViewPager.adapter = FragmentListPagerAdapter(supportFragmentManager, orderFragment)
        orderViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                (orderRG.getChildAt(position) as RadioButton).isChecked = true
            }
        })
        // This runs after the adapter is set, so the listener can move the pager to page 0 and the
        // first tab appears checked.
        orderRG.check(0)
    }

    override fun onResume() {
        super.onResume()
        // A new PayEvent is posted on RxBus each time this screen returns to the foreground.
        RxBus.rxBus.send(PayEvent())
    }

    override fun changeLanguage() {
    }

}
