/*
 * Wraps LiveData observation and RxJava scheduling for the viewer's views. The LiveData helpers
 * all end in LiveData.observe with the given owner, so observers stop with that owner's lifecycle.
 * observeNew builds on observe to drop a value that existed before registration. The Rx helpers
 * subscribe on Schedulers.io and deliver on the Android main thread. The forms that take an
 * observer or subscriber return it so the caller can dispose it. addTo collects a Disposable into
 * a CompositeDisposable so it can be cleared with the others.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.ResourceSubscriber

/**
 * Observing LiveData from views and fragments, and running Rx calls off the main thread with
 * their results on it.
 */

/** Observes liveData for the owner's lifecycle; every value is passed on, null included. */
internal fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) {
    liveData.observe(owner) { observer(it) }
}

/** Like observe, for the requests made from now on: a view made again (back from the web view over the pager) skips the one its model already had. */
internal fun <T> observeNew(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) {
    // A LiveData that already holds a value delivers it to a new observer once the owner is
    // active. isOld drops exactly that first delivery. If no value was set yet, the first value
    // posted afterwards passes through.
    var isOld = liveData.isInitialized
    observe(liveData, owner) { if (isOld) isOld = false else observer(it) }
}

internal fun <T> LiveData<T>.observeLiveData(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { observer(it) }
}

internal fun <T> LiveData<T>.observeValue(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { observer(it) }
}

/** Like observeLiveData, but null values are skipped. */
internal fun <T> LiveData<T?>.observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    // A null value is dropped without calling observer, so observer only ever sees non-null T.
    observe(owner) { value -> value?.let(observer) }
}

/** Like observeLiveData, for a LiveData whose values are never null. */
@JvmName("observeNonNullValue")
internal fun <T : Any> LiveData<T>.observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    // @JvmName keeps the two observeNonNull overloads from clashing, because LiveData<T?> and
    // LiveData<T> erase to the same JVM signature.
    observe(owner) { value -> value?.let(observer) }
}

internal fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
    // Returns the same Disposable so this can be chained right after subscribe.
    compositeDisposable.add(this)
    return this
}

/**
 * The upstream work runs on the io thread pool, and success or error is delivered on the main
 * thread.
 */
internal fun <T> Single<T>.subscribeObservableOnMain(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Runs single off the main thread and hands its result to observer on it; returns observer. */
internal fun <T, O : SingleObserver<T>> subscribeObservableWithObserverOnMain(single: Single<T>, observer: O): O =
    single.subscribeObservableOnMain().subscribeWith(observer)

/**
 * Same threading as subscribeObservableOnMain, for a Completable's completion or error.
 */
internal fun Completable.subscribeCompletableOnMain(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Runs flowable off the main thread and hands its items to subscriber on it; returns subscriber. */
internal fun <T, S : ResourceSubscriber<T>> Flowable<T>.subscribeFlowableWithSubscriberOnMain(subscriber: S): S =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscriber)
