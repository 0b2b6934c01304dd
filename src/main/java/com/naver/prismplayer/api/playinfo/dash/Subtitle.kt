package com.naver.prismplayer.api.playinfo.dash

/**
 * A subtitle of an MPD (a text adaptation set): its language tag [lang], where its text is
 * ([source]) and who made it in which form ([creator]).
 */
class Subtitle(
    val lang: String?,
    val source: Source?,
    val creator: Creator?
) {
    /** The subtitle file's URL ([text]). */
    class Source(val text: String?)

    /** The kind of the subtitle ([type], the adaptation set's label) and its MIME type ([name]). */
    class Creator(val type: String?, val name: String?)
}
