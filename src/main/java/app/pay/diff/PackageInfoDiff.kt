/*
 * DiffUtil callback for package info lists; returning false from both checks makes each update
 * drop all old rows and insert the new ones.
 */
package app.pay.diff

import androidx.recyclerview.widget.DiffUtil
import com.solsalio.base.bean.pay.PackageInfo

class PackageInfoDiff : DiffUtil.ItemCallback<PackageInfo>() {
    override fun areItemsTheSame(oldItem: PackageInfo, newItem: PackageInfo): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: PackageInfo, newItem: PackageInfo): Boolean {
        return false
    }
}
