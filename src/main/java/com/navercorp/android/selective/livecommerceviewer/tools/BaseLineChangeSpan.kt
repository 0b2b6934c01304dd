/*
 * Shifts the covered text's baseline by a fixed pixel count in both measuring and drawing, so
 * layout and rendering use the same offset.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

internal class BaseLineChangeSpan(private val px: Int): MetricAffectingSpan() {
  override fun updateDrawState(tp: TextPaint?) {
    tp?: return

    with(tp) {
      baselineShift += px
    }
  }

  override fun updateMeasureState(tp: TextPaint) {
    with(tp) {
      baselineShift += px
    }
  }

}
