package com.solsalio.base.widget.dialog

import android.content.Context
import com.solsalio.base.R
import com.solsalio.base.bean.map.StationInfo
import com.solsalio.base.bean.user.UserReserve

//弹窗管理类
class DialogManager {

    /**
     * Every helper only configures AppDialog.Builder and returns the result of build(). The
     * setType value is what distinguishes the variants.
     */
    companion object {

        /**
         * 显示订单预约的弹窗，确认消息
         * @param context 上下文
         * @param userReserve 用户预约类
         * @param listener 回调接口
         */
        fun showReserveDialog(
            context: Context, userReserve: UserReserve,
            listener: DialogListener
        ): AppDialog {
            // Type 7 receives the reservation object and the listener; no title, content or button
            // text is set here.
            return AppDialog.Builder(context).setType(7)
                .setUserReserve(userReserve).setListener(listener).build()
        }

        /**
         * 显示正常的选择弹窗
         * @param context 上下文
         * @param listener 回调接口
         * @return 弹窗
         */
        fun showConfirmDialog(context: Context, listener: DialogListener): AppDialog {
            // The confirm, cancel, option and single-button helpers differ only in their type
            // value (1, 0, 3, 2). None of them sets any text.
            return AppDialog.Builder(context).setType(1)
                .setListener(listener).build()
        }

        /**
         * 显示确认弹窗
         * @param context 上下文
         * @param listener 回调接口
         * @return 弹窗
         */
        fun showCancelDialog(context: Context, listener: DialogListener): AppDialog {
            return AppDialog.Builder(context).setType(0)
                .setListener(listener).build()
        }

        /**
         * 显示选项提示对话框。
         *
         * 该方法使用AppDialog.Builder构建对话框，并设置了对话框的监听器。
         *
         * @param context 上下文，用于创建对话框。
         * @param listener 对话框的回调接口。
         * @return 返回构建好的AppDialog实例。
         */
        fun showOptionDialog(context: Context, listener: DialogListener): AppDialog {
            return AppDialog.Builder(context).setType(3)
                .setListener(listener).build()
        }

        // 预约站点弹窗
        fun showStationDialog(
            context: Context,
            stationInfo: StationInfo,
            packageType: String,
            listener: DialogListener
        ): AppDialog {
            // Types 8 and 9 both take station info and package type. Only type 9 also forwards a
            // notice.
            return AppDialog.Builder(context).setType(8)
                .setStationInfo(stationInfo).setPackageType(packageType).setListener(listener).build()
        }

        // 预约站点信息弹窗
        fun showStationNoticeDialog(
            context: Context,
            stationInfo: StationInfo,
            packageType: String,
            listener: DialogListener,
            notice: String? = null
        ): AppDialog {
            // A null notice, which is the default, is passed to setNotice unchanged.
            return AppDialog.Builder(context).setType(9)
                .setStationInfo(stationInfo).setPackageType(packageType).setNotice(notice)
                .setListener(listener).build()
        }

        /**
         * 显示内容Dialog。
         *
         * @param context 上下文，用于创建Dialog。
         * @param content Dialog的内容。
         * @param title 可选参数，Dialog的标题，默认为 R.string.string_info。
         * @param icon 可选参数，Dialog的图标，默认为 R.mipmap.icon_dialog_sure。
         * @return AppDialog 返回创建的Dialog实例。
         */
        fun showContentDialog(
            context: Context,
            content: String,
            title: String = context.resources.getString(R.string.string_info),
            icon: Int = R.mipmap.icon_dialog_sure
        ): AppDialog {
            // No listener is attached for type 4. The default title is read from context.resources
            // at call time.
            return AppDialog.Builder(context).setType(4)
                .setTitle(title).setIcon(icon).setContent(content).build()
        }


        /**
         * 显示两个按钮的对话框。
         *
         * @param context 上下文，用于创建对话框。
         * @param listener 按钮点击事件监听器。
         * @param title 可选标题，默认为 R.string.string_info。
         * @param icon 可选图标，默认为 R.mipmap.icon_dialog_sure。
         * @param content 对话框内容。
         * @param leftBtnText 可选左按钮文本，默认为 R.string.string_cancel。
         * @param rightBtnText 可选右按钮文本，默认为 R.string.input_ok。
         * @return AppDialog 对话框实例。
         */
        fun showTwoButtonDialog(
            context: Context,
            listener: DialogListener,
            content: String,
            leftBtnText: String = context.resources.getString(R.string.string_cancel),
            rightBtnText: String = context.resources.getString(R.string.input_ok),
            title: String = context.resources.getString(R.string.string_info),
            icon: Int = R.mipmap.icon_dialog_sure
        ): AppDialog {
            // Parameter order is listener, content, left text, right text, title, icon, which
            // differs from the KDoc order. Pass the later defaults by name to skip earlier ones.
            return AppDialog.Builder(context).setType(6)
                .setListener(listener).setTitle(title).setIcon(icon).setContent(content)
                .setLeftButton(leftBtnText).setRightButton(rightBtnText).build()
        }

        /**
         * 显示包含一个中间按钮的对话框。
         *
         * @param context 上下文，用于创建对话框。
         * @param listener 按钮点击事件监听器。
         * @param content 对话框的内容文本。
         * @param title 对话框的标题，默认为 R.string.string_info。
         * @param icon 对话框图标的资源ID，默认为 R.mipmap.icon_dialog_sure。
         * @param cancelable 对话框是否可取消，默认为 true。
         * @return 返回构建好的对话框实例。
         */
        fun showMiddleButtonDialog(
            context: Context,
            listener: DialogListener,
            content: String,
            middleBtnText: String = context.resources.getString(R.string.input_ok),
            title: String = context.resources.getString(R.string.string_info),
            icon: Int = R.mipmap.icon_dialog_sure,
            cancelable: Boolean = true
        ): AppDialog {
            // This is the only helper that calls setCancelable. All the others leave the builder's
            // own setting in place.
            return AppDialog.Builder(context).setType(5)
                .setListener(listener).setTitle(title).setIcon(icon).setContent(content)
                .setMiddleButton(middleBtnText).setCancelable(cancelable).build()
        }

        /**
         * 显示一个单按钮对话框。
         *
         * @param context 上下文对象，用于创建对话框。
         * @param listener 对话框按钮的点击事件监听器。
         * @return 返回创建的单按钮对话框。
         */
        fun showSingleButtonDialog(context: Context, listener: DialogListener): AppDialog {
            return AppDialog.Builder(context).setType(2)
                .setListener(listener).build()
        }

        /**
         * 显示证件类型选择弹窗（身份证 / 护照）
         * @param context 上下文
         * @param listener 回调接口
         * @return 弹窗
         */
        fun create(context: Context, listener: DialogListener): AppDialog {
            return AppDialog.Builder(context).setType(3)
                .setListener(listener).build()
        }

        /**
         * 显示图片来源选择弹窗（拍照 / 相册）
         * @param context 上下文
         * @param listener 回调接口
         * @return 弹窗
         */
        fun createPicker(context: Context, listener: DialogListener): AppDialog {
            return AppDialog.Builder(context).setType(0)
                .setListener(listener).build()
        }
    }

}
