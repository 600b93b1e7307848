package map.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.map.CabinetBean

class CabinetDiffCallback : DiffUtil.ItemCallback<CabinetBean>() {
    /**
     * A cabinet is identified by its code; its row is rebound when the name or check flag changes.
     */
    override fun areItemsTheSame(oldItem: CabinetBean, newItem: CabinetBean): Boolean {
        return oldItem.code == newItem.code
    }

    override fun areContentsTheSame(oldItem: CabinetBean, newItem: CabinetBean): Boolean {
        return oldItem.code == newItem.code && oldItem.name == newItem.name && oldItem.check == newItem.check
    }
}
