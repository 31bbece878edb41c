/*
 * Adapts one callback to an Observer<Unit>, calling it when the stream ends by error or by
 * completion.
 */
package com.dordenia.common.utils

import io.reactivex.disposables.Disposable
import io.reactivex.Observer

class ErrorCompleteObserver(val callback: () -> Unit) : Observer<Unit> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: Unit) {}
    override fun onError(e: Throwable) { callback() }
    override fun onComplete() { callback() }
}
