package map.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.map.CabinetBean

class CabinetDiffCallback : DiffUtil.ItemCallback<CabinetBean>() {
    /**
     * Identity and contents are both judged by the check flag alone; name is not compared.
     */
    override fun areItemsTheSame(oldItem: CabinetBean, newItem: CabinetBean): Boolean {
        return oldItem.check == newItem.check
    }

    override fun areContentsTheSame(oldItem: CabinetBean, newItem: CabinetBean): Boolean {
        return oldItem.check == newItem.check
    }
}
