/*
 * Shortcuts for scheduling RxJava 2 Single work and for collecting disposables. Blocking work runs
 * on the I/O pool, and results come back on the Android main thread or stay on I/O. The top-level
 * function exposes the same chain to callers that want a plain call.
 */
package com.naver.prismplayer.util

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Runs the work on the I/O scheduler. */
fun <T> Single<T>.subscribeOnIo(): Single<T> = subscribeOn(Schedulers.io())

/** Delivers the result on the I/O scheduler. */
fun <T> Single<T>.observeOnIo(): Single<T> = observeOn(Schedulers.io())

/** Delivers the result on the main (UI) thread. */
fun <T> Single<T>.observeOnUi(): Single<T> = observeOn(AndroidSchedulers.mainThread())

/** Works on the I/O scheduler and delivers on the main thread. */
fun <T> Single<T>.singleIoToUi(): Single<T> = subscribeOnIo().observeOnUi()

/** [singleIoToUi] in call form. */
@JvmName("singleIoToUiOf")
fun <T> singleIoToUi(single: Single<T>): Single<T> = single.singleIoToUi()

/** Keeps [disposable] in this container, so clearing it disposes of it. */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    // RxJava's CompositeDisposable disposes an item at once when it is added to a container that
    // is already disposed.
    add(disposable)
}
