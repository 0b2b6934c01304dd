package nelo.http

/**
 * map中null值使用的字符串
 */
internal const val NULL_MAP_VALUE = "null"
