/*
 * Item callback for DiffUtil on blank card lists that never matches an old card with a new one.
 */
package app.pay.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.pay.BlankCard

/**
 * Description:空卡Diff Util
 */
class BlankCardDiff : DiffUtil.ItemCallback<BlankCard>() {

    override fun areItemsTheSame(oldItem: BlankCard, newItem: BlankCard): Boolean {
        return false
    }

    /**
     * DiffUtil only asks this after areItemsTheSame returns true, which never happens here.
     */
    override fun areContentsTheSame(oldItem: BlankCard, newItem: BlankCard): Boolean {
        return false
    }
}
