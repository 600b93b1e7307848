/*
 * The three callbacks a screen provides for failures and progress.
 */
package com.solsalio.base.ui.view

import com.solsalio.base.bean.network.FailData

interface IBaseView {
    fun operatingFail(failData: FailData)
    fun showProgress(msg: String)
    fun cancelProgress()
}
