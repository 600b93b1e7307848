/*
 * Shows wallet records in a RecyclerView, one row per record with a title, a signed amount and a
 * time. ListAdapter compares each submitted list with RecordDiff to decide which rows change.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder fills it through
 * ViewHolder.bind. It then attaches a click handler to the row background that passes the record
 * to the listener given to setListener. The listener field is read when a click happens, so
 * setListener may be called before or after lists are submitted.
 */
package com.solsalio.pay.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.common.setOnClickThrottled
import app.pay.diff.RecordDiff
import com.solsalio.base.bean.pay.Record
import com.solsalio.base.utilcode.Utils
import com.solsalio.base.widget.MyTextView
import com.solsalio.pay.R

class WalletDetailAdapter :
    ListAdapter<Record, WalletDetailAdapter.ViewHolder>(RecordDiff()) {

    /**
     * Stays null until setListener is called, and the safe call in onBindViewHolder makes clicks
     * do nothing until then. A second setListener call replaces the first listener for every row.
     */
    private var itemClick: ItemClick<Record>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.rcy_wallet, parent, false)
        return ViewHolder(view)
    }

    /**
     * Stores the listener in the one field that all rows' click handlers read.
     */
    fun setListener(itemClick: ItemClick<Record>) {
        this.itemClick = itemClick
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Fills the text and colors first, so the click handler set below belongs to a row that
        // already shows its record.
        holder.bind(getItem(position))
        // The row background is looked up again on every bind because the holder caches no views,
        // and the handler set here replaces the one from the row's previous item.
        val itemBg = holder.itemView.findViewById<ConstraintLayout>(R.id.rcyWalletBg)
        itemBg.setOnClickThrottled {
            // The lambda keeps the position passed to this bind and calls getItem with it again
            // when the click arrives, so the listener gets the record at that index in the list
            // current at click time.
            itemClick?.itemLease(position, getItem(position))
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Fills every field on each call, because a recycled holder still shows the previous
         * record's values until they are overwritten.
         */
        fun bind(record: Record) {
            // Only the amount's text color depends on the record type. Any type other than the two
            // handled here sets no color, so the view keeps whatever color it already had.
            when (record.type) {
                "WALLET_INCOME" -> {
                    val itemPrice = itemView.findViewById<MyTextView>(R.id.itemPrice)
                    itemPrice.setTextColor(
                        ContextCompat.getColor(
                            Utils.getApp(),
                            R.color.color_ff
                        )
                    )

                }
                "WALLET_PAY" -> {
                    val itemPrice = itemView.findViewById<MyTextView>(R.id.itemPrice)
                    itemPrice.setTextColor(
                        ContextCompat.getColor(
                            Utils.getApp(),
                            R.color.white
                        )
                    )
                }
            }
            // The event type picks both the title string and the amount's sign. For example, a
            // RECHARGE record whose money prints as 50 shows "+50", while a BUY_BATTERY record
            // with the same amount shows "-50".
            when (record.eventType) {
                "BUY_BATTERY" -> {
                    val itemTitle = itemView.findViewById<MyTextView>(R.id.itemTitle)
                    itemTitle.text = Utils.getApp().getString(R.string.rs_battery_buy_battery)
                    val itemPrice = itemView.findViewById<MyTextView>(R.id.itemPrice)
                    itemPrice.text = "-" + record.money
                }
                "BUY_VEHICLE" -> {
                    val itemTitle = itemView.findViewById<MyTextView>(R.id.itemTitle)
                    itemTitle.text = Utils.getApp().getString(R.string.rs_vehicle_buy_vehicle)
                    val itemPrice = itemView.findViewById<MyTextView>(R.id.itemPrice)
                    itemPrice.text = "-" + record.money
                }
                "LEASE_BATTERY" -> {
                    val itemTitle = itemView.findViewById<MyTextView>(R.id.itemTitle)
                    itemTitle.text = Utils.getApp().getString(R.string.rs_battery_lease_battery)
                    val itemPrice = itemView.findViewById<MyTextView>(R.id.itemPrice)
                    itemPrice.text = "-" + record.money
                }
                "LEASE_VEHICLE" -> {
                    val itemTitle = itemView.findViewById<MyTextView>(R.id.itemTitle)
                    itemTitle.text = Utils.getApp().getString(R.string.rs_vehicle_lease_vehicle)
                    val itemPrice = itemView.findViewById<MyTextView>(R.id.itemPrice)
                    itemPrice.text = "-" + record.money
                }
                "REPLACE_BATTERY" -> {
                    val itemTitle = itemView.findViewById<MyTextView>(R.id.itemTitle)
                    itemTitle.text = Utils.getApp().getString(R.string.wallet_change_consumption)
                    val itemPrice = itemView.findViewById<MyTextView>(R.id.itemPrice)
                    itemPrice.text = "-" + record.money
                }
                "RECHARGE" -> {
                    val itemTitle = itemView.findViewById<MyTextView>(R.id.itemTitle)
                    itemTitle.text = Utils.getApp().getString(R.string.wallet_recharge)
                    val itemPrice = itemView.findViewById<MyTextView>(R.id.itemPrice)
                    // RECHARGE, PLATFORM_RECHARGE and PLATFORM_RETURN are the only events given a
                    // plus sign. Every other named event gets a minus sign.
                    itemPrice.text = "+" + record.money
                }
                "PURCHASE_COMBO" -> {
                    val itemTitle = itemView.findViewById<MyTextView>(R.id.itemTitle)
                    itemTitle.text = Utils.getApp().getString(R.string.wallet_package_consumption)
                    val itemPrice = itemView.findViewById<MyTextView>(R.id.itemPrice)
                    itemPrice.text = "-" + record.money
                }
                "PLATFORM_DEDUCT" -> {
                    val itemTitle = itemView.findViewById<MyTextView>(R.id.itemTitle)
                    itemTitle.text = Utils.getApp().getString(R.string.wallet_package_platform_deduct)
                    val itemPrice = itemView.findViewById<MyTextView>(R.id.itemPrice)
                    itemPrice.text = "-" + record.money
                }
                "PLATFORM_RECHARGE" -> {
                    val itemTitle = itemView.findViewById<MyTextView>(R.id.itemTitle)
                    itemTitle.text = Utils.getApp().getString(R.string.wallet_package_platform_recharge)
                    val itemPrice = itemView.findViewById<MyTextView>(R.id.itemPrice)
                    itemPrice.text = "+" + record.money
                }
                "PLATFORM_RETURN" -> {
                    val itemTitle = itemView.findViewById<MyTextView>(R.id.itemTitle)
                    itemTitle.text = Utils.getApp().getString(R.string.wallet_package_platform_return)
                    val itemPrice = itemView.findViewById<MyTextView>(R.id.itemPrice)
                    itemPrice.text = "+" + record.money
                }
                else -> {
                    // An event this list does not know gets no title, and its amount unsigned.
                    itemView.findViewById<MyTextView>(R.id.itemTitle).text = ""
                    itemView.findViewById<MyTextView>(R.id.itemPrice).text = record.money.toString()
                }
            }
            val itemTime = itemView.findViewById<MyTextView>(R.id.itemTime)
            // The creation time is shown exactly as the record holds it, with no formatting or
            // time zone conversion.
            itemTime.text = record.createTime
        }
    }
}
