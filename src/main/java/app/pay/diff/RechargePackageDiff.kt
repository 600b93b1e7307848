/*
 * Compares recharge packages for DiffUtil; since areItemsTheSame is always false,
 * areContentsTheSame is never consulted and no row is kept across updates.
 */
package app.pay.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.pay.RechargePackage

class RechargePackageDiff : DiffUtil.ItemCallback<RechargePackage>() {

    override fun areItemsTheSame(oldItem: RechargePackage, newItem: RechargePackage): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: RechargePackage, newItem: RechargePackage): Boolean {
        return false
    }
}
