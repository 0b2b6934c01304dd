package com.naver.prismplayer.analytics.qoe

/**
 * Determines whether the given event is a duplicate of the given reference:
 * same name and logged less than one second before it.
 */
internal class DuplicateEventMatcher(private val reference: Event) : (Event) -> Boolean {
    override fun invoke(e: Event): Boolean {
        // The difference is not absolute: a later event (negative difference) also matches. For a
        // reference at 5000, events at 4200 and 6000 both match.
        return e.name == reference.name && reference.logTime - e.logTime < 1000
    }
}
