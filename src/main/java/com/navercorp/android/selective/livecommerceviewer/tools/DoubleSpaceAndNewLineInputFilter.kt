/*
 * Rebuilds the inserted text without CR or LF and without any space that would touch another
 * space. It looks one character back into dest and one character past the replaced range.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.text.InputFilter
import android.text.Spanned

/**
 * 채팅 입력에서 줄바꿈을 없애고, 연속된 공백을 하나로 줄이는 입력 필터
 *
 * The character before the insertion point and the one after the replaced range count too, so a
 * space typed next to an existing space is dropped.
 */
class DoubleSpaceAndNewLineInputFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val filtered = StringBuilder()
        var previous: Char? = if (dstart > 0) dest[dstart - 1] else null
        var isChanged = false

        for (index in start until end) {
            val char = source[index]
            // A dropped newline does not update previous, so "a \n b" becomes "a b".
            if (char == '\n' || char == '\r') {
                isChanged = true
                continue
            }
            if (char == ' ' && previous == ' ') {
                isChanged = true
                continue
            }
            filtered.append(char)
            previous = char
        }

        val next: Char? = if (dend < dest.length) dest[dend] else null
        // The loop can leave at most one trailing space, so one removal is enough.
        if (next == ' ' && filtered.endsWith(' ')) {
            filtered.setLength(filtered.length - 1)
            isChanged = true
        }

        // null keeps the source as typed
        return if (isChanged) filtered.toString() else null
    }
}
