/*
 * Shows cycling-history groups in a RecyclerView, each group as a title row plus one inflated
 * child row per History entry in a nested LinearLayout. The list is set through ListAdapter, which
 * compares items with CycHistoryDiffCallback. onCreateViewHolder inflates the group layout, and
 * bind then rebuilds the child rows from the group's history. A tap on a child row's background
 * goes to the listener given to setListener, along with that entry.
 */
package app.hardware.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.View.inflate
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.common.setFormattedText
import app.common.setOnClickThrottled
import app.common.setTextOrFallback
import app.hardware.diff.CycHistoryDiffCallback
import com.solsalio.base.bean.hardware.CycHistory
import com.solsalio.base.bean.hardware.History
import com.solsalio.hardware.R

class CycHistoryAdapter : ListAdapter<CycHistory, CycHistoryAdapter.ViewHolder>(CycHistoryDiffCallback()) {

    /**
     * Read when a row is tapped, not when it is bound, so a listener set after binding still gets
     * clicks; while null, taps do nothing.
     */
    private var itemClick: ItemClick<History>? = null

    fun setListener(itemClick: ItemClick<History>) {
        this.itemClick = itemClick
    }

    /**
     * Inner so the child-row click lambdas can reach the adapter's itemClick.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(cycHistory: CycHistory) {
            setTextOrFallback(cycHistory.title, itemView.findViewById(R.id.cycHistoryTitle))
            val layoutId = R.layout.item_cyc_history
            // A recycled holder still holds the rows of the group it showed before.
            itemView.findViewById<LinearLayout>(R.id.cycHistoryContent).removeAllViews()
            // A null or empty history leaves the content area empty; index is the entry's position
            // within this group, not the adapter position.
            cycHistory.history?.forEachIndexed { index, it ->
                val content = itemView.findViewById<LinearLayout>(R.id.cycHistoryContent)
                // This local shadows the holder's itemView, so inside apply every findViewById
                // searches the new child row.
                val itemView = addView(content, layoutId)
                itemView?.apply {
                    setOnClickThrottled(findViewById<View>(R.id.itemCycHistoryBg)) {
                        itemClick?.itemLease(index, it)
                    }

                    setTextOrFallback(it.time, findViewById(R.id.itemCycHistoryTitle))
                    setTextOrFallback(it.start, findViewById(R.id.itemCycHistoryStart))
                    setTextOrFallback(it.end, findViewById(R.id.itemCycHistoryEnd))

                    setFormattedText(it.distance, findViewById(R.id.itemDistance), R.string.string_km)
                    setTextOrFallback(it.cycling, findViewById(R.id.itemTime))
                    setFormattedText(it.speed, findViewById(R.id.itemSpeed), R.string.string_km_h)
                }
            }
        }

        /**
         * Inflating with a null root leaves the row with no layout params, so the MATCH_PARENT
         * params given to addView set its size; a zero id adds nothing and returns null, which
         * skips the apply block.
         */
        private fun addView(content: ViewGroup, layoutId :Int): View? {
            if (layoutId == 0) return null
            val itemView = inflate(content.context, layoutId, null)
            content.addView(itemView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            return itemView
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the holder's view itself; passing
        // parent still gives the root its layout params.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rcy_cyc_history, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
