/*
 * Turns an XML pull parser's current position into an exception that names the open element and
 * its depth.
 */
package com.naver.prismplayer.util

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Points at where [parser] stands in its document (the open tags down to the current one, with the
 * line and column) for an error found there: [result] is that error, or null while the parser has
 * not reached a tag yet.
 */
class PointerBuilder(private val parser: XmlPullParser) {

    fun result(): Throwable? {
        // Before the first event, or outside the root element, no element is open, so no error is
        // made.
        if (parser.eventType == XmlPullParser.START_DOCUMENT || parser.depth == 0) {
            return null
        }
        // Example: inside <Period> at depth 2 this gives "unexpected content at <Period> (depth
        // 2)"; events without a name give only the depth.
        val at = if (parser.name != null) "<${parser.name}> (depth ${parser.depth})" else "depth ${parser.depth}"
        return XmlPullParserException("unexpected content at $at", parser, null)
    }
}
