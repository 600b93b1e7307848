/*
 * Builds one configurable dialog from a Builder: build() picks a bottom-sheet chooser layout for
 * types 0, 1 and 3 or a centred message layout for the rest, fills it from the builder's fields,
 * and wires each control to members of the one DialogListener. The view lookups work only after
 * setContentView, so build() sets the layout before binding and sizes the window last. Buttons go
 * through click(), which closes the dialog and then calls the listener, while back-key and
 * outside-touch closes reach onClose through the cancel listener. Nothing is shown here; the
 * caller gets the built dialog and calls show().
 */
package com.solsalio.base.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solsalio.base.R
import com.solsalio.base.bean.map.StationInfo
import com.solsalio.base.bean.user.UserReserve

/**
 * 通用弹窗，由 DialogManager 通过 Builder 创建。The type picks the look and what each control calls:
 * - 0 cancel (bottom sheet): take photo → onTakePhoto, onCameraSelected; album → onPickPhoto,
 *   onPickSelected; cancel → onCancel.
 * - 1 confirm (bottom sheet): man / woman → onTypeSelected(label) and stays open; cancel →
 *   onCancel; sure → onSave.
 * - 3 option (bottom sheet): ID card → onIdCardSelected; passport → onPassportSelected; cancel →
 *   onCancel.
 * - 2 single button, 4 content, 5 middle button: icon, title, content and one button → onFinish.
 * - 6 two buttons, 7 reserve, 8 station, 9 station + notice: left → onCancel, onBack, onToOrders;
 *   right → onConfirm, onSubmit, onAction, onOpenApp, onOrder.
 * Every button closes the dialog before its call, except the type 1 choices. Closing it with the
 * back key or a touch outside calls onClose.
 */
class AppDialog private constructor(context: Context) : Dialog(context) {

    /**
     * Looks up a view in the content set by setContentView and throws a NullPointerException if
     * the id is absent, so each layout must contain every id its bind method asks for.
     */
    private fun <T : View> view(id: Int): T = findViewById<T>(id)!!

    class Builder(private val context: Context) {
        private var type = 0
        /**
         * A no-op listener by default, so every button has a receiver even when setListener is
         * never called.
         */
        private var listener: DialogListener = object : DialogListener {}
        private var userReserve: UserReserve? = null
        private var stationInfo: StationInfo? = null
        private var packageType: String? = null
        private var notice: String? = null
        private var title: String? = null
        /**
         * A drawable resource id; 0 hides the icon view in bindMessage.
         */
        private var icon = 0
        private var content: String? = null
        private var leftButton: String? = null
        private var rightButton: String? = null
        private var middleButton: String? = null
        /**
         * Passed to Dialog.setCancelable: false stops both the back key and outside touches from
         * cancelling, so onClose is then never called.
         */
        private var cancelable = true

        fun setType(type: Int) = apply { this.type = type }
        fun setListener(listener: DialogListener) = apply { this.listener = listener }
        fun setUserReserve(userReserve: UserReserve) = apply { this.userReserve = userReserve }
        fun setStationInfo(stationInfo: StationInfo) = apply { this.stationInfo = stationInfo }
        fun setPackageType(packageType: String) = apply { this.packageType = packageType }
        fun setNotice(notice: String?) = apply { this.notice = notice }
        fun setTitle(title: String) = apply { this.title = title }
        fun setIcon(icon: Int) = apply { this.icon = icon }
        fun setContent(content: String) = apply { this.content = content }
        fun setLeftButton(text: String) = apply { leftButton = text }
        fun setRightButton(text: String) = apply { rightButton = text }
        fun setMiddleButton(text: String) = apply { middleButton = text }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        /**
         * Each call makes a new AppDialog from the current settings, so one Builder can produce
         * several dialogs.
         */
        fun build(): AppDialog {
            val dialog = AppDialog(context)
            // The feature request has to come before setContentView, and Android throws if the
            // order is reversed.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Types 0, 1 and 3 are choosers shown at the bottom; the others are centred messages.
            val sheet = type == 0 || type == 1 || type == 3
            if (sheet) {
                dialog.setContentView(R.layout.dialog_choice)
                bindChoice(dialog)
            } else {
                dialog.setContentView(R.layout.dialog_message)
                bindMessage(dialog)
            }
            dialog.setCancelable(cancelable)
            // Only a cancel, from the back key or an outside touch, reaches this; the buttons
            // close with dismiss(), which does not trigger it.
            dialog.setOnCancelListener { listener.onClose() }
            // Set here, before show(), so that BaseActivity.showDialog can still change it.
            dialog.window?.apply {
                // The window's default frame is replaced by a transparent one, so only the
                // layout's own background is drawn.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                decorView.setPadding(0, 0, 0, 0)
                if (sheet) {
                    setGravity(Gravity.BOTTOM)
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                } else {
                    // The message dialog is 85% of the screen width: a 1080 px wide screen gives
                    // 918 px.
                    val width = (context.resources.displayMetrics.widthPixels * 0.85f).toInt()
                    setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
                }
            }
            return dialog
        }

