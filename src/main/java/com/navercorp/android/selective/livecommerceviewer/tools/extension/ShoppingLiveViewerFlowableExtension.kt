package com.navercorp.android.selective.livecommerceviewer.tools.extension

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Runs the flowable off the main thread and delivers its items on it, like subscribeObservableOnMain for Single. */
internal fun <T> Flowable<T>.subscribeFlowableOnMain(): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
