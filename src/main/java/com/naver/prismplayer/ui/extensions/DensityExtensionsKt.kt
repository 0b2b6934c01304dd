package com.naver.prismplayer.ui.extensions

import android.content.Context
import com.naver.prismplayer.ui.utils.DensityHelper

/** This many dp in px on [context]'s display. */
fun Int.dpToPx(context: Context): Int = DensityHelper.dpToPx(this, context)
