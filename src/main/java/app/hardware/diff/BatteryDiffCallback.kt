package app.hardware.diff

import a.v.a.i
import com.solsalio.base.bean.hardware.Battery

/**
 * Des: 电池列表的比较类
 */
class BatteryDiffCallback : i.d_2<Battery>() {
    /**
     * Both checks return false for every pair, so no two Battery items ever count as the same or
     * equal.
     */
    override fun a(oldItem: Battery, newItem: Battery): Boolean {
        return false
    }

    override fun b(oldItem: Battery, newItem: Battery): Boolean {
        return false
    }
}
