package com.naver.prismplayer.multiview

import android.graphics.RectF

/** The rect (normalized to the frame, 0..1) one view of a multi-view stream takes at [timeMs]. */
class TimedRectF(val timeMs: Long, left: Float, top: Float, right: Float, bottom: Float) : RectF(left, top, right, bottom)
