package com.naver.prismplayer.ui.utils

import com.naver.prismplayer.ui.util.TimeFormatter

/** The viewer's name for [TimeFormatter]: media times as "mm:ss" or "h:mm:ss" (its `b(ms)` is formatDuration). */
typealias MediaTimeFormatter = TimeFormatter
