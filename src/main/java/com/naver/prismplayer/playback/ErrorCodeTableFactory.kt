/*
 * Builds the table that turns each ErrorCode's numeric code into a readable dotted name that
 * follows the nesting of its group, such as Io.Dash.INVALID_XML for ErrorCode.Io.Dash.INVALID_XML.
 * Because it is a function object with no arguments, it is passed straight to lazy in
 * PlayerErrorKt, which runs it once and shares the result. Each direct call to invoke makes a new
 * table.
 */
package com.naver.prismplayer.playback

import androidx.collection.SparseArrayCompat

/**
 * The names are typed by hand rather than read from the constants, so a new or renamed code needs
 * its string added here. Otherwise getErrorString reports that code as UNKNOWN(...).
 */
internal object ErrorCodeTableFactory : () -> SparseArrayCompat<String> {
    override fun invoke(): SparseArrayCompat<String> {
        // 64 is only the starting capacity. The 77 put calls below make SparseArrayCompat grow
        // past it while filling, and the final contents are the same either way.
        return SparseArrayCompat<String>(64).apply {
            // Keys are code values kept in sorted order, so lookups are binary searches. put
            // replaces an existing key, so if two constants shared a code, the name written later
            // would win.
            put(ErrorCode.UNSPECIFIED.code, "UNSPECIFIED")
            put(ErrorCode.INVALID_STATE.code, "INVALID_STATE")
            put(ErrorCode.INVALID_ARGUMENT.code, "INVALID_ARGUMENT")
            // Api contributes only its UNSPECIFIED at this level, and its specific codes all come
            // from the Play group below.
            put(ErrorCode.Api.UNSPECIFIED.code, "Api.UNSPECIFIED")
            // with makes the group the receiver, so bare names such as UNKNOWN read that group's
            // constants, while put still adds to the array that apply is filling.
            with(ErrorCode.Api.Play) {
                put(UNKNOWN.code, "Api.Play.UNKNOWN")
                put(INVALID_VIDEO_ID.code, "Api.Play.INVALID_VIDEO_ID")
                put(INVALID_PLAY_AUTH.code, "Api.Play.INVALID_PLAY_AUTH")
                put(INVALID_KEY.code, "Api.Play.INVALID_KEY")
                put(INVALID_PARAM.code, "Api.Play.INVALID_PARAM")
                put(EXPIRED_KEY.code, "Api.Play.EXPIRED_KEY")
                put(NO_SERVICE.code, "Api.Play.NO_SERVICE")
                put(NO_VIDEO.code, "Api.Play.NO_VIDEO")
                put(NO_ENCODED_VIDEO.code, "Api.Play.NO_ENCODED_VIDEO")
                put(DELETED_VIDEO.code, "Api.Play.DELETED_VIDEO")
                put(NO_PREVIEW_VIDEO_ID.code, "Api.Play.NO_PREVIEW_VIDEO_ID")
                put(NOT_SATISFIED_AGE_RATE.code, "Api.Play.NOT_SATISFIED_AGE_RATE")
                put(MUSIC_AUTH_ERROR.code, "Api.Play.MUSIC_AUTH_ERROR")
                put(DRM_ERROR.code, "Api.Play.DRM_ERROR")
                put(DRM_EXPIRED_DATA.code, "Api.Play.DRM_EXPIRED_DATA")
                put(VIOLATE_PRINCIPLE.code, "Api.Play.VIOLATE_PRINCIPLE")
                put(SUSPEND_POST_DEFAMATION.code, "Api.Play.SUSPEND_POST_DEFAMATION")
                put(SUSPEND_POST_INFRINGE_COPYRIGHT.code, "Api.Play.SUSPEND_POST_INFRINGE_COPYRIGHT")
                put(SUSPEND_POST_BY_REQUEST_OF_PROVIDER.code, "Api.Play.SUSPEND_POST_BY_REQUEST_OF_PROVIDER")
                put(MONITORING_COMMON.code, "Api.Play.MONITORING_COMMON")
                put(MONITORING_INFRINGE_COPYRIGHT.code, "Api.Play.MONITORING_INFRINGE_COPYRIGHT")
                put(NOW_ENCODING.code, "Api.Play.NOW_ENCODING")
                put(VIOLATE_KCC_RULE.code, "Api.Play.VIOLATE_KCC_RULE")
                put(PLAY_API_LOAD.code, "Api.Play.PLAY_API_LOAD")
                put(MONITORING_X_EYE.code, "Api.Play.MONITORING_X_EYE")
                put(SUSPEND_POST_DELETE.code, "Api.Play.SUSPEND_POST_DELETE")
                put(SUSPEND_POST_BY_REQUEST_OF_COPYRIGHT.code, "Api.Play.SUSPEND_POST_BY_REQUEST_OF_COPYRIGHT")
                put(SUSPEND_POST_BY_KCC_INSPECTION.code, "Api.Play.SUSPEND_POST_BY_KCC_INSPECTION")
            }
            // Io's block lists only its direct codes. Nested groups such as Text and Dash each get
            // their own block below.
            with(ErrorCode.Io) {
                put(UNSPECIFIED.code, "Io.UNSPECIFIED")
                put(CONNECTION_FAILED.code, "Io.CONNECTION_FAILED")
                put(CONNECTION_TIMEOUT.code, "Io.CONNECTION_TIMEOUT")
                put(BAD_HTTP_STATUS.code, "Io.BAD_HTTP_STATUS")
                put(INVALID_RESPONSE.code, "Io.INVALID_RESPONSE")
                put(FILE_NOT_FOUND.code, "Io.FILE_NOT_FOUND")
                put(NO_PERMISSION.code, "Io.NO_PERMISSION")
                put(CLEARTEXT_NOT_PERMITTED.code, "Io.CLEARTEXT_NOT_PERMITTED")
                put(OUT_OF_RANGE.code, "Io.OUT_OF_RANGE")
            }
            // A separate with block is needed so that UNSPECIFIED here means Io.Text.UNSPECIFIED.
            // Inside the Io block, the same bare name meant Io.UNSPECIFIED.
            with(ErrorCode.Io.Text) {
                put(UNSPECIFIED.code, "Io.Text.UNSPECIFIED")
                put(JSON_SYNTAX.code, "Io.Text.JSON_SYNTAX")
            }
            with(ErrorCode.Io.Container) {
                put(UNSPECIFIED.code, "Io.Container.UNSPECIFIED")
            }
            with(ErrorCode.Io.Dash) {
                put(UNSPECIFIED.code, "Io.Dash.UNSPECIFIED")
                put(INVALID_XML.code, "Io.Dash.INVALID_XML")
                put(EMPTY_PERIOD.code, "Io.Dash.EMPTY_PERIOD")
            }
            with(ErrorCode.Io.Hls) {
                put(UNSPECIFIED.code, "Io.Hls.UNSPECIFIED")
            }
            with(ErrorCode.Live) {
                put(UNSPECIFIED.code, "Live.UNSPECIFIED")
                put(BEHIND_LIVE_WINDOW.code, "Live.BEHIND_LIVE_WINDOW")
            }
            with(ErrorCode.Drm) {
                put(UNSPECIFIED.code, "Drm.UNSPECIFIED")
                put(UNSUPPORTED.code, "Drm.UNSUPPORTED")
                put(PROVISIONING_FAILED.code, "Drm.PROVISIONING_FAILED")
                put(CONTENT_ERROR.code, "Drm.CONTENT_ERROR")
                put(LICENSE_ACQUISITION_FAILED.code, "Drm.LICENSE_ACQUISITION_FAILED")
            }
            with(ErrorCode.Drm.Ncg) {
                put(UNSPECIFIED.code, "Drm.Ncg.UNSPECIFIED")
            }
            with(ErrorCode.Drm.Shls) {
                put(UNSPECIFIED.code, "Drm.Shls.UNSPECIFIED")
                put(INVALID_KEY.code, "Drm.Shls.INVALID_KEY")
                put(UNAUTHORIZED.code, "Drm.Shls.UNAUTHORIZED")
            }
            // Player's direct codes come first, followed by its Load, Decode, Clip and Renderer
            // subgroups.
            with(ErrorCode.Player) {
                put(UNSPECIFIED.code, "Player.UNSPECIFIED")
                put(TIMEOUT.code, "Player.TIMEOUT")
                put(EXPIRED.code, "Player.EXPIRED")
            }
            with(ErrorCode.Player.Load) {
                put(UNSPECIFIED.code, "Player.Load.UNSPECIFIED")
                put(UNSUPPORTED_SOURCE.code, "Player.Load.UNSUPPORTED_SOURCE")
                put(INVALID_PARAMS.code, "Player.Load.INVALID_PARAMS")
                put(IN_KEY.code, "Player.Load.IN_KEY")
            }
            with(ErrorCode.Player.Decode) {
                put(UNSPECIFIED.code, "Player.Decode.UNSPECIFIED")
                put(INIT_FAILED.code, "Player.Decode.INIT_FAILED")
                put(DECODING_FAILED.code, "Player.Decode.DECODING_FAILED")
                put(UNSUPPORTED.code, "Player.Decode.UNSUPPORTED")
            }
            with(ErrorCode.Player.Clip) {
                put(UNSPECIFIED.code, "Player.Clip.UNSPECIFIED")
                put(NOT_SEEKABLE.code, "Player.Clip.NOT_SEEKABLE")
                put(START_EXCEEDS_END.code, "Player.Clip.START_EXCEEDS_END")
            }
            with(ErrorCode.Player.Renderer) {
                put(UNSPECIFIED.code, "Player.Renderer.UNSPECIFIED")
                put(AUDIO_RENDERER_FAILED.code, "Player.Renderer.AUDIO_RENDERER_FAILED")
            }
            // Cast and Ad each list a single code, so it is named in full instead of opening a
            // with block.
            put(ErrorCode.Cast.UNSPECIFIED.code, "Cast.UNSPECIFIED")
            put(ErrorCode.Ad.UNSPECIFIED.code, "Ad.UNSPECIFIED")
        }
    }
}
