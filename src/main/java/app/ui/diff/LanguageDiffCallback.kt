/*
 * Lets a ListAdapter diff Language rows: type decides identity, so a row keeps its place across
 * updates while a changed name or check rebinds it.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.app.Language

class LanguageDiffCallback : DiffUtil.ItemCallback<Language>() {
	override fun areItemsTheSame(oldItem: Language, newItem: Language): Boolean {
		return oldItem.type == newItem.type
	}

	override fun areContentsTheSame(oldItem: Language, newItem: Language): Boolean {
		// Rows rebind when the name or the check changes.
		return oldItem.name == newItem.name && oldItem.check == newItem.check
	}
}
