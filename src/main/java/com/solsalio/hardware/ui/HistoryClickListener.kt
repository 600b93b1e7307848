/*
 * A plain item click does nothing; itemLease opens the "/map/historyMap" route when the item's
 * start is not null.
 */
package com.solsalio.hardware.ui

import app.common.ItemClick
import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.bean.hardware.History

class HistoryClickListener : ItemClick<History> {
    override fun itemClick(position: Int, t: History) {}

    override fun itemLease(position: Int, item: History) {
        if (item.start != null) {
            // The item itself is not passed to the route.
            ARouter.getInstance().build("/map/historyMap").navigation()
        }
    }
}
