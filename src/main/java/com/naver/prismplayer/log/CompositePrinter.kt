/*
 * Fans log records out to a list of sinks. Only log forwards to every sink. Error, warn, info,
 * trace and debug defer to Logger2.LogSink's default bodies. Verbose and wtf have empty bodies, so
 * their messages reach no sink here.
 */
package com.naver.prismplayer.log

internal class CompositePrinter(
    private val printers: List<Logger2.LogSink>
) : Logger2.LogSink {

    /**
     * asList wraps the vararg array as a fixed-size list view over that array.
     */
    constructor(vararg printers: Logger2.LogSink) : this(printers.asList())

    override fun error(
        tag: String,
        message: String,
        throwable: Throwable?
    ) = super.error(tag, message, throwable)

    override fun warn(
        tag: String,
        message: String,
        throwable: Throwable?
    ) = super.warn(tag, message, throwable)

    override fun info(
        tag: String,
        message: String
    ) = super.info(tag, message)

    override fun trace(
        tag: String,
        message: String
    ) = super.trace(tag, message)

    override fun log(
        logLevel: Int,
        tag: String,
        message: String,
        throwable: Throwable?
    ) {
        // Sinks are called in list order on the caller's thread. An exception thrown by one sink
        // stops delivery to the sinks after it.
        printers.forEach {
            it.log(logLevel, tag, message, throwable)
        }
    }

    override fun debug(
        tag: String,
        message: String
    ) = super.debug(tag, message)

    override fun verbose(tag: String, message: String) {
    }

    override fun wtf(tag: String, message: String) {
    }
}
