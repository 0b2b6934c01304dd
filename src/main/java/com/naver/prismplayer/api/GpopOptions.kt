/*
 * Holds one GPOP configuration. The derived lists read through v1.log and fall back to empty when
 * v1 or log is absent, so callers never get null from them.
 */
package com.naver.prismplayer.api

/**
 * What GPOP tells the player: the API hosts to use (http [url], https [ssl] and their fallbacks,
 * from which [Gpop.addPop] takes the pop prefix), the version 1 options and the build date of this
 * configuration. [fromServer] is set when it came from the server rather than the stored copy.
 */
class GpopOptions(
    val url: String?,
    val ssl: String?,
    val fallbackUrl: String?,
    val fallbackSsl: String?,
    val v1: OptionsV1?,
    val buildDate: Long,
    /** Apps that must not run beside playback. */
    val criminals: List<Criminal> = emptyList()
) {
    /**
     * The only var; it defaults to false and is printed by toString.
     */
    var fromServer: Boolean = false

    /**
     * The log settings' error deny list as (name, strict): an entry naming a class with its package
     * ("java.net.SocketTimeoutException") must match exactly, a bare name matches any class name
     * containing it.
     */
    val errorDenyList: List<Pair<String, Boolean>>
        get() = v1?.log?.errorLogDenyList?.map { it to it.contains('.') } ?: emptyList()

    /**
     * observableUser of the log settings, as given.
     */
    val observableUsers: List<String>
        get() = v1?.log?.observableUser ?: emptyList()

    /**
     * Leaves out criminals and the derived lists.
     */
    override fun toString(): String =
        "GpopOptions(url=$url, ssl=$ssl, fallbackUrl=$fallbackUrl, fallbackSsl=$fallbackSsl, buildDate=$buildDate, fromServer=$fromServer, v1=$v1)"
}
