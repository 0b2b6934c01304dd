package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The read-only view of a MutableLiveData, for exposing a view model's state without its setters.
 */
internal fun <T> MutableLiveData<T>.toLiveData(): LiveData<T> = this
