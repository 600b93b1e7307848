/*
 * Base presenter that keeps its view only through a WeakReference. view is null before attach,
 * after detach, or once the view has been garbage collected, so callers must null-check it.
 */
package base.ui.presenter

import com.solsalio.base.ui.view.IBaseView
import com.trello.rxlifecycle3.LifecycleProvider
import java.lang.ref.WeakReference

open class BasePresenter<V : IBaseView> : IBasePresenter<V> {

    val view: V?
        get() = viewRef?.get()

    private var viewRef: WeakReference<V>? = null

    /**
     * Must be assigned before use; MvpFragment sets it in onCreate.
     */
    lateinit var lifecycleProvider: LifecycleProvider<*>

    override fun onMvpAttachView(view: V) {
        viewRef = WeakReference(view)
    }

    override fun onMvpDetachView() {
        // The null guard makes repeated detach calls harmless.
        if(viewRef!=null){
            viewRef!!.clear()
            viewRef = null
        }
    }
}
