/*
 * Each default forwards to the matching IBaseView method, so an implementer supplies only the
 * three IBaseView methods.
 */
package com.solsalio.base.ui.view

import com.solsalio.base.bean.network.FailData

/**
 * The presenters' names for the IBaseView callbacks.
 */
interface ErrorView : IBaseView {
    fun showError(failData: FailData) = operatingFail(failData)
    fun showLoading(msg: String) = showProgress(msg)
    fun hideLoading() = cancelProgress()
}
