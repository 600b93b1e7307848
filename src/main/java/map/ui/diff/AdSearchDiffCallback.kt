/*
 * Tells DiffUtil that no two PoiItems ever match, so every submitted list replaces all rows.
 */
package map.ui.diff

import androidx.recyclerview.widget.DiffUtil
import com.amap.api.services.core.PoiItem

class AdSearchDiffCallback : DiffUtil.ItemCallback<PoiItem>() {
    override fun areItemsTheSame(oldItem: PoiItem, newItem: PoiItem): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: PoiItem, newItem: PoiItem): Boolean {
        return false
    }
}
