package app.hardware.diff

import a.v.a.i
import com.solsalio.base.bean.hardware.CycHistory

/**
 * Des: CycHistory列表的比较类
 */
class CycHistoryDiffCallback : i.d_2<CycHistory>() {
    /**
     * Both checks return false for every pair, so no two CycHistory items ever count as the same
     * or equal.
     */
    override fun a(oldItem: CycHistory, newItem: CycHistory): Boolean {
        return false
    }

    override fun b(oldItem: CycHistory, newItem: CycHistory): Boolean {
        return false
    }
}
