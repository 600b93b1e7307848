/*
 * Shows the user's current package above a list of combos. create draws the header from the cached
 * wealth, attaches the adapter and asks the presenter for combos using the stored city key. The
 * presenter answers through showComboList. A WealthEvent on the bus triggers getWealthInfo, whose
 * result comes back through showWealth and redraws the header. Tapping a combo serializes it to
 * JSON and routes to the order screen.
 */
package com.solsalio.pay.ui

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.common.setTextOrFallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.bean.event.WealthEvent
import com.solsalio.base.bean.pay.PackageInfo
import com.solsalio.base.bean.user.Wealth
import com.solsalio.base.ui.BaseMvpActivity
import com.solsalio.base.utilcode.TimeUtils
import com.solsalio.base.widget.MyTextView
import com.solsalio.pay.R
import app.pay.adapter.PackageInfoAdapter
import app.pay.contract.PackageContract
import app.pay.presenter.PackagePresenterImpl
import com.google.gson.Gson
import provider.UserProvider

@Route(path = "/pay/package")
class PackageActivity : BaseMvpActivity<PackagePresenterImpl>(), PackageContract.IPackageView {

    /**
     * Stays null until create assigns it, so a showComboList call before then drops the list
     * through the safe call.
     */
    private var adapter: PackageInfoAdapter? = null

    /**
     * Declared nested rather than inner, so it holds no reference to the activity. The target
     * screen receives the item as a JSON string under the packageInfo key.
     */
    class PackageClickListener : ItemClick<PackageInfo> {
        override fun itemLease(pos: Int, t: PackageInfo) {
            ARouter.getInstance().build("/pay/submitOrder")
                .withString("packageInfo", Gson().toJson(t)).navigation()
        }
    }

    override fun layout(): Int {
        return R.layout.activity_package
    }

    override fun create(savedInstanceState: Bundle?) {
        showTitle(
            true,
            false, false, false, false, false,
            R.string.user_my_package
        )

        refreshInfo(UserProvider.getWealth())

        adapter = PackageInfoAdapter()
        findViewById<RecyclerView>(R.id.packageRcy).let { rcy ->
            rcy.adapter = adapter
            rcy.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            adapter?.setListener(PackageClickListener())
        }

        // Uses "000000" when no city key has been stored.
        mPresenter.storeComboList(spUtils.getString("cityKey", "000000"))
    }

    override fun showWealth(wealth: Wealth) {
        refreshInfo(wealth)
    }

    override fun createPresenter(): PackagePresenterImpl {
        return PackagePresenterImpl(this, this)
    }

    override fun rxBusEvent(any: Any) {
        when (any) {
            is WealthEvent -> {
                mPresenter.getWealthInfo()
            }
        }
    }

    override fun showComboList(comboList: List<PackageInfo>) {
        adapter?.submitList(comboList)
    }

    override fun changeLanguage() {

    }

    private fun refreshInfo(wealth: Wealth?) {
        val combos = wealth?.combos
        // A null wealth, null combos or an empty list all get the no-package layout. Otherwise
        // only the first combo is shown.
        if (combos.isNullOrEmpty()) {
            addView(
                findViewById(R.id.packageLayout),
                R.layout.item_no_package
            )
        } else {
            addView(
                findViewById(R.id.packageLayout),
                R.layout.item_hava_package
            )?.let { view ->
                val myCombo = wealth?.combos?.get(0)
                setTextOrFallback(
                    myCombo?.comboName,
                    view.findViewById<MyTextView>(R.id.myPackageName)
                )

                // A comboNums of -1 selects the package_time string. Any other value is converted
                // to text and formatted into the package_times template.
                view.findViewById<MyTextView>(R.id.packageRemainNum).text =
                    if (myCombo?.comboNums == -1) getString(R.string.package_time) else getString(
                        R.string.package_times,
                        myCombo?.comboNums.toString()
                    )

                myCombo?.comboEndTime?.apply {
                    if (isBlank()) {
                        // apply is inline, so this returns from refreshInfo itself. A blank end
                        // time therefore leaves the remaining-time text and the expiring marker
                        // untouched.
                        return
                    }
                    setTextOrFallback(
                        myCombo.comboEndTime,
                        view.findViewById<MyTextView>(R.id.packageRemainTime)
                    )

                    // Mark the package as expiring when five days or fewer remain
                    if (TimeUtils.diffSeconds(
                            myCombo.comboEndTime,
                            System.currentTimeMillis(), 86400000
                        ) <= 5
                    ) {
                        // This only ever makes the marker visible. Nothing in this method hides it
                        // again.
                        view.findViewById<MyTextView>(R.id.packageExpiring)?.visibility =
                            View.VISIBLE
                    }
                }

            }


        }

    }
}
