package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.app.PhoneCode

class PhoneCodeDiffCallback : DiffUtil.ItemCallback<PhoneCode>() {
	override fun areItemsTheSame(oldItem: PhoneCode, newItem: PhoneCode): Boolean {
		return oldItem.check == newItem.check
	}

	override fun areContentsTheSame(oldItem: PhoneCode, newItem: PhoneCode): Boolean {
		// Only check is compared, so changes to name or code alone do not rebind the row.
		return oldItem.check == newItem.check
	}
}
