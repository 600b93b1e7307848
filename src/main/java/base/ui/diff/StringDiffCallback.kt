/*
 * Item callback that reports every pair of strings as different items, so DiffUtil treats each
 * update as removing and re-inserting all rows.
 */
package base.ui.diff

import androidx.recyclerview.widget.DiffUtil

class StringDiffCallback : DiffUtil.ItemCallback<String>() {

    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return false
    }
}
