/*
 * LiveData observer that calls the given lambda with an event's content, skipping it whenever
 * getContent returns null.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import androidx.lifecycle.Observer

class EventObserver<T>(
  private val onEventUnhandledContent: (T) -> Unit
) : Observer<Event<out T>> {

  override fun onChanged(event: Event<out T>) {
    event.getContent()?.let { onEventUnhandledContent(it) }
  }

}
