/*
 * Diffs PayType rows for a list adapter: the same payType means the same row, and a changed name
 * or check flag makes it rebind.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.pay.PayType

class PayTypeDiffCallback : DiffUtil.ItemCallback<PayType>() {
	override fun areItemsTheSame(oldItem: PayType, newItem: PayType): Boolean {
		return oldItem.payType == newItem.payType
	}

	override fun areContentsTheSame(oldItem: PayType, newItem: PayType): Boolean {
		return oldItem.name == newItem.name && oldItem.check == newItem.check
	}
}
