/*
 * Supplies the item and content comparisons that DiffUtil uses when it updates a RecyclerView list
 * of CycHistory records.
 */
package app.hardware.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.hardware.CycHistory

/**
 * Des: CycHistory列表的比较类
 */
class CycHistoryDiffCallback : DiffUtil.ItemCallback<CycHistory>() {
    override fun areItemsTheSame(oldItem: CycHistory, newItem: CycHistory): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: CycHistory, newItem: CycHistory): Boolean {
        return false
    }
}
