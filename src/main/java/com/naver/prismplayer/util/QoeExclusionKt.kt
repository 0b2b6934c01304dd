package com.naver.prismplayer.util

import com.naver.prismplayer.Media

/** Whether [this] media is kept out of the QoE reports (its meta says so). */
fun Media.isQoeExcluded(): Boolean = meta.isQoeExcluded
