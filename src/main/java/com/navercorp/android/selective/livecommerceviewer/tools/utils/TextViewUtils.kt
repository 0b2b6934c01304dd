package com.navercorp.android.selective.livecommerceviewer.tools.utils

import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.ViewTreeObserver
import android.widget.TextView

import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.safeSubstring

import kotlin.math.ceil

object TextViewUtils {
    private const val SLASH = '/'

    fun ellipsizeEndIfNeed(view: TextView, maxLineCount: Int) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener unregisters itself on the first layout pass, so the ellipsize
                // decision is made once and not repeated on later layouts.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                view.layout?.run {
                    // check the text contains any newline char at end of maxLine or not
                    val index = maxLineCount - 1
                    // Skips the change when maxLineCount is zero or below, or when the text has
                    // fewer lines than maxLineCount.
                    if (index in 0 until lineCount) {
                        val lineStart = getLineStart(index)
                        val lineEnd = getLineEnd(index)
                        // A newline inside the last allowed line means the text breaks there on
                        // its own, so an end ellipsis is not applied.
                        if (text.subSequence(lineStart, lineEnd).toString().contains('\n')) {
                            view.ellipsize = null
                        } else {
                            view.ellipsize = TextUtils.TruncateAt.END
                        }
                    }
                }
            }
        })
    }

    /**
     * 렌더링 전 TextView 라인수를 얻기 위한 메소드
     *
     * @param s TextView 의 텍스트
     * @return TextView 라인수
     */
    private fun getLineCountBeforeRendering(s: String, tvMaxWidth: Int, tvTextSize: Float): Int {
        // Estimates lines from the measured width alone, for example 250px of text in a 100px view
        // gives ceil(2.5) = 3; empty text still counts as one line.
        return if (s.isEmpty()) 1 else ceil(getTextWidth(s, tvTextSize) / tvMaxWidth.toDouble()).toInt()
    }

    /**
     *
     * 혹시 '/' 이 있을 경우의 라인 수.
     *
     * @param s TextView 의 텍스트
     * @return TextView 라인수
     */
    private fun getLineCountIfHasSlash(s: String, tvMaxWidth: Int, tvTextSize: Float): Int {
        var lineCount = 1
        var preIndex = 0
        var index = 0
        while (index < s.length) {
            val nextIndex = index + 1
            // Measures the span from the current line start through the character at index.
            val sss = s.safeSubstring(preIndex, nextIndex)
            val textWidth = getTextWidth(sss, tvTextSize)
            if (textWidth > tvMaxWidth) {
                lineCount++
                if (sss.safeSubstring(0, sss.length - 1).contains(SLASH)) {
                    index = s.safeSubstring(0, index).lastIndexOf(SLASH) + 1
                }
                preIndex = index
            }
            // the scan always continues right after the current character
            index = nextIndex
        }
        return lineCount
    }

    /**
     *
     * @param s TextView 의 텍스트
     * @param textSize Textsize 얻을 때 쓰임.
     * @return TextView 의 textSize 넓이
     */
    private fun getTextWidth(s: String, textSize: Float): Int {
        val bounds = Rect()
        // A fresh Paint with only textSize set, so the view's typeface and other paint settings
        // are not part of the measurement.
        val textPaint = Paint()
        textPaint.textSize = textSize
        textPaint.getTextBounds(s, 0, s.length, bounds)
        return bounds.width()
    }

    /**
     * TextView 의 width 보다 큰 텍스트일때만 collapse 라인 카운트 계산
     *
     * @param view TextView
     * @return TextView 의 라인 수
     */
    fun getLineCount(view: TextView, tvMaxWidth: Int): Int {
        view.transformationMethod = WordBreakTransformationMethod // 띄어쓰기 단위로 wrap 되도록
        // TextUtils.split takes a regex, so this splits on real newline characters.
        val texts = TextUtils.split(view.text.toString(), "\\n")

        var lineCount = 0
        for (text in texts) {
            // Spaces become dots so they are measured with a visible width, since getTextBounds
            // covers only inked pixels.
            val tt = text.replace(" ", ".")
            // Each paragraph adds at least one line, so the result is never below the number of
            // newline-separated parts.
            lineCount += if (tt.contains(SLASH)) {
                getLineCountIfHasSlash(
                    tt,
                    tvMaxWidth,
                    view.textSize
                )
            } else {
                getLineCountBeforeRendering(
                    tt,
                    tvMaxWidth,
                    view.textSize
                )
            }
        }
        return lineCount
    }
}
