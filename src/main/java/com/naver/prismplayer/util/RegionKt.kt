package com.naver.prismplayer.util

/** The region codes the LINE crash-log service takes (Japan), case-insensitively. */
private val LINE_REGION_CODES = setOf("ja", "jp", "japan", "japanese")

/** Whether this region code is one the LINE services serve; null is not. */
fun String?.isLineRegion(): Boolean = this?.lowercase(java.util.Locale.US)?.trim() in LINE_REGION_CODES

/** Whether this character may stand in a version name as the crash-log service takes it. */
fun Char.isVersionNameChar(): Boolean = this in '0'..'9' || this in 'a'..'z' || this in 'A'..'Z' || this == '.' || this == '-' || this == '_'
