/*
 * Turns error code strings from the play API into PlayerError values. A case-insensitive table,
 * built on first use, pairs each known server code with an ErrorCode and, for some codes, a string
 * resource for the message shown to the user. playApiErrorOf looks the code up and falls back to
 * the unknown spec when it is not in the table. It then builds the error with a description that
 * joins the raw code with ErrorCode.describe.
 */
@file:JvmName("PlayApiErrorKt")

package com.naver.prismplayer.api.playinfo

import com.naver.prismplayer.R
import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.PlayerError
import java.util.TreeMap

/**
 * Holds only a code and no message resource; it backs the "UNKNOWN_ERROR" entry and is also the
 * fallback for any code missing from the table.
 */
private val UNKNOWN_ERROR = PlayApiErrorSpec(ErrorCode.Api.Play.UNKNOWN)

// Server error codes are matched case-insensitively.
private val errorMap: Map<String, PlayApiErrorSpec> by lazy {
    // Because the TreeMap uses CASE_INSENSITIVE_ORDER, a later put whose key differs only in case
    // would replace the earlier entry rather than add a new one.
    TreeMap<String, PlayApiErrorSpec>(String.CASE_INSENSITIVE_ORDER).apply {
        put("UNKNOWN_ERROR", UNKNOWN_ERROR)

        val content = ErrorCode.Api.Play
        // Several codes share one message resource, such as error_invalid_param for the video id,
        // key, param and NO_VIDEO cases; entries built with one argument carry no resource.
        put("INVALID_VIDEOID", PlayApiErrorSpec(content.INVALID_VIDEO_ID, R.string.error_invalid_param))
        put("INVALID_PLAYAUTH", PlayApiErrorSpec(content.INVALID_PLAY_AUTH, R.string.error_invalid_playauth))
        put("INVALID_KEY", PlayApiErrorSpec(content.INVALID_KEY, R.string.error_invalid_param))
        put("INVALID_PARAM", PlayApiErrorSpec(content.INVALID_PARAM, R.string.error_invalid_param))
        put("EXPIRED_KEY", PlayApiErrorSpec(content.EXPIRED_KEY, R.string.error_expired_key))
        put("NO_SERVICE", PlayApiErrorSpec(content.NO_SERVICE, R.string.error_no_service))
        put("NO_VIDEO", PlayApiErrorSpec(content.NO_VIDEO, R.string.error_invalid_param))
        put("DELETED_VIDEO", PlayApiErrorSpec(content.DELETED_VIDEO, R.string.error_deleted_video))
        put("NO_ENCODED_VIDEO", PlayApiErrorSpec(content.NO_ENCODED_VIDEO))
        put("NO_PREVIEW_VIDEOID", PlayApiErrorSpec(content.NO_PREVIEW_VIDEO_ID))
        // Both spellings, with and without "ID", map to the same ErrorCode.
        put("NO_PREVIEW_VIDEO", PlayApiErrorSpec(content.NO_PREVIEW_VIDEO_ID))
        put("NOT_SATISFIED_AGE_RATE", PlayApiErrorSpec(content.NOT_SATISFIED_AGE_RATE, R.string.error_not_satisfied_age))
        put("MUSIC_AUTH_ERROR", PlayApiErrorSpec(content.MUSIC_AUTH_ERROR))
        put("DRM_EXPIRED_DATA", PlayApiErrorSpec(content.DRM_EXPIRED_DATA))

        put("DRM_ERROR", PlayApiErrorSpec(content.DRM_ERROR))
        put("VIOLATE_PRINCIPLE", PlayApiErrorSpec(content.VIOLATE_PRINCIPLE))
        put("SUSPEND_POST_DEFAMATION", PlayApiErrorSpec(content.SUSPEND_POST_DEFAMATION, R.string.error_suspended_post))
        put("SUSPEND_POST_INFRINGECOPYRIGHT", PlayApiErrorSpec(content.SUSPEND_POST_INFRINGE_COPYRIGHT, R.string.error_suspended_post))
        put("MONITORING_INFRINGECOPYRIGHT", PlayApiErrorSpec(content.MONITORING_INFRINGE_COPYRIGHT))
        put("MONITORING_COMMON", PlayApiErrorSpec(content.MONITORING_COMMON))
        put("MONITORING_COMMON_X_EYE_FILTER", PlayApiErrorSpec(content.MONITORING_X_EYE))
        put("SUSPEND_POST_BY_REQUEST_OF_PROVIDER", PlayApiErrorSpec(content.SUSPEND_POST_BY_REQUEST_OF_PROVIDER, R.string.error_suspended_post))
        put("NOW_ENCODING", PlayApiErrorSpec(content.NOW_ENCODING, R.string.error_now_encoding))
        put("DELETED_ILLEGAL_FROM_KCC", PlayApiErrorSpec(content.VIOLATE_KCC_RULE, R.string.error_deleted_illegal))
        put("SUSPEND_POST_DELETE", PlayApiErrorSpec(content.SUSPEND_POST_DELETE))

        put("SUSPEND_POST_BY_KCC_INSPECTION", PlayApiErrorSpec(content.SUSPEND_POST_BY_KCC_INSPECTION))
        put("SUSPEND_POST_BY_REQUEST_OF_COPYRIGHT", PlayApiErrorSpec(content.SUSPEND_POST_BY_REQUEST_OF_COPYRIGHT))
    }
}

fun playApiErrorOf(
    code: String,
    message: String? = null
): PlayerError {
    // An unmatched code still keeps its raw text in the description; for example, "foo" yields
    // ErrorCode.Api.Play.UNKNOWN and the text "foo: " followed by that code's description.
    val spec = errorMap[code] ?: UNKNOWN_ERROR
    return PlayerError(
        spec.code,
        "$code: ${ErrorCode.describe(spec.code)}",
        null,
        spec.messageRes,
        message
    )
}
