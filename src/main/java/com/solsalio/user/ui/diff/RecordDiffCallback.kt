/*
 * Compares Record items for list diffing. Both checks always return false, so every entry counts
 * as a different item.
 */
package com.solsalio.user.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.user.Record

class RecordDiffCallback : DiffUtil.ItemCallback<Record>() {
    override fun areItemsTheSame(oldItem: Record, newItem: Record): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: Record, newItem: Record): Boolean {
        return false
    }
}
