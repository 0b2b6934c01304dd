package com.navercorp.android.selective.livecommerceviewer.tools.polling

/**
 * 폴링에서 처리하는 작업의 수행 텀을 명시합니다.
 *
 */
internal const val DEFAULT_DT_POLLING_INTERVAL: Long = 1_000L
internal const val LIVE_INFO_REQUEST_INTERVAL: Long = 30_000L
internal const val LIVE_EXTRA_REQUEST_INTERVAL: Long = 30_000L
internal const val LIVE_EXTRA_REQUEST_LONG_INTERVAL: Long = 5_000L
internal const val LIVE_EXTRA_NONE_STATUS_REQUEST_INTERVAL: Long = 7_000L
internal const val LIVE_GROUP_LIVE_REQUEST_INTERVAL: Long = 60_000L // 1분
private const val DEFAULT_COMMENT_POLLING_INTERVAL: Long = 3_000L
internal const val WATCHING_REWARD_CHECK_HANDLER_INTERVAL: Long = 30_000L // 30초, 시청 리워드 확인 주기

/**
 * 연결이 끊어졌을 때 폴링을 확인하기 전에 기다리는 시간
 */
internal const val ON_LOST_CHECK_POLLING_DELAY: Long = 5_000L
