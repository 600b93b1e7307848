package app.power.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.common.setOnClickThrottled
import app.ui.diff.PhoneCodeDiffCallback
import com.solsalio.base.bean.app.PhoneCode
import com.solsalio.power.R

/**
 * Rows are diffed with PhoneCodeDiffCallback: one row a dial code, rebound when its name or check
 * changes.
 */
class PhoneCodeAdapter : ListAdapter<PhoneCode, PhoneCodeAdapter.ViewHolder>(PhoneCodeDiffCallback()) {
	private var itemClick: ItemClick<PhoneCode>? = null

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.rcy_phone_code, parent, false)
		return ViewHolder(view)
	}

	/**
	 * This is optional. Until it is set, row taps do nothing because itemClick stays null.
	 */
	fun setListener(itemClick: ItemClick<PhoneCode>) {
		this.itemClick = itemClick
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bind(getItem(position))
		// The listener is set on every bind because a view holder is reused for other rows.
		holder.itemView.findViewById<ConstraintLayout>(R.id.itemPhoneCodeBg)
				.setOnClickThrottled {
					// The row's position is read at tap time, as a row that moves is not bound
					// again; a row on its way out has none.
					val clicked = holder.adapterPosition
					if (clicked != RecyclerView.NO_POSITION) itemClick?.itemLease(clicked, getItem(clicked))
				}
	}

	class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		fun bind(phoneCode: PhoneCode) {
			itemView.findViewById<TextView>(R.id.phoneCodeName).text = phoneCode.name
			itemView.findViewById<TextView>(R.id.phoneCodeTv).text = phoneCode.phoneCode
			// INVISIBLE rather than GONE keeps the check mark's space, so the row looks the same
			// whether checked or not.
			if (phoneCode.check) {
				itemView.findViewById<ImageView>(R.id.phoneCodeCheck).visibility = View.VISIBLE
			} else {
				itemView.findViewById<ImageView>(R.id.phoneCodeCheck).visibility = View.INVISIBLE
			}
		}
	}
}
