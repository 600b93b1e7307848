/*
 * ListAdapter compares each submitted list with the last one through RecordOrderDiffCallback and
 * updates only the rows that changed. Each bind fills a row from one RecordOrder. The number,
 * start time and price each go to setFormattedText with a string resource, and the status picks
 * one of four texts.
 */
package user.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.setFormattedText
import app.common.setTextOrFallback
import com.solsalio.base.bean.pay.RecordOrder
import com.solsalio.base.widget.MyTextView
import com.solsalio.user.R
import com.solsalio.user.ui.diff.RecordOrderDiffCallback

/**
 * Rows of the order list: name, number, time, price and status.
 */
class RecordOrderAdapter : ListAdapter<RecordOrder, RecordOrderAdapter.ViewHolder>(RecordOrderDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rcy_order, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(order: RecordOrder) {
            setTextOrFallback(order.name, itemView.findViewById<MyTextView>(R.id.orderName))
            setFormattedText(order.orderNo, itemView.findViewById<MyTextView>(R.id.orderNo), R.string.pay_strings_order_code)
            setFormattedText(order.startTime, itemView.findViewById<MyTextView>(R.id.orderTime), R.string.pay_strings_order_start_time)
            setFormattedText(order.realPrice.toString(), itemView.findViewById<MyTextView>(R.id.orderPrice), R.string.string_unit_with_money)
            // Any status other than the three known ones, null included, shows the string_get_null
            // text instead of failing.
            val status = when (order.status) {
                "WAIT_PAYMENT" -> R.string.string_wait_pay
                "ALREADY_PAYMENT" -> R.string.string_complete
                "OVER_TIME_CLOSED" -> R.string.pay_strings_status_cancel
                else -> R.string.string_get_null
            }
            itemView.findViewById<MyTextView>(R.id.orderStatus).setText(status)
        }
    }
}
