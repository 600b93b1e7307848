/*
 * Supplies the item and content comparisons that DiffUtil uses when it updates a RecyclerView list
 * of Battery entries.
 */
package app.hardware.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.hardware.Battery

/**
 * Des: 电池列表的比较类
 */
class BatteryDiffCallback : DiffUtil.ItemCallback<Battery>() {
    override fun areItemsTheSame(oldItem: Battery, newItem: Battery): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: Battery, newItem: Battery): Boolean {
        return false
    }
}
