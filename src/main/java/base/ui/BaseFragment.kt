/*
 * Base fragment that listens on the shared RxBus for TimeOutEvent and hands each one to the
 * overridable refreshData hook. It also manages one progress dialog, held in dialogView, and shows
 * failures as short toasts. The bus subscription starts in onCreate and is disposed at DESTROY.
 * The dialog is dismissed on cancelProgress and when the view is destroyed.
 */
package base.ui

import android.annotation.SuppressLint
import android.os.Bundle
import com.solsalio.base.R
import com.solsalio.base.bean.event.TimeOutEvent
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.utilcode.ToastUtils
import app.ui.rx.IoMainTransformer
import app.ui.rx.RxBus
import com.solsalio.base.ui.view.IBaseView
import app.ui.recycler.dialog.DialogFactory
import app.ui.recycler.dialog.DialogListener
import com.solsalio.base.widget.dialog.DialogView
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.components.support.RxFragment
import org.jetbrains.anko.runOnUiThread

abstract class BaseFragment : RxFragment(), IBaseView {

    var dialogView: DialogView? = null

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // IoMainTransformer delivers events on the main thread, and bindUntilEvent stops the
        // subscription once the fragment is destroyed, so refreshData never runs after that.
        RxBus.rxBus.toObservable()
                .compose<Any>(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(IoMainTransformer())
                .subscribe {
                    if(it is TimeOutEvent){
                        refreshData(it)
                    }
                }
    }

    /**
     * Default no-op; only TimeOutEvent instances reach it, from the bus subscription above.
     */
    open fun refreshData(any: Any){}

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here stops the dialog from outliving the fragment's view.
        dialogView?.dismiss()
    }

    override fun operatingFail(failData: FailData) {
        showToast(failData.message)
    }


    override fun showProgress(msg: String) {
        // runOnUiThread lets background callers use this; if the fragment is detached, context is
        // null and nothing is shown.
        context?.runOnUiThread {
            // Each call closes and replaces dialogView, so cancelProgress leaves no dialog open.
            dialogView?.dismiss()
            dialogView = DialogFactory.showMiddleButtonDialog(this, object : DialogListener {

            }, msg, getString(R.string.input_ok), cancelable = false)
            dialogView?.show()
        }
    }

    override fun cancelProgress() {
        context?.runOnUiThread {
            dialogView?.dismiss()
        }
    }

    fun showToast(msg:String){
        ToastUtils.showShort(msg)
    }
}
