/*
 * Shows PackageInfo offers as rcy_package rows, each with a background, a limits line, a name, a
 * price and a buy button whose tap passes position and item to a listener. bind turns countLimit,
 * timeLimit and unit into localized text using the application context from Utils.getApp().
 * onBindViewHolder runs bind first and then attaches the buy handler. Submitted lists are compared
 * with PackageInfoDiff.
 */
package app.pay.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.common.setFormattedText
import app.common.setOnClickThrottled
import app.common.setTextOrFallback
import app.pay.diff.PackageInfoDiff
import com.solsalio.base.bean.pay.PackageInfo
import com.solsalio.base.utilcode.Utils
import com.solsalio.base.widget.MyButton
import com.solsalio.base.widget.MyTextView
import com.solsalio.pay.R

class PackageInfoAdapter : ListAdapter<PackageInfo, PackageInfoAdapter.PackageViewHolder>(PackageInfoDiff()) {
    private var listener: ItemClick<PackageInfo>? = null

    class PackageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(packageInfo: PackageInfo) {
            // A -1 in either limit selects bg_package_two; bg_package_one is used only when
            // neither limit is -1.
            if (packageInfo.countLimit == -1 || packageInfo.timeLimit == -1) {
                itemView.findViewById<ConstraintLayout>(R.id.packageBg).setBackgroundResource(R.mipmap.bg_package_two)
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.packageBg).setBackgroundResource(R.mipmap.bg_package_one)
            }
            // Only the exact codes "DAY", "YEAR" and "MONTH" map to a word; any other value,
            // including null or another casing, gives an empty unit, so dayStr is then just the
            // number.
            val unit: String = when (packageInfo.unit) {
                "DAY" -> {
                    Utils.getApp().getString(R.string.string_day)
                }

                "YEAR" -> {
                    Utils.getApp().getString(R.string.string_year)
                }

                "MONTH" -> {
                    Utils.getApp().getString(R.string.string_month)
                }

                else -> {
                    ""
                }
            }
            // For example, countLimit 5 formats package_times with "5", while -1 uses the
            // package_time text, which takes no number.
            val packageNumStr =
                if (packageInfo.countLimit == -1) Utils.getApp().getString(R.string.package_time) else Utils.getApp()
                    .getString(R.string.package_times, packageInfo.countLimit.toString())
            // For example, timeLimit 30 with unit "DAY" gives "30" followed by the string_day
            // text; -1 uses package_day and ignores the unit.
            val dayStr =
                if (packageInfo.timeLimit == -1) Utils.getApp().getString(R.string.package_day) else "${packageInfo.timeLimit}$unit"

            // Both parts are joined with a slash, for example the count text for 5, then "/", then
            // the text for 30 days.
            setTextOrFallback("${packageNumStr}/${dayStr}", itemView.findViewById<MyTextView>(R.id.packageInfo))
            setTextOrFallback(packageInfo.name, itemView.findViewById<MyTextView>(R.id.packageName))
            // The price is turned into a string first and then formatted into the
            // string_unit_with_money resource.
            setFormattedText(
                packageInfo.price.toString(),
                itemView.findViewById<MyTextView>(R.id.packagePrice),
                R.string.string_unit_with_money
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.rcy_package, parent, false)
        return PackageViewHolder(inflate)
    }

    fun setListener(item: ItemClick<PackageInfo>) {
        listener = item
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        holder.bind(getItem(position))
        holder.itemView.findViewById<MyButton>(R.id.packageBuy).setOnClickThrottled {
            listener?.itemLease(position, getItem(position))
        }
    }
}
