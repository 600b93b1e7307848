/*
 * Lists RechargePackage options as checkable rcy_recharge rows, each showing one styled line made
 * of a recharge label, the amount, a gift label, the gift amount and a unit. bind joins the five
 * parts into a single string and marks each part with a size span and a colour span: labels use
 * sp_14 and white, amounts use sp_22 and color_ff. The CheckBox's checked state is copied from the
 * item's check flag on every bind, so the selection is held in the data items. Tapping the
 * CheckBox passes position and item to the listener.
 */
package app.pay.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.common.setOnClickThrottled
import app.pay.diff.RechargePackageDiff
import com.solsalio.base.bean.pay.RechargePackage
import com.solsalio.base.utilcode.Utils
import com.solsalio.base.widget.MyTextView
import com.solsalio.pay.R

class RechargeAdapter : ListAdapter<RechargePackage, RechargeAdapter.RechargeViewHolder>(RechargePackageDiff()) {
    private var listener: ItemClick<RechargePackage>? = null


    class RechargeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * getDimension returns pixels, and toInt drops any fraction; AbsoluteSizeSpan built from a
         * plain Int also reads its size as pixels.
         */
        private fun getDimenPx(id: Int): Int {
            return Utils.getApp().resources.getDimension(id).toInt()
        }

        /**
         * Strings and colours come from the application context, not from the row's own context.
         */
        private fun getStringById(id: Int): String {
            return Utils.getApp().getString(id)
        }

        private fun getColorById(id: Int): Int {
            return ContextCompat.getColor(Utils.getApp(), id)
        }

        fun bind(rechargePackage: RechargePackage) {
            // Set on every bind so a recycled row does not keep the checked state of the item it
            // showed before.
            itemView.findViewById<CheckBox>(R.id.rcyRechargeBg).isChecked = rechargePackage.check
            val recharge = getStringById(R.string.wallet_recharge)
            val rechargeMoneyStr = rechargePackage.money.toString()
            val give = getStringById(R.string.recharge_give)
            val giveMoneyStr = rechargePackage.giveMoney.toString()
            val unit = getStringById(R.string.recharge_unit)
            // For example, with label lengths 2, 2 and 1, money 100 and giveMoney 20, the length
            // is 2+3+2+2+1 = 10 and the parts sit at [0,2), [2,5), [5,7), [7,9) and [9,10).
            val allStr = "${recharge}$rechargeMoneyStr${give}$giveMoneyStr${unit}"
            val spanText = SpannableString(allStr)
            //recharge
            spanText.setSpan(
                AbsoluteSizeSpan(getDimenPx(R.dimen.sp_14)), 0, recharge.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanText.setSpan(
                ForegroundColorSpan(getColorById(R.color.white)), 0, recharge.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //rechargeMoneyStr
            spanText.setSpan(
                AbsoluteSizeSpan(getDimenPx(R.dimen.sp_22)), recharge.length, recharge.length + rechargeMoneyStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanText.setSpan(
                ForegroundColorSpan(getColorById(R.color.color_ff)), recharge.length, recharge.length + rechargeMoneyStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //give
            spanText.setSpan(
                AbsoluteSizeSpan(getDimenPx(R.dimen.sp_14)), recharge.length + rechargeMoneyStr.length,
                recharge.length + rechargeMoneyStr.length + give.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanText.setSpan(
                ForegroundColorSpan(getColorById(R.color.white)), recharge.length + rechargeMoneyStr.length,
                recharge.length + rechargeMoneyStr.length + give.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //giveMoneyStr
            spanText.setSpan(
                AbsoluteSizeSpan(getDimenPx(R.dimen.sp_22)),
                allStr.length - unit.length - giveMoneyStr.length,
                allStr.length - unit.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanText.setSpan(
                ForegroundColorSpan(getColorById(R.color.color_ff)),
                allStr.length - unit.length - giveMoneyStr.length,
                allStr.length - unit.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //unit
            spanText.setSpan(
                AbsoluteSizeSpan(getDimenPx(R.dimen.sp_14)), allStr.length - unit.length, allStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanText.setSpan(
                ForegroundColorSpan(getColorById(R.color.white)), allStr.length - unit.length, allStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<MyTextView>(R.id.rcyRechargePrice).isSelected = true
            // A new SpannableString is built on every bind, so the spans never carry over from an
            // earlier item.
            itemView.findViewById<MyTextView>(R.id.rcyRechargePrice).text = spanText
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.rcy_recharge, parent, false)
        return RechargeViewHolder(inflate)
    }

    fun setListener(item: ItemClick<RechargePackage>) {
        listener = item
    }

    override fun onBindViewHolder(holder: RechargeViewHolder, position: Int) {
        holder.bind(getItem(position))
        // The handler does not change rechargePackage.check; the box shows the item's flag again
        // the next time the row is bound.
        holder.itemView.findViewById<CheckBox>(R.id.rcyRechargeBg).setOnClickThrottled {
            listener?.itemLease(position, getItem(position))
        }
    }
}
