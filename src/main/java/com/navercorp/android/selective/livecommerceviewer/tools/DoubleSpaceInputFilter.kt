/*
 * Unlike DoubleSpaceAndNewLineInputFilter, newlines pass through and become previous, so a space,
 * a newline and a space keep both spaces.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.text.InputFilter
import android.text.Spanned

/**
 * 공백을 연속으로 두 번 이상 입력하지 못하게 하는 [InputFilter]: 입력되는 공백 중 바로 앞 글자(기존 글자 또는
 * 함께 입력된 글자)가 공백인 것은 버린다.
 */
internal class DoubleSpaceInputFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val builder = StringBuilder()
        // For example, dest "ab " with the cursor at its end and source "  c" gives "c", because
        // both spaces follow a space.
        var previous: Char? = if (dstart > 0) dest[dstart - 1] else null
        var changed = false
        for (i in start until end) {
            val c = source[i]
            if (c == ' ' && previous == ' ') {
                changed = true
                continue
            }
            builder.append(c)
            previous = c
        }
        // 다음 글자가 공백이면 입력 끝의 공백도 버린다.
        if (builder.endsWith(' ') && dend < dest.length && dest[dend] == ' ') {
            builder.setLength(builder.length - 1)
            changed = true
        }
        return if (changed) builder.toString() else null
    }
}
