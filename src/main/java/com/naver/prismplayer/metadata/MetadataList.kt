/*
 * Removes every entry with the same type, then appends this one last.
 */
package com.naver.prismplayer.metadata

fun MutableList<Metadata2>.upsert(metadata: Metadata2) {
    removeAll { it.type == metadata.type }
    add(metadata)
}
