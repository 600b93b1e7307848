/*
 * Presenter contract for attaching and detaching a view. It also supplies a default getString that
 * resolves resources through the Context returned by Utils.getTopActivityOrApp.
 */
package base.ui.presenter

import com.solsalio.base.ui.view.IBaseView
import com.solsalio.base.utilcode.Utils

interface IBasePresenter<V : IBaseView> {

    fun onMvpAttachView(view: V)

    fun onMvpDetachView()

    fun getString(stringId: Int):String{
        return Utils.getTopActivityOrApp().getString(stringId)
    }
}
