/*
 * Splits text into emoji pieces and the runs of plain text between them, and counts or removes the
 * emoji pieces. emojiEnd reads one code point at a start index and extends it over modifiers and
 * joined pictographs. splitByEmojis walks the text with emojiEnd. countEmojis and removeEmojis
 * reuse that split and test each piece again with emojiEnd to tell an emoji piece from a text run.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.emojis

/**
 * Finds the emojis of a text: an emoji is one pictograph with what joins it into one picture
 * (variation selector, skin tone, zero-width joiner and the next pictograph, keycap mark), or a
 * pair of regional indicators (a flag).
 */
object EmojiParser {
    private const val ZERO_WIDTH_JOINER = 0x200D
    private const val VARIATION_SELECTOR_16 = 0xFE0F
    private const val KEYCAP = 0x20E3

    private fun isPictograph(codePoint: Int): Boolean =
        codePoint in 0x1F000..0x1FAFF ||
            codePoint in 0x2600..0x27BF ||
            codePoint in 0x2300..0x23FF ||
            codePoint in 0x2B05..0x2B55 ||
            codePoint in 0x2194..0x21AA ||
            codePoint == 0x00A9 || codePoint == 0x00AE || codePoint == 0x203C || codePoint == 0x2049 ||
            codePoint == 0x2122 || codePoint == 0x2139 || codePoint == 0x3030 || codePoint == 0x303D ||
            codePoint == 0x3297 || codePoint == 0x3299

    private fun isRegionalIndicator(codePoint: Int): Boolean = codePoint in 0x1F1E6..0x1F1FF

    private fun isModifier(codePoint: Int): Boolean =
        codePoint == VARIATION_SELECTOR_16 || codePoint == KEYCAP || codePoint in 0x1F3FB..0x1F3FF || codePoint in 0xE0020..0xE007F

    /** The end (exclusive) of the emoji starting at [start], or -1 when none starts there. */
    private fun emojiEnd(text: String, start: Int): Int {
        val first = text.codePointAt(start)
        // codePointAt reads a surrogate pair as one code point, so end moves past one or two
        // chars.
        var end = start + Character.charCount(first)
        // A regional indicator always ends a piece here: two in a row form one piece, and a lone
        // one still returns its own end, so it is cut out as an emoji too.
        if (isRegionalIndicator(first)) {
            if (end < text.length && isRegionalIndicator(text.codePointAt(end))) {
                return end + Character.charCount(text.codePointAt(end))
            }
            return end
        }
        // a digit, # or * becomes an emoji only with the keycap mark
        val isKeycapBase = first in '0'.code..'9'.code || first == '#'.code || first == '*'.code
        // Returning -1 makes splitByEmojis add this code point to the current text run.
        if (!isPictograph(first) && !isKeycapBase) return -1
        // A keycap base starts out as not an emoji. A digit followed by VARIATION_SELECTOR_16
        // alone consumes the selector but still returns -1. A digit followed by KEYCAP ends after
        // the mark.
        var isEmoji = !isKeycapBase
        while (end < text.length) {
            val next = text.codePointAt(end)
            when {
                isModifier(next) -> {
                    if (next == KEYCAP) isEmoji = true
                    end += Character.charCount(next)
                }
                // The joiner is one char, so the pictograph is read at end + 1. A joiner not
                // followed by a pictograph stops the scan and is left for the text run.
                // Pictograph, joiner, pictograph becomes one piece.
                next == ZERO_WIDTH_JOINER && end + 1 < text.length && isPictograph(text.codePointAt(end + 1)) ->
                    end += 1 + Character.charCount(text.codePointAt(end + 1))
                else -> break
            }
        }
        return if (isEmoji) end else -1
    }

    /** The text cut into its emojis (one piece each) and the runs of other text between them. */
    fun splitByEmojis(text: String): List<String> {
        val pieces = ArrayList<String>()
        val run = StringBuilder()
        var index = 0
        while (index < text.length) {
            val end = emojiEnd(text, index)
            // emojiEnd gives either -1 or an end past index, so any positive value means an emoji
            // starts here.
            if (end > 0) {
                // The pending run is flushed before the emoji so that the pieces keep the text's
                // order.
                if (run.isNotEmpty()) {
                    pieces.add(run.toString())
                    run.setLength(0)
                }
                pieces.add(text.substring(index, end))
                index = end
            } else {
                val codePoint = text.codePointAt(index)
                // The whole code point is appended so a surrogate pair in plain text is never
                // split.
                run.appendCodePoint(codePoint)
                index += Character.charCount(codePoint)
            }
        }
        if (run.isNotEmpty()) pieces.add(run.toString())
        return pieces
    }

    /**
     * A text run never starts where emojiEnd finds an emoji, and an emoji piece is exactly what
     * emojiEnd scanned, so only emoji pieces pass. "hi" followed by one pictograph splits into two
     * pieces and counts 1.
     */
    fun countEmojis(text: String): Int = splitByEmojis(text).count { emojiEnd(it, 0) == it.length }

    /**
     * Joins only the text runs back together: "a", a flag pair, then "b" gives "ab". Empty text
     * gives an empty string.
     */
    fun removeEmojis(text: String): String =
        splitByEmojis(text).filterNot { emojiEnd(it, 0) == it.length }.joinToString(separator = "")
}
