/*
 * Connects a scan screen to its presenter: setScanType decides how onScanResult treats each code,
 * and the answers come back through resultIntent, waitPay or ErrorView's error display.
 */
package com.solsalio.scan.ui.constract

import base.ui.presenter.IBasePresenter
import com.solsalio.base.ui.view.ErrorView

class CaptureContract {

    interface ICaptureView : ErrorView {
        /**
         * Opens what a scanned code leads to: type "ca" the cabinet swap for the cabinet code in
         * message, "ba"/"br" buying or leasing the battery/vehicle whose price is cached, "ol"/"er"
         * the receipt showing message and codeMsg.
         */
        fun resultIntent(type: String, message: String, codeMsg: String?)

        /** An unpaid order stands in the way: msg is shown with the way to the orders. */
        fun waitPay(msg: String)
    }

    interface ICapturePresenter : IBasePresenter<ICaptureView> {
        /** "cabinet", "vehicle" or "battery": what the next scanned codes stand for. */
        fun setScanType(scanType: String)

        fun onScanResult(result: String)
    }
}
