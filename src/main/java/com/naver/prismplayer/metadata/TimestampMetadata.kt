/*
 * Parses a JSON payload of six timestamp values into fields that are fixed once in the init block.
 * The three pts values are scaled down, and the three UTC values are kept as read. The duration
 * fields are derived from these values only when parsing succeeded and every value is
 * non-negative; otherwise they are -1. Equality compares the six base values, and toString returns
 * a description built on first use.
 */
package com.naver.prismplayer.metadata

class TimestampMetadata(data: ByteArray) : MetaEntry(OWNER, data) {
    val presentationTime: Long
    val time: Long
    val initialPresentationTime: Long
    val initialTime: Long
    val ingestPresentationTime: Long
    val ingestTime: Long
    /**
     * The duration fields below hold -1 whenever valid is false.
     */
    val duration: Long
    val wallclockDuration: Long
    val serverBufferedDuration: Long
    override val type = OWNER

    // description은 toString()에서 사용되며 lazy하게 계산된다.
    private val description by lazy {
        "${owner}: " +
            "\n\tpts=${formatTime(presentationTime)}, utc=${formatDate(time)}" +
            "\n\tinit-pts=${formatTime(initialPresentationTime)}, utc=${formatDate(initialTime)}" +
            "\n\tingest-pts=${formatTime(ingestPresentationTime)}, utc=${formatDate(ingestTime)}" +
            "\n\tduration=${formatTime(duration)}, wallclock=${formatTime(wallclockDuration)}, server-buffer=${formatTime(serverBufferedDuration)}" +
            "\n"
    }
    val valid: Boolean

    init {
        var currentPts = -1L
        var currentUtc = -1L
        var initialPts = -1L
        var initialUtc = -1L
        var ingestPts = -1L
        var ingestUtc = -1L
        // Any exception, such as a missing key or malformed JSON, yields false, and values not
        // read before it stay at -1; negative values also make this false.
        valid = try {
            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            val json = org.json.JSONObject(String(data))
            currentPts = json.getLong("current-pts")
            currentUtc = json.getLong("current-utc")
            initialPts = json.getLong("initial-pts")
            initialUtc = json.getLong("initial-utc")
            ingestPts = json.getLong("ingest-pts")
            ingestUtc = json.getLong("ingest-utc")
            currentPts >= 0 && currentUtc >= 0
                && initialPts >= 0 && initialUtc >= 0
                && ingestPts >= 0 && ingestUtc >= 0
        } catch (e: Throwable) {
            false
        }
        // Integer division by 1,000,000: 5,500,000 becomes 5, and the -1 default becomes 0.
        presentationTime = currentPts / 1000000
        time = currentUtc
        initialPresentationTime = initialPts / 1000000
        initialTime = initialUtc
        ingestPresentationTime = ingestPts / 1000000
        ingestTime = ingestUtc
        // Example: current pts 12 and initial pts 2 give duration 10; with ingest pts 15, the
        // server-buffered duration is 15 - 12 = 3.
        duration = if (valid) presentationTime - initialPresentationTime else -1L
        wallclockDuration = if (valid) time - initialTime else -1L
        serverBufferedDuration = if (valid) ingestPresentationTime - presentationTime else -1L
    }

    /**
     * Only the six base values are compared, not valid or the durations.
     */
    override fun equals(other: Any?): Boolean {
        return other is TimestampMetadata
            && presentationTime == other.presentationTime
            && time == other.time
            && initialPresentationTime == other.initialPresentationTime
            && initialTime == other.initialTime
            && ingestPresentationTime == other.ingestPresentationTime
            && ingestTime == other.ingestTime
    }

    override fun hashCode(): Int {
        var result = presentationTime.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + initialPresentationTime.hashCode()
        result = 31 * result + initialTime.hashCode()
        result = 31 * result + ingestPresentationTime.hashCode()
        result = 31 * result + ingestTime.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + wallclockDuration.hashCode()
        result = 31 * result + serverBufferedDuration.hashCode()
        result = 31 * result + valid.hashCode()
        return result
    }

    override fun toString(): String {
        return description
    }

    companion object {
        const val OWNER = "com.navercorp.nmss.timestamp"
    }
}
