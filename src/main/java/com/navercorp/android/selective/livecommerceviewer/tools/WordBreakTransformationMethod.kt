package com.navercorp.android.selective.livecommerceviewer.tools

import android.text.method.ReplacementTransformationMethod

// Replaces hyphens and spaces with non-breaking ones so words are not split across lines.
object WordBreakTransformationMethod : ReplacementTransformationMethod() {
    private val dash = charArrayOf('-','\u2011') //'-', //NON-BREAKING HYPHEN
    private val space = charArrayOf(' ','\u00A0') //space,    //NO-BREAK SPACE '\u00A0'
    /**
     * Each original character is shown as the replacement at the same index, so both arrays must
     * keep the same order and length.
     */
    private val original = charArrayOf(dash[0], space[0])
    private val replacement = charArrayOf(dash[1], space[1])
    override fun getOriginal(): CharArray {
        return original
    }

    override fun getReplacement(): CharArray {
        return replacement
    }
}
