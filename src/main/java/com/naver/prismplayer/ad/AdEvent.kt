/*
 * Defines ad events as a type plus optional values. params returns an empty map unless an
 * implementation overrides it, and AdEventPayload is the plain data form.
 */
package com.naver.prismplayer.ad

/**
 * 광고 로더가 플레이어와 UI 에 전달하는 광고 이벤트.
 */
interface AdEvent {
    /**
     * 이벤트 종류
     */
    val type: Type

    /**
     * 이벤트에 딸린 값 (없으면 비어 있다)
     */
    val params: Map<String, Any?>
        get() = emptyMap()

    enum class Type {
        // Declaration order sets ordinal; inserting a constant shifts the ordinals of the ones
        // after it.
        LOADED,
        AD_META_LOADED,
        CLICKED,
        ICON_CLICKED,
        STREAM_AD_CLICKED,
        TOUCH_EVENT,
        STARTED,
        PROGRESS,
        SKIPPED,
        COMPLETED,
        ALL_ADS_COMPLETED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        SHOW_AD_BREAK_NOTICE,
        HIDE_AD_BREAK_NOTICE,
        LOG
    }
}

/**
 * 플레이어에 보내는 광고 이벤트 (예: "SEND_AD_EVENT" 로 광고 로그 URL 전달).
 */
data class AdEventPayload(
    override val type: AdEvent.Type,
    override val params: Map<String, Any?> = emptyMap()
) : AdEvent
