package map.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import com.solsalio.base.bean.map.CabinetBean
import app.common.setOnClickThrottled
import app.common.setTextOrFallback
import com.solsalio.base.widget.MyTextView
import com.solsalio.map.R
import map.ui.diff.CabinetDiffCallback

/**
 * Shows cabinets; the row whose check flag is set is highlighted.
 */
class CabinetAdapter : ListAdapter<CabinetBean, CabinetAdapter.ViewHolder>(CabinetDiffCallback()) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(cabinetBean: CabinetBean) {
            val labelText = cabinetBean.name
            // When name is null, the text is cleared, so a recycled row drops the earlier name.
            if (labelText != null) {
                labelText.setTextOrFallback(itemView.findViewById<MyTextView>(R.id.itemCabinet))
            } else {
                itemView.findViewById<MyTextView>(R.id.itemCabinet).text = ""
            }
            // Both branches set a background, so a recycled view does not keep the highlight from
            // an earlier item.
            if (cabinetBean.check){
                itemView.findViewById<MyTextView>(R.id.itemCabinet).setBackgroundResource(R.color.color_83)
            }else {
                itemView.findViewById<MyTextView>(R.id.itemCabinet).setBackgroundResource(R.color.transparent)
            }
        }
    }

    /**
     * Stays null until setListener is called; clicks before then do nothing.
     */
    private var itemClick: ItemClick<CabinetBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_cabinet, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * 事件监听
     */
    fun setListener(itemClick: ItemClick<CabinetBean>) {
        this.itemClick = itemClick
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)

        // Throttled click; the callback gets the row's position at click time and the item there,
        // as a row that moves is not bound again. A row on its way out has no position.
        holder.itemView.findViewById<MyTextView>(R.id.itemCabinet).setOnClickThrottled {
            val clicked = holder.adapterPosition
            if (clicked != RecyclerView.NO_POSITION) itemClick?.itemLease(clicked, getItem(clicked))
        }
    }
}
