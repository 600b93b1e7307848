/*
 * Shows a list of pay types as rows with an image, a name, a description and a checkbox.
 * ListAdapter diffs each submitted list with PayTypeDiffCallback. Each bind sets the checkbox from
 * the item's check flag. A click on the checkbox passes the row's position and item to the
 * listener set through setListener.
 */
package app.power.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import com.solsalio.common.image.ImageLoader
import app.common.setOnClickThrottled
import app.common.setTextOrFallback
import app.ui.diff.PayTypeDiffCallback
import com.solsalio.base.bean.pay.PayType
import com.solsalio.base.widget.MyTextView
import com.solsalio.power.R

class PayAdapter: ListAdapter<PayType, PayAdapter.ViewHolder>(
    PayTypeDiffCallback()
) {
    /**
     * Stays null until setListener is called.
     */
    private var itemClick:ItemClick<PayType>?=null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rcyPayType= inflater.inflate(R.layout.rcy_pay_type,parent,false)
        return ViewHolder(rcyPayType)
    }

    fun setListener(itemClick: ItemClick<PayType>){
        this.itemClick=itemClick

    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.bind(getItem(position))
        val payBtn=holder.itemView.findViewById<CheckBox>(R.id.rcyPayBtn)
        payBtn.setOnClickThrottled {
            // With no listener set, the click has no effect here. The row's position is read at
            // click time, as a row that moves is not bound again; a row on its way out has none.
            val clicked = holder.adapterPosition
            if (clicked != RecyclerView.NO_POSITION) itemClick?.itemLease(clicked,getItem(clicked))
        }
    }
    class ViewHolder(view: View):
        RecyclerView.ViewHolder(view){
        fun bind(payType: PayType){
            ImageLoader.load(payType.img,itemView.findViewById<ImageView>(R.id.rcyPayImg))
            setTextOrFallback(payType.name,itemView.findViewById<MyTextView>(R.id.rcyPayName))
            setTextOrFallback(payType.des,itemView.findViewById<MyTextView>(R.id.rcyPayDes))
            // This is set on every bind because rows are recycled, so a reused row does not keep
            // the previous item's checked state. A later bind also overwrites any toggle the click
            // itself made.
            itemView.findViewById<CheckBox>(R.id.rcyPayBtn).isChecked=payType.check
        }
    }
}
