package app.crash.settings

object CacheSettings {
    var flushInterval: Long = DEFAULT_FLUSH_INTERVAL

    var flushTriggerSize: Int = DEFAULT_FLUSH_TRIGGER_SIZE

    var cacheSize: Long = DEFAULT_CACHE_SIZE

    var crashLogExpirationTime: Long = DEFAULT_CRASH_LOG_EXPIRATION_TIME

    var normalLogExpirationTime: Long = DEFAULT_NORMAL_LOG_EXPIRATION_TIME

    const val MIN_FLUSH_INTERVAL: Long = 5_000

    const val DEFAULT_FLUSH_INTERVAL: Long = MIN_FLUSH_INTERVAL

    const val MAX_FLUSH_INTERVAL: Long = 30_000

    const val MIN_FLUSH_TRIGGER_SIZE: Int = 50
    /**
     * Default is 100 and the maximum is 200 items.
     */
    const val DEFAULT_FLUSH_TRIGGER_SIZE: Int = MIN_FLUSH_TRIGGER_SIZE * 2
    const val MAX_FLUSH_TRIGGER_SIZE: Int = MIN_FLUSH_TRIGGER_SIZE * 4

    /**
     * 10 MiB minimum and 16 MiB default; the maximum is 3 × 10,485,760 = 31,457,280 bytes (30
     * MiB).
     */
    const val MIN_CACHE_SIZE: Long = 10_485_760
    const val DEFAULT_CACHE_SIZE: Long = 16_777_216
    const val MAX_CACHE_SIZE: Long = MIN_CACHE_SIZE * 3

    /**
     * 252,000,000 ms / 3,600,000 = 70 hours, versus 24 hours for normal logs.
     */
    private const val DEFAULT_CRASH_LOG_EXPIRATION_TIME: Long = 252_000_000 // 70 hours
    private const val DEFAULT_NORMAL_LOG_EXPIRATION_TIME: Long = 86_400_000 // 1 day

    // Maximum sizes for
    // 1. Each log message item
    const val ITEM_MSG_SIZE: Int = 512_000
    // 2. Each log item
    const val ITEM_LOG_SIZE: Int = 524_288
    // 3. Each key to a log message attribute
    const val ATTR_KEY_SIZE: Int = 64
    // 4. Each value of a log message attribute
    const val ATTR_VALUE_SIZE: Int = 30_720
    // 5. Maximum number of log message attributes
    const val ATTR_MAX_COUNT: Int = 20
    // 6. Number of bytes read in each batch
    const val BATCH_READ_LOG_SIZE: Long = ITEM_LOG_SIZE.toLong()

    fun clampInt(input: Int, min: Int, max: Int): Int = when {
        input < min -> min
        // Only reached when input >= min, so this catches input > max; if min > max, every input
        // returns max.
        input !in min..max -> max
        else -> input
    }

    fun clampLong(input: Long, min: Long, max: Long): Long = when {
        input < min -> min
        input !in min..max -> max
        else -> input
    }
}
