package com.naver.prismplayer.ui.listeners

import com.naver.prismplayer.ui.listener.ClickEvent

/** The multi-view components' name for [ClickEvent]. */
typealias MultiViewEvent = ClickEvent