        private fun bindChoice(dialog: AppDialog) {
            // All three chooser types share these two rows and the cancel row; only the labels and
            // callbacks differ.
            val one = dialog.view<TextView>(R.id.dialogChoiceOne)
            val two = dialog.view<TextView>(R.id.dialogChoiceTwo)
            when (type) {
                0 -> {
                    one.setText(R.string.dialog_take_photo)
                    two.setText(R.string.dialog_pick_photo)
                    click(dialog, one) { onTakePhoto(); onCameraSelected() }
                    click(dialog, two) { onPickPhoto(); onPickSelected() }
                }
                3 -> {
                    one.setText(R.string.string_id_card)
                    two.setText(R.string.string_passport)
                    click(dialog, one) { onIdCardSelected() }
                    click(dialog, two) { onPassportSelected() }
                }
                else -> {
                    one.setText(R.string.string_man)
                    two.setText(R.string.string_woman)
                    // A choice only marks itself; the sure button saves it.
                    val chosen = ContextCompat.getColor(context, R.color.dialog_accent)
                    val normal = ContextCompat.getColor(context, R.color.dialog_text)
                    // Each tap recolours both rows so that exactly one shows the accent colour,
                    // then reports that row's visible label; tapping man and then woman gives two
                    // onTypeSelected calls, and the last matches the row shown as chosen.
                    for (item in listOf(one, two)) {
                        item.setOnClickListener {
                            one.setTextColor(if (item == one) chosen else normal)
                            two.setTextColor(if (item == two) chosen else normal)
                            listener.onTypeSelected(item.text.toString())
                        }
                    }
                    // The sure button and its divider are made visible only in this branch, so
                    // types 0 and 3 show no save control.
                    val sure = dialog.view<TextView>(R.id.dialogChoiceSure)
                    sure.visibility = View.VISIBLE
                    dialog.view<View>(R.id.dialogChoiceLine).visibility = View.VISIBLE
                    click(dialog, sure) { onSave() }
                }
            }
            click(dialog, dialog.view(R.id.dialogChoiceCancel)) { onCancel() }
        }

        private fun bindMessage(dialog: AppDialog) {
            val res = context.resources
            var titleText = title
            var contentText = content
            // Button texts fall back to string resources when none was set; types 7 to 9 may
            // replace these defaults below, but a button text set on the builder always wins.
            var leftText = leftButton ?: res.getString(R.string.string_cancel)
            var rightText = rightButton ?: res.getString(R.string.input_ok)
            when (type) {
                // Without a UserReserve, type 7 keeps the plain title and content; with one, the
                // content becomes four lines (site, cabinet, number, end time) and replaces any
                // text from setContent.
                7 -> userReserve?.let {
                    titleText = title ?: res.getString(R.string.dialog_reserve_title)
                    contentText = listOf(
                        res.getString(R.string.dialog_reserve_site, it.siteName.orEmpty()),
                        res.getString(R.string.dialog_reserve_cabinet, it.cabinetCode.orEmpty()),
                        res.getString(R.string.dialog_reserve_number, it.reserveNumber),
                        res.getString(R.string.dialog_reserve_end_time, it.endTime.orEmpty())
                    ).joinToString("\n")
                    leftText = leftButton ?: res.getString(R.string.dialog_reserve_cancel)
                }
                // The station's name replaces any title, and the content is its address plus a
                // package line when packageType is not blank; a null address with no package gives
                // empty content, which showText then hides.
                8, 9 -> stationInfo?.let {
                    titleText = it.name
                    val pack = packageType?.takeIf { p -> p.isNotBlank() }
                        ?.let { p -> res.getString(R.string.dialog_station_package, p) }
                    contentText = listOfNotNull(it.address, pack).joinToString("\n")
                    rightText = rightButton ?: res.getString(R.string.dialog_station_reserve)
                }
            }
            val iconView = dialog.view<ImageView>(R.id.dialogIcon)
            if (icon != 0) iconView.setImageResource(icon) else iconView.visibility = View.GONE
            showText(dialog.view(R.id.dialogTitle), titleText)
            showText(dialog.view(R.id.dialogContent), contentText)
            // The notice row is shown for any message type whose notice is not blank, not only
            // type 9.
            showText(dialog.view(R.id.dialogNotice), notice)

            val leftView = dialog.view<TextView>(R.id.dialogLeft)
            val rightView = dialog.view<TextView>(R.id.dialogRight)
            val middleView = dialog.view<TextView>(R.id.dialogMiddle)
            // Types 6 and above get the left and right buttons; every other message type (2, 4, 5)
            // gets the single middle button.
            if (type >= 6) {
                middleView.visibility = View.GONE
                leftView.text = leftText
                rightView.text = rightText
                // A button calls every member of its group in order, so a listener overrides
                // whichever of them fits its dialog type.
                click(dialog, leftView) { onCancel(); onBack(); onToOrders() }
                click(dialog, rightView) { onConfirm(); onSubmit(); onAction(); onOpenApp(); onOrder() }
            } else {
                leftView.visibility = View.GONE
                rightView.visibility = View.GONE
                middleView.text = middleButton ?: res.getString(R.string.input_ok)
                click(dialog, middleView) { onFinish() }
            }
        }

        private fun showText(view: TextView, text: String?) {
            // Null or blank text hides the row instead of leaving an empty gap.
            if (text.isNullOrBlank()) view.visibility = View.GONE else view.text = text
        }

        private fun click(dialog: AppDialog, view: View, action: DialogListener.() -> Unit) {
            // The dialog is dismissed before the listener runs, so callbacks find it closed and
            // the cancel listener is not triggered.
            view.setOnClickListener {
                dialog.dismiss()
                listener.action()
            }
        }
    }
}
