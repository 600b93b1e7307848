/*
 * Lazily created singleton event bus; sent objects go only to current subscribers, with no replay,
 * and serialization lets any thread call send.
 */
package app.ui.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class RxBus private constructor()  { // 单例RxBus

    companion object {
        val rxBus by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RxBus() }
    }

    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    // 发送事件
    fun send(any: Any) {
        bus.onNext(any)
    }

    // 转换成「Observable」的观察对象
    fun toObservable(): Observable<Any> {
        return bus
    }
}
