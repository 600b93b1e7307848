package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.app.Language

class LanguageDiffCallback : DiffUtil.ItemCallback<Language>() {
	override fun areItemsTheSame(oldItem: Language, newItem: Language): Boolean {
		return oldItem.check == newItem.check
	}

	override fun areContentsTheSame(oldItem: Language, newItem: Language): Boolean {
		// Rows rebind only when check changes. Other Language fields are not compared.
		return oldItem.check == newItem.check
	}
}
