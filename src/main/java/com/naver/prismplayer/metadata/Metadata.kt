/*
 * Models timed metadata entries as subclasses of one base. Each subclass derives its type string
 * from its own fields: the owner for private frames, the frame id for text frames, and the given
 * type for typed entries. LiveMetaEntry is a private entry fixed to its own owner. Every toString
 * prints byte counts rather than the bytes.
 */
package com.naver.prismplayer.metadata

/**
 * One timed metadata entry of a stream (an ID3 frame, a live metadata event), as the player hands
 * it to [com.naver.prismplayer.player.EventListener.onMetadataChanged].
 */
abstract class Metadata {
    /** What kind of entry this is (the owner of a private frame, the id of a text frame ...). */
    abstract val type: String
}

/** [Metadata] under the name the parsers use. */
typealias Metadata2 = Metadata

/** A private entry of an owner (ID3 PRIV frame): the owner's id and its raw bytes. */
open class MetaEntry(val owner: String, val data: ByteArray) : Metadata() {
    /**
     * The owner id doubles as the type, so a LiveMetaEntry's type is live.metadata.
     */
    override val type: String get() = owner

    override fun toString(): String = "MetaEntry(owner=$owner, ${data.size} bytes)"
}

/** A text entry (ID3 text frame): its frame id and value. */
class MetaKeyValue(val key: String, val value: String) : Metadata() {
    override val type: String get() = key

    override fun toString(): String = "MetaKeyValue($key=$value)"
}

/** An entry known by its [type] that may carry parsed [data] and its raw [bytes]. */
interface TypedMetaData {
    val type: String
    val data: Any?
    val bytes: ByteArray?
}

/** A [TypedMetaData] entry made by [createMetaData]. */
class TypedMetaEntry(
    override val type: String,
    override val data: Any? = null,
    override val bytes: ByteArray? = null
) : Metadata(), TypedMetaData {
    /**
     * Prints a byte count, not the contents; null bytes print as 0 bytes.
     */
    override fun toString(): String = "TypedMetaEntry(type=$type, data=$data, ${bytes?.size ?: 0} bytes)"
}

/** A live's metadata event (ID3 PRIV frame of the owner "live.metadata"). */
class LiveMetaEntry(data: ByteArray) : MetaEntry(OWNER, data) {
    companion object {
        const val OWNER = "live.metadata"
    }
}
