/*
 * Shows BlankCard items as rcy_blank_card rows in a RecyclerView and passes the tapped row's
 * position and item to a listener. ListAdapter compares submitted lists with BlankCardDiff.
 * onCreateViewHolder inflates a row, bind fills it from the item, and onBindViewHolder then
 * attaches the tap handler. The handler reads the listener field only when a tap happens, so
 * setListener works whether it is called before or after rows are bound.
 */
package app.pay.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import com.solsalio.common.image.ImageLoader
import app.common.setOnClickThrottled
import app.common.setTextOrFallback
import app.pay.diff.BlankCardDiff
import com.solsalio.base.bean.pay.BlankCard
import com.solsalio.base.widget.MyTextView
import com.solsalio.pay.R

class BlankCardAdapter : ListAdapter<BlankCard, BlankCardAdapter.BlankCardViewHolder>(BlankCardDiff()) {
    /**
     * Null until setListener is called; taps before that are ignored by the safe call.
     */
    private var listener: ItemClick<BlankCard>? = null

    class BlankCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Passes the card name to ImageLoader for the image and to setTextOrFallback for the name
         * text, then fills the type and number texts the same way; click wiring is done in
         * onBindViewHolder.
         */
        fun bind(blankCard: BlankCard) {
            ImageLoader.loadByName(blankCard.name, itemView.findViewById<ImageView>(R.id.blankCardImg))
            setTextOrFallback(blankCard.name, itemView.findViewById<MyTextView>(R.id.blankCardName))
            setTextOrFallback(blankCard.type, itemView.findViewById<MyTextView>(R.id.blankCardType))
            setTextOrFallback(blankCard.number, itemView.findViewById<MyTextView>(R.id.blankCardNum))

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlankCardViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.rcy_blank_card, parent, false)
        return BlankCardViewHolder(inflate)
    }

    fun setListener(item: ItemClick<BlankCard>) {
        listener = item
    }

    override fun onBindViewHolder(holder: BlankCardViewHolder, position: Int) {
        holder.bind(getItem(position))
        // The row's position and its item are read at tap time, as a row that moves is not bound
        // again. A row on its way out has no position.
        holder.itemView.findViewById<ConstraintLayout>(R.id.rcyBlankCardItem).setOnClickThrottled {
            val clicked = holder.adapterPosition
            if (clicked != RecyclerView.NO_POSITION) listener?.itemLease(clicked, getItem(clicked))
        }
    }
}
