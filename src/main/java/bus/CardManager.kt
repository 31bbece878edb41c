package bus

import app.log.AppLog
import app.scheduler.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

/**
 * The app's event bus. Subscribers get the events of their type on the main thread, until their owner
 * unregisters.
 */
object CardManager {

    private val bus = PublishSubject.create<Any>().toSerialized()
    private val subscriptions = HashMap<Any, CompositeDisposable>()

    @JvmStatic
    fun post(event: Any) {
        bus.onNext(event)
    }

    @JvmStatic
    fun <T : Any> subscribe(owner: Any, type: Class<T>, callback: Consumer<in T>) {
        val disposable = bus.ofType(type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback, Consumer { AppLog.errorThrowable("CardManager", it) })
        synchronized(subscriptions) {
            subscriptions.getOrPut(owner) { CompositeDisposable() }.add(disposable)
        }
    }

    @JvmStatic
    fun unregister(owner: Any) {
        synchronized(subscriptions) {
            subscriptions.remove(owner)
        }?.dispose()
    }
}
