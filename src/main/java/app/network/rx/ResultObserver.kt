/*
 * Simpler observer for any type: every item goes to onSuccess unchecked, and any error reaches
 * onFailure as a FailData holding only its toString text.
 */
package app.network.rx

import com.solsalio.base.bean.network.FailData

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class ResultObserver<T> : Observer<T> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onError(e: Throwable) {
        onFailure(FailData(message = e.toString()))
    }

    override fun onNext(t: T) {

        onSuccess(t)
    }

    override fun onComplete() {

    }

    abstract fun onSuccess(data: T)

    abstract fun onFailure(failData: FailData);

}
