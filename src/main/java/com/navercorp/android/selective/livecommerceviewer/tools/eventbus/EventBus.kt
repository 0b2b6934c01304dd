/*
 * Process-wide publish/subscribe channel: objects passed to send reach every current subscriber of
 * receive, and are delivered on the Android main thread.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.eventbus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import io.reactivex.Flowable
import kotlin.jvm.JvmStatic

object EventBus {

    /**
     * Serialized so that send can be called from several threads at the same time.
     */
    private val bus = PublishProcessor.create<Any>().toSerialized()

    @JvmStatic
    fun receive(): Flowable<Any> {
        return bus
            .onBackpressureBuffer()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun send(o: Any) {
        bus.onNext(o)
    }
}
