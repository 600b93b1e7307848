/*
 * Shows map search results as rows, each one line of text built from a PoiItem, and passes
 * throttled row taps to a listener set by setListener. Lists arrive through ListAdapter, which
 * diffs them with AdSearchDiffCallback, so every new list rebinds every row.
 */
package map.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import app.common.ItemClick
import app.common.setOnClickThrottled
import app.common.setTextOrFallback
import com.solsalio.base.widget.MyTextView
import com.solsalio.map.R
import map.ui.diff.AdSearchDiffCallback

class AdSearchAdapter : ListAdapter<PoiItem, AdSearchAdapter.ViewHolder>(AdSearchDiffCallback()) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(poiItem: PoiItem) {
            // Parts are joined with no separator, so "A", "B", "C", "D" gives "ABCD".
            val addressText = poiItem.provinceName +
                    poiItem.cityName +
                    poiItem.adName +
                    poiItem.title
            addressText.setTextOrFallback(itemView.findViewById<MyTextView>(R.id.adName))
        }
    }

    /**
     * Stays null until setListener runs, so taps before then do nothing.
     */
    private var itemClick: ItemClick<PoiItem>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The last argument is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_ad_search, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * 事件监听
     */
    fun setListener(itemClick: ItemClick<PoiItem>) {
        this.itemClick = itemClick
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)

        // Throttled click; the callback gets the row's position at click time and the item there,
        // as a row that moves is not bound again. A row on its way out has no position.
        holder.itemView.findViewById<ConstraintLayout>(R.id.adSearchBg).setOnClickThrottled {
            val clicked = holder.adapterPosition
            if (clicked != RecyclerView.NO_POSITION) itemClick?.itemLease(clicked, getItem(clicked))
        }
    }
}
