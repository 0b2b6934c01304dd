/*
 * Forwards log calls to the wrapped sink only when the predicate accepts the level and tag;
 * verbose and wtf calls are dropped entirely.
 */
package com.naver.prismplayer.log

class FilteredPrinter(
    private val printer: Logger2.LogSink,
    private val predicate: (Int, String) -> Boolean
) : Logger2.LogSink {
    override fun log(level: Int, tag: String, message: String, throwable: Throwable?) {
        if (predicate(level, tag)) {
            printer.log(level, tag, message, throwable)
        }
    }
    override fun verbose(tag: String, message: String) {}
    override fun wtf(tag: String, message: String) {}
}
