package com.naver.prismplayer.analytics.pcpt.model

/**
 * PCT 보고 모델.
 */
internal interface PctModel
