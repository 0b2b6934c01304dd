/*
 * Adapts NeloClient to the crash-log library's own logger. Construction sets the library's
 * application context, then builds one logger that carries app name, app version and player id as
 * attributes. log() maps Android levels onto that logger's methods with the tag and error code
 * attached. Later user id and attribute changes go to the same logger.
 */
package com.naver.prismplayer.log

import android.util.Log
import app.crash.context.AppContextHolder
import com.naver.prismplayer.playback.Player
import nelo.flush.EventFlusher
import nelo.logger.NeloLogger as NeloSdkLogger

/**
 * A [NeloClient] on the crash-log library itself (`nelo.logger`): the logs go to [reportServer]
 * under the project token [txtToken] and the project version [reportVersion].
 */
class NeloV1Logger(
    reportServer: String,
    txtToken: String,
    reportVersion: String,
    appName: String,
    appVersion: String,
    playerId: String,
    userId: String? = null
) : NeloClient {

    /**
     * This block must stay above logger: initializers run in declaration order, so the context is
     * set before the logger is built.
     */
    init {
        // the library keeps its store and sends with the player's application
        AppContextHolder.context = Player.DefaultConfig.get().application.applicationContext
    }

    private val logger: NeloSdkLogger = NeloSdkLogger.Builder(reportServer, txtToken, reportVersion).build().also {
        // A null user id reaches the logger as an empty string.
        it.setUserId(userId.orEmpty())
        it.addAttribute("AppName", appName, true)
        it.addAttribute("AppVersion", appVersion, true)
        it.addAttribute("PlayerId", playerId, true)
    }

    override var userId: String? = userId
        set(value) {
            field = value
            // The property keeps the value as given, while the logger gets an empty string for a
            // blank one.
            logger.setUserId(if (value.isNullOrBlank()) "" else value)
        }

    override fun log(level: Int, tag: String, message: String, errorCode: String, throwable: Throwable?) {
        val attributes = mapOf<String?, Any?>("Tag" to tag, "errorCode" to errorCode)
        // Levels without a branch, such as VERBOSE, send nothing.
        when (level) {
            Log.DEBUG -> logger.debug(message, throwable, attributes)
            Log.INFO -> logger.info(message, throwable, attributes)
            Log.WARN -> logger.warn(message, throwable, attributes)
            Log.ERROR -> logger.error(message, throwable, attributes)
            Log.ASSERT -> logger.crash(message, throwable, attributes)
        }
        // ERROR and ASSERT are sent at once rather than with the next batch.
        if (level >= Log.ERROR) EventFlusher.flushQueue()
    }

    override fun putAttributes(vararg attributes: Pair<String, String?>) {
        // Pairs are applied in order, so a later pair for the same name wins.
        attributes.forEach { (name, value) ->
            if (value == null) logger.removeAttribute(name) else logger.addAttribute(name, value, true)
        }
    }
}
