/*
 * Holds one compile-time preference key name, ACE_EVENT_TOAST_SHOWING.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.preference

object DefaultPreferenceKey {
    const val ACE_EVENT_TOAST_SHOWING = "ace_event_toast_showing"
}
