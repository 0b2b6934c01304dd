/*
 * Sorts a text track id into a side-loaded subtitle or an embedded caption, using one shared,
 * stateless matcher.
 */
package com.naver.prismplayer.trackselection

/**
 * Tells the text tracks of a played stream apart: the media's own subtitles, loaded beside the
 * stream under their [com.naver.prismplayer.MediaText] ids ([SIDE_LOADED]), and the captions the
 * stream carries itself, which the player names "group:track" ([EMBEDDED]). A subtitle's id that
 * ExoPlayer prefixed with the index of its merged source ("1:text_0") is given back without it.
 */
class LanguageMatcher private constructor() {

    /** What [lookup] found: its [code] and the subtitle's own id as [name] (null for a stream's caption). */
    class Match(val code: Int, val name: String?)

    fun lookup(id: String): Match {
        /**
         * Ids without a leading "digits:" prefix, such as "ko", are side-loaded and kept whole.
         */
        val prefixed = PREFIXED.matchEntire(id) ?: return Match(SIDE_LOADED, id)
        val rest = prefixed.groupValues[2]
        /**
         * If everything after the prefix is digits, the id is an embedded caption ("0:1").
         * Anything else is a subtitle id with the prefix removed, so "1:text_0" gives "text_0".
         */
        return if (rest.all { it.isDigit() }) Match(EMBEDDED, null) else Match(SIDE_LOADED, rest)
    }

    companion object {
        const val EMBEDDED = -1
        const val SIDE_LOADED = -2

        private val PREFIXED = Regex("""(\d+):(.+)""")

        @JvmStatic
        val instance = LanguageMatcher()
    }
}
