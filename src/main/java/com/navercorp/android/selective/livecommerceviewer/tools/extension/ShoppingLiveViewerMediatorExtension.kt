/*
 * Lets a MediatorLiveData take a source that may be null. A null source is skipped without error.
 * Otherwise addSource wires each of its values to onChanged.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Adds [source] to this mediator when there is one (a viewer may lack the state): each of its values runs [onChanged]. */
internal fun <T, S> MediatorLiveData<T>.addNullableSource(source: LiveData<S>?, onChanged: (S) -> Unit) {
    source ?: return
    addSource(source) { onChanged(it) }
}
