package app.logger.handler

/**
 * Messages at least this long are written to logcat without the caller location.
 */
public const val MAX_LOGCAT_SIZE: Int = 4096
