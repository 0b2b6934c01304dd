package com.naver.prismplayer.metadata

/**
 * One timed metadata entry of a stream (an ID3 frame, a live metadata event), as the player hands
 * it to [com.naver.prismplayer.player.EventListener.onMetadataChanged].
 */
abstract class Metadata

/** [Metadata] under the name the parsers use. */
typealias Metadata2 = Metadata

/** A private entry of an owner (ID3 PRIV frame): the owner's id and its raw bytes. */
open class MetaEntry(val owner: String, val data: ByteArray) : Metadata() {
    override fun toString(): String = "MetaEntry(owner=$owner, ${data.size} bytes)"
}

/** A text entry (ID3 text frame): its frame id and value. */
class MetaKeyValue(val key: String, val value: String) : Metadata() {
    override fun toString(): String = "MetaKeyValue($key=$value)"
}
