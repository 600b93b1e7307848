/*
 * Shows Battery items in a RecyclerView, and ListAdapter works out row changes through
 * BatteryDiffCallback. Each row shows the name, code and charge. Rows whose rentSaleType is
 * "LEASE" also show an end time and a lease button. Both click handlers report to the one
 * ItemClick set through setListener: the background image calls itemLease, and the lease button
 * calls itemClick. The handlers read the listener field when clicked, so setListener can be called
 * after rows are bound.
 */
package app.hardware.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.common.setFormattedText
import app.common.setOnClickThrottled
import app.common.setTextOrFallback
import com.solsalio.base.bean.hardware.Battery
import com.solsalio.base.widget.MyButton
import com.solsalio.base.widget.MyTextView
import com.solsalio.hardware.R
import app.hardware.diff.BatteryDiffCallback

internal class BatteryAdapter :
    ListAdapter<Battery, BatteryAdapter.ViewHolder>(BatteryDiffCallback()) {

    /**
     * Null until setListener is called. Until then the safe calls make clicks do nothing.
     */
    private var itemClick: ItemClick<Battery>? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.rcy_battery_info,
                parent,
                false
            )
        )

    fun setListener(itemClick: ItemClick<Battery>) {
        this.itemClick = itemClick
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val battery = getItem(position)
        holder.bind(battery)
        // The background click reads the row's position at click time and the item there, and
        // routes it to itemLease. A row on its way out has no position.
        holder.itemView.findViewById<ImageView>(R.id.batteryBg).setOnClickThrottled {
            val clicked = holder.adapterPosition
            if (clicked != RecyclerView.NO_POSITION) itemClick?.itemLease(clicked, getItem(clicked))
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(battery: Battery) {
            setTextOrFallback(battery.name, itemView.findViewById(R.id.batteryName))
            setTextOrFallback(battery.code, itemView.findViewById(R.id.batteryCode))
            // Views are recycled, so the else branch must hide both views again. Without it, a
            // non-lease row reusing a lease row's views would keep the time and button.
            if (battery.rentSaleType == "LEASE") {
                itemView.findViewById<MyTextView>(R.id.batteryTime).visibility = View.VISIBLE
                itemView.findViewById<MyButton>(R.id.batteryLease).visibility = View.VISIBLE
                setFormattedText(
                    battery.batteryEndTime,
                    itemView.findViewById(R.id.batteryTime),
                    R.string.string_end_time
                )
                // The handler is set again on each lease bind, so it holds the current battery. It
                // reads layoutPosition at click time.
                itemView.findViewById<MyButton>(R.id.batteryLease).setOnClickThrottled {
                    itemClick?.itemClick(layoutPosition, battery)
                }
            } else {
                itemView.findViewById<MyTextView>(R.id.batteryTime).visibility = View.GONE
                itemView.findViewById<MyButton>(R.id.batteryLease).visibility = View.GONE
            }
            // The charge is shown as the raw toString of electricity, with no unit or formatting.
            itemView.findViewById<MyTextView>(R.id.batteryEle).text =
                battery.electricity.toString()
        }
    }
}
