package com.naver.prismplayer.core.track

/**
 * A text (subtitle or caption) track of a stream.
 */
open class TextTrack @JvmOverloads constructor(
    id: String,
    val label: String? = null,
    val language: String? = null,
    selectionFlag: Int = 0,
    mimeType: String? = null
) : Track(id, 0, label ?: language ?: "", selectionFlag, false, mimeType) {

    override fun toString(): String = "${super.toString()}, label=$label, language=$language"

    override fun equals(other: Any?): Boolean {
        if (!super.equals(other) || other !is TextTrack) return false
        return label == other.label && language == other.language
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        return result
    }
}
