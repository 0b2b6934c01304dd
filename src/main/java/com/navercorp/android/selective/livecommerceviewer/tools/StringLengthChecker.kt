/*
 * Keeps an EditText within a byte budget where each emoji counts 8 and each remaining char 4.
 * checkMaxLength takes the new text, the text before the edit and the before count. It then
 * reverts to the earlier text, trims a zero-before insertion to the longest prefix that fits, or
 * leaves the field alone. Every rewrite goes through setLastString, and any Throwable is logged
 * instead of thrown.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.widget.EditText
import com.navercorp.android.selective.livecommerceviewer.tools.emojis.EmojiParser
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

object StringLengthChecker {
    private val TAG = StringLengthChecker::class.java.simpleName

    private const val EMOJI_CHAR_BYTE = 8

    private fun calculateByteWithEmojis(str: String, defaultCharByte: Int = 4): Int {
        // Example: "ab" plus one emoji costs 1*8 + 2*4 = 16.
        val result = (EmojiParser.countEmojis(str) * EMOJI_CHAR_BYTE) + (EmojiParser.removeEmojis(str).length * defaultCharByte)

        Logger.d(TAG, "emojiBytes=${EmojiParser.countEmojis(str) * EMOJI_CHAR_BYTE}, strBytes=${EmojiParser.removeEmojis(str).length * defaultCharByte}, (emojisBytes + strBytes)=$result")
        return result
    }

    private fun isMaxByteWithEmojis(str: String, maxByte: Int): Boolean {
        return calculateByteWithEmojis(str) == maxByte
    }

    private fun isOverMaxByteWithEmojis(str: String, maxByte: Int): Boolean {
        return calculateByteWithEmojis(str) > maxByte
    }

    private fun isCopyAndPast(before: Int): Boolean {
        return before == 0
    }

    private fun setLastString(editText: EditText, str: String) {
        // A cursor inside the text steps back one, so 5 in a 10-char field gives 4. A cursor at
        // the end gives 0, which setSelection below turns into the end of the new text.
        val selectionStart =
            if (editText.selectionStart != editText.text.length) editText.selectionStart - 1 else 0
        Logger.d(
            TAG,
            "editText.selectionStart=${editText.selectionStart}, text.length=${editText.text.length}, selectionStart=$selectionStart"
        )
        editText.setText(str)
        editText.setSelection(if(selectionStart > 0) selectionStart else editText.text.length)
    }

    fun checkMaxLength(editText: EditText, str: String?, maxLengthByte: Int, lastString: String, before: Int) {
        try {
            str?.let {
                if (isCopyAndPast(before)) {
                    // If the earlier text already fills the budget exactly, none of the insertion
                    // can fit.
                    if (isMaxByteWithEmojis(lastString, maxLengthByte)) {
                        setLastString(editText, lastString)
                    } else {
                        val stringBuilder = StringBuilder()
                        // The prefix grows by whole pieces from splitByEmojis, so the cut falls
                        // only between pieces.
                        EmojiParser.splitByEmojis(str).forEach {
                            if (isOverMaxByteWithEmojis(stringBuilder.toString() + it, maxLengthByte)) {
                                setLastString(editText, stringBuilder.toString())
                                // This exits checkMaxLength, not just the lambda. If no piece
                                // overflows, the field keeps the typed text.
                                return
                            }
                            stringBuilder.append(it)
                        }
                    }
                } else {
                    if (isOverMaxByteWithEmojis(str, maxLengthByte)) {
                        setLastString(editText, lastString)
                    }
                }
            }
        } catch (tr: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "StringLengthChecker > checkMaxLength > editText:$editText str:$str, maxLengthByte:$maxLengthByte lastString:$lastString, before:$before", tr)
        }
    }
}
