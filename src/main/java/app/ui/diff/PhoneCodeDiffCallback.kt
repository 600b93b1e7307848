/*
 * Diffs PhoneCode rows for a list adapter, matching rows by their dial code string.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.app.PhoneCode

class PhoneCodeDiffCallback : DiffUtil.ItemCallback<PhoneCode>() {
	override fun areItemsTheSame(oldItem: PhoneCode, newItem: PhoneCode): Boolean {
		// Rows are keyed by phoneCode alone, so two entries with different names but the same code
		// count as one row.
		return oldItem.phoneCode == newItem.phoneCode
	}

	override fun areContentsTheSame(oldItem: PhoneCode, newItem: PhoneCode): Boolean {
		// Rows rebind when the name or the check changes.
		return oldItem.name == newItem.name && oldItem.check == newItem.check
	}
}
