package com.naver.prismplayer.core.track

/**
 * An audio track of a stream. [name] is what a listener is shown (a language or a name from the
 * manifest), [label] the manifest label.
 */
open class AudioTrack @JvmOverloads constructor(
    id: String,
    bitrate: Int = 0,
    val name: String? = null,
    val label: String? = null,
    val language: String? = null,
    val channelCount: Int = 0,
    val sampleRate: Int = 0,
    selectionFlag: Int = 0,
    isAdaptive: Boolean = false,
    mimeType: String? = null,
    codecs: String? = null,
    containerMimeType: String? = null
) : Track(id, bitrate, name ?: label ?: "", selectionFlag, isAdaptive, mimeType, codecs, containerMimeType) {

    /** A builder of an audio track like this one: its name, label, language, channels and sample rate kept. */
    override fun toBuilder(): Builder = object : Builder(id, bitrate, displayName, selectionFlag, isAdaptive, mimeType, codecs, containerMimeType, extras) {
        override fun build(): Track = AudioTrack(
            id, bitrate, name, label, language, channelCount, sampleRate, selectionFlag, isAdaptive,
            mimeType, codecs, containerMimeType
        ).also {
            it.extras.clear()
            it.extras.putAll(extras)
        }
    }

    override fun toString(): String =
        "${super.toString()}, name=$name, label=$label, language=$language, channelCount=$channelCount, sampleRate=$sampleRate"

    override fun equals(other: Any?): Boolean {
        if (!super.equals(other) || other !is AudioTrack) return false
        return name == other.name && label == other.label && language == other.language &&
                channelCount == other.channelCount && sampleRate == other.sampleRate
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + channelCount
        result = 31 * result + sampleRate
        return result
    }
}
