package com.naver.prismplayer.util

import java.util.Collections

/** A read-only list holding just [item]. */
fun <T> singleItemList(item: T): List<T> = Collections.singletonList(item)
