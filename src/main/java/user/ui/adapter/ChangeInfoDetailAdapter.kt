/*
 * Shows Record entries in a RecyclerView. ListAdapter diffs each submitted list with
 * RecordDiffCallback to decide which rows change. onCreateViewHolder inflates an rcy_change_info
 * row. onBindViewHolder then hands the record at that position to ViewHolder.bind, which writes
 * the record's fields into the row's text views.
 */
package user.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.common.setFormattedText
import app.common.setTextOrFallback
import com.solsalio.base.bean.user.Record
import com.solsalio.base.widget.MyTextView
import com.solsalio.user.R
import com.solsalio.user.ui.diff.RecordDiffCallback

/**
 * Desc  交换信息
 */
class ChangeInfoDetailAdapter :
    ListAdapter<Record, ChangeInfoDetailAdapter.ViewHolder>(RecordDiffCallback()) {


    private var itemClick: ItemClick<Record>? = null


    fun setListener(itemClick: ItemClick<Record>) {
        this.itemClick = itemClick
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.rcy_change_info
                , parent
                , false
            )
        // attachToRoot is false because RecyclerView attaches rows itself; parent is passed only
        // so the row gets matching layout params.
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looks up the row's five views with findViewById on every bind. The battery count is
         * converted to a string and formatted with the string_number resource. The site name,
         * address, end time and replace mode go through setTextOrFallback.
         */
        fun bind(record: Record) {
            setTextOrFallback(record.cabinetSiteName,
                itemView.findViewById<MyTextView>(R.id.changeInfoTitle))

            setTextOrFallback(record.address,
                itemView.findViewById<MyTextView>(R.id.changeInfoLocal))
            setTextOrFallback(record.endTime,
                itemView.findViewById<MyTextView>(R.id.changeInfoTime))
            setFormattedText(record.replaceBatteryNum.toString(),
                itemView.findViewById<MyTextView>(R.id.changeInfoNum), R.string.string_number)
            setTextOrFallback(record.replaceMode,
                itemView.findViewById<MyTextView>(R.id.changeInfoChangeType))


        }

    }

}
