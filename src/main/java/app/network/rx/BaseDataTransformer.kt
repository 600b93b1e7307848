package app.network.rx

import com.solsalio.base.bean.network.BaseData

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes on the scheduler from Schedulers.io() and delivers BaseData on the Android main
 * thread, so observers may update views.
 */
class BaseDataTransformer<T> : ObservableTransformer<BaseData<T>, BaseData<T>> {
    override fun apply(upstream: Observable<BaseData<T>>): ObservableSource<BaseData<T>> {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
