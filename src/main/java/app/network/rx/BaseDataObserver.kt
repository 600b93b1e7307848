/*
 * Turns the BaseData envelope into callbacks. Code 1 calls onSuccess with the unwrapped data, or
 * onNullData when the data is null. Network errors and other codes call onFailure. Two
 * AppConstants codes instead show a toast, post a FinishEvent on RxBus and open the login route,
 * without calling onFailure. Views should only be touched if BaseDataTransformer moved delivery to
 * the main thread.
 */
package app.network.rx

import app.common.AppConstants
import app.ui.rx.RxBus
import com.solsalio.base.utilcode.LogUtils
import com.solsalio.base.utilcode.ToastUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.solsalio.base.bean.event.FinishEvent
import com.solsalio.base.bean.network.BaseData
import com.solsalio.base.bean.network.FailData
import com.solsalio.base.utilcode.Utils
import com.solsalio.network.R

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class BaseDataObserver<T> : Observer<BaseData<T>> {
    private fun getStringById(stringId: Int): String {
        return Utils.getTopActivityOrApp().getString(stringId)
    }

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Unknown host and socket timeout map to localized strings loaded through the top activity or
     * the application. Any other error passes its toString text.
     */
    override fun onError(e: Throwable) {
        LogUtils.log(e.toString())
        when (e) {
            is UnknownHostException -> onFailure(FailData(message = getStringById(R.string.string_no_network)))
            is SocketTimeoutException -> onFailure(FailData(message = getStringById(R.string.string_network_time_out)))
            else -> onFailure(FailData(message = e.toString()))
        }

    }

    override fun onNext(baseData: BaseData<T>) {
        when (baseData.code) {
            1 -> {
                val t = baseData.data
                if (t == null) {
                    onNullData()
                } else {
                    onSuccess(t)
                }
            }
            // these codes mean the session is no longer valid
            AppConstants.RESPONSE_CODE_NOT_ACCEPTABLE, AppConstants.RESPONSE_CODE_PROXY_AUTH -> {
                // The text prefers local over message and falls back to the literal NULL.
                val message = baseData.local ?: (baseData.message ?: "NULL")
                ToastUtils.show(message)
                RxBus.rxBus.send(FinishEvent())
                ARouter.getInstance().build("/user/login").navigation()
            }
            else -> {
                // Same preference order, but a blank local or message is also skipped. Example:
                // code 2 with local null and message of spaces yields FailData(2, NULL, null).
                val message = baseData.local
                if (message.isNullOrBlank()) {
                    val serverMessage = baseData.message ?: ""
                    if (serverMessage.isBlank()) {
                        onFailure(FailData(baseData.code, "NULL", null))
                    } else {
                        onFailure(FailData(baseData.code, serverMessage, null))
                    }
                } else {
                    onFailure(FailData(baseData.code, message, null))
                }
            }
        }
        // Both texts are logged after every branch, success included.
        baseData.local?.let {
            LogUtils.log(it)
        }
        baseData.message?.let {
            LogUtils.log(it)
        }
    }

    override fun onComplete() {

    }

    abstract fun onSuccess(data: T)

    open fun onNullData() {
        LogUtils.log("NULL")
    }

    abstract fun onFailure(failData: FailData)


}
