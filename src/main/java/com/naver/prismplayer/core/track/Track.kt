/*
 * Describes one media track as a set of immutable properties plus a mutable extras map, and gives
 * it value semantics: equals, hashCode and toString all read the same fields, extras included.
 * Builder is the way to change a track. toBuilder seeds a Builder with the current values, the
 * setters replace single fields, and build makes a new Track and copies the builder's extras into
 * it. The top-level selectionString turns the selection flag into the marker at the front of
 * toString.
 */
package com.naver.prismplayer.core.track

import com.naver.prismplayer.util.MimeTypes

open class Track(
    open val id: String,
    open val bitrate: Int,
    open val displayName: String = "",
    open val selectionFlag: Int,
    open val isAdaptive: Boolean,
    open val mimeType: String? = null,
    open val codecs: String? = null,
    open val containerMimeType: String? = null
) {

    /**
     * Each track starts with its own empty map. Its entries count toward equals and hashCode, so
     * adding or removing an entry changes both results.
     */
    open val extras: MutableMap<String, Any?> = mutableMapOf<String, Any?>()

    val isAvStream: Boolean
        get() {
            // True only for a VideoTrack2 whose codecs string gives MimeTypes both a video and an
            // audio mime type. For any other track type, or for null codecs that yield neither,
            // this is false.
            return (this is VideoTrack2 && MimeTypes.videoMimeFromCodecs(codecs) != null && MimeTypes.audioMimeFromCodecs(codecs) != null)
        }

    /**
     * The builder gets this track's extras map itself, not a copy. Its entries are only copied
     * into a new map when build runs.
     */
    open fun toBuilder(): Builder {
        return Builder(
            id,
            bitrate,
            displayName,
            selectionFlag,
            isAdaptive,
            mimeType,
            codecs,
            containerMimeType,
            extras
        )
    }

    override fun toString(): String {
        // For example, selectionFlag 2 with isAdaptive false gives a string starting "[X]
        // isAdaptive=false, id=...".
        return "${selectionString(selectionFlag)}" +
                " isAdaptive=$isAdaptive" +
                ", id=$id" +
                ", bitrate=$bitrate" +
                ", displayName=$displayName" +
                ", codecs=$codecs" +
                ", mimeType=$mimeType" +
                ", containerMimeType=$containerMimeType"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any Track subclass passes this check, so two tracks of different subclasses are equal
        // when all the fields below match.
        if (other !is Track) return false
        return id == other.id
                && bitrate == other.bitrate
                && displayName == other.displayName
                && selectionFlag == other.selectionFlag
                && isAdaptive == other.isAdaptive
                && mimeType == other.mimeType
                && codecs == other.codecs
                && containerMimeType == other.containerMimeType
                && extras == other.extras
    }

    override fun hashCode(): Int {
        // Mixes the same fields equals compares, multiplying by 31 at each step. A null string
        // adds 0, so two tracks that differ only in null versus non-null codecs still hash
        // differently unless that string's hash is 0.
        var result = id.hashCode()
        result = 31 * result + bitrate
        result = 31 * result + displayName.hashCode()
        result = 31 * result + selectionFlag
        result = 31 * result + isAdaptive.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + (codecs?.hashCode() ?: 0)
        result = 31 * result + (containerMimeType?.hashCode() ?: 0)
        result = 31 * result + extras.hashCode()
        return result
    }

    /**
     * Builder for [Track].
     *
     * @see Track
     */
    open class Builder {
        protected var id: String = ""
        protected var bitrate: Int = 0
        protected var displayName: String = ""
        protected var selectionFlag: Int = 0
        protected var isAdaptive: Boolean = false
        protected var mimeType: String? = null
        protected var codecs: String? = null
        protected var containerMimeType: String? = null
        /**
         * Without toBuilder or setExtras, a built track has no extras.
         */
        protected var extras: Map<String, Any?> = emptyMap()

        constructor()

        constructor(
            id: String,
            bitrate: Int,
            displayName: String,
            selectionFlag: Int,
            isAdaptive: Boolean,
            mimeType: String?,
            codecs: String?,
            containerMimeType: String?,
            extras: Map<String, Any?>
        ) {
            this.id = id
            this.bitrate = bitrate
            this.displayName = displayName
            this.selectionFlag = selectionFlag
            this.isAdaptive = isAdaptive
            this.mimeType = mimeType
            this.codecs = codecs
            this.containerMimeType = containerMimeType
            this.extras = extras
        }

        fun setId(id: String): Builder {
            this.id = id
            return this
        }

        fun setBitrate(bitrate: Int): Builder {
            this.bitrate = bitrate
            return this
        }

        fun setDisplayName(displayName: String): Builder {
            this.displayName = displayName
            return this
        }

        fun setSelectionFlag(selectionFlag: Int): Builder {
            this.selectionFlag = selectionFlag
            return this
        }

        fun setAdaptive(isAdaptive: Boolean): Builder {
            this.isAdaptive = isAdaptive
            return this
        }

        fun setMimeType(mimeType: String?): Builder {
            this.mimeType = mimeType
            return this
        }

        fun setCodecs(codecs: String?): Builder {
            this.codecs = codecs
            return this
        }

        fun setContainerMimeType(containerMimeType: String?): Builder {
            this.containerMimeType = containerMimeType
            return this
        }

        fun setExtras(extras: Map<String, Any?>): Builder {
            this.extras = extras
            return this
        }

        /**
         * Open so subclass builders can return their own track type. The setters above return the
         * base Builder type.
         */
        open fun build(): Track {
            return Track(
                id, bitrate, displayName, selectionFlag, isAdaptive, mimeType, codecs, containerMimeType
            ).also {
                // The new Track already has a fresh empty map. Clearing it first means its extras
                // hold exactly this builder's entries.
                it.extras.clear()
                it.extras.putAll(extras)
            }
        }
    }

    companion object {
        /**
         * Keys meant for the extras map.
         */
        const val KEY_EXTRA_SEGMENT_TYPE = "Track.extra_key_segment_type"
        const val KEY_AUDIO_CHANNEL_PARAMS = "Track.extra_key_audio_channel_params"
    }
}

/**
 * Flag 1 gives "[-]", 2 gives "[X]", and any other value, such as 0 or 3, gives "[ ]".
 */
internal fun selectionString(selectionFlag: Int): String = when (selectionFlag) {
    1 -> "[-]"
    2 -> "[X]"
    else -> "[ ]"
}
