/*
 * Runs a builder block on a PointerBuilder that wraps this parser, and returns its result(), a
 * Throwable or null.
 */
package com.naver.prismplayer.util

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

@Throws(IOException::class, XmlPullParserException::class)
fun XmlPullParser.buildPointer(build: PointerBuilder.() -> Unit): Throwable? =
    PointerBuilder(this).apply(build).result()
