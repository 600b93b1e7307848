/*
 * Creates the presenter through createPresenter, gives it this activity as lifecycleProvider, then
 * runs the subclass's create hook, so mPresenter is set before create runs; onDestroy detaches the
 * presenter's view.
 */
package com.solsalio.base.ui

import android.os.Bundle
import base.ui.presenter.BasePresenter
import com.solsalio.base.ui.view.IBaseView

abstract class BaseMvpActivity<P : BasePresenter<*>> : BaseActivity(), IBaseView {

    lateinit var mPresenter: P

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onMvpDetachView()
    }

    override fun createBase(savedInstanceState: Bundle?) {
        mPresenter = createPresenter()
        mPresenter.lifecycleProvider = this
        create(savedInstanceState)
    }

    abstract fun createPresenter(): P

    abstract fun create(savedInstanceState: Bundle?)
}
