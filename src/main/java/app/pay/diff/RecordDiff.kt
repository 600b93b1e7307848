/*
 * DiffUtil callback for payment records that treats every record in a new list as a new item.
 */
package app.pay.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.pay.Record

class RecordDiff : DiffUtil.ItemCallback<Record>() {

    override fun areItemsTheSame(oldItem: Record, newItem: Record): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: Record, newItem: Record): Boolean {
        return false
    }
}
