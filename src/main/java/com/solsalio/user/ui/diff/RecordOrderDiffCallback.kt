/*
 * Compares RecordOrder items for list diffing. Both checks always return false, so DiffUtil treats
 * every row as removed and reinserted on each update.
 */
package com.solsalio.user.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.pay.RecordOrder

class RecordOrderDiffCallback : DiffUtil.ItemCallback<RecordOrder>() {
    override fun areItemsTheSame(oldItem: RecordOrder, newItem: RecordOrder): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: RecordOrder, newItem: RecordOrder): Boolean {
        return false
    }

}
