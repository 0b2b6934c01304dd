package com.naver.prismplayer.ui

/**
 * UI 용 marker interface
 */
interface UiMarker
