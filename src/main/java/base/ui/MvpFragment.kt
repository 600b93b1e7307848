/*
 * Fragment base that creates its presenter and ties the presenter's lifetime to the fragment.
 */
package base.ui

import android.os.Bundle
import base.ui.presenter.BasePresenter

abstract class MvpFragment<P : BasePresenter<*>> : BaseFragment() {

    lateinit var mPresenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = createPresenter()
        // Set right after creation, so the presenter can bind its Rx streams to this fragment's
        // lifecycle.
        mPresenter.lifecycleProvider = this
    }

    abstract fun createPresenter(): P

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's view reference once the fragment is destroyed.
        mPresenter.onMvpDetachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
