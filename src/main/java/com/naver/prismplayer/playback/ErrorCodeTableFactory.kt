package com.naver.prismplayer.playback

import l.f.n

/**
 * Maps every error code to a dotted name that mirrors its nesting, for use in logs and error
 * strings.
 */
internal object ErrorCodeTableFactory : () -> n<String> {
    override fun invoke(): n<String> {
        // Starts with room for 64 entries, which is enough for this table without growing.
        return n<String>(64).apply {
            // Each code must be unique across all groups. If two codes were equal, the later put
            // would overwrite the earlier name.
            a(ErrorCode.UNSPECIFIED.code, "UNSPECIFIED")
            a(ErrorCode.INVALID_STATE.code, "INVALID_STATE")
            a(ErrorCode.INVALID_ARGUMENT.code, "INVALID_ARGUMENT")
            a(ErrorCode.Api.UNSPECIFIED.code, "Api.UNSPECIFIED")
            // Inside each with block, the bare names resolve to members of that group, so
            // UNSPECIFIED means a different code in each block.
            with(ErrorCode.Api.Play) {
                a(UNKNOWN.code, "Api.Play.UNKNOWN")
                a(INVALID_VIDEO_ID.code, "Api.Play.INVALID_VIDEO_ID")
                a(INVALID_PLAY_AUTH.code, "Api.Play.INVALID_PLAY_AUTH")
                a(INVALID_KEY.code, "Api.Play.INVALID_KEY")
                a(INVALID_PARAM.code, "Api.Play.INVALID_PARAM")
                a(EXPIRED_KEY.code, "Api.Play.EXPIRED_KEY")
                a(NO_SERVICE.code, "Api.Play.NO_SERVICE")
                a(NO_VIDEO.code, "Api.Play.NO_VIDEO")
                a(NO_ENCODED_VIDEO.code, "Api.Play.NO_ENCODED_VIDEO")
                a(DELETED_VIDEO.code, "Api.Play.DELETED_VIDEO")
                a(NO_PREVIEW_VIDEO_ID.code, "Api.Play.NO_PREVIEW_VIDEO_ID")
                a(NOT_SATISFIED_AGE_RATE.code, "Api.Play.NOT_SATISFIED_AGE_RATE")
                a(MUSIC_AUTH_ERROR.code, "Api.Play.MUSIC_AUTH_ERROR")
                a(DRM_ERROR.code, "Api.Play.DRM_ERROR")
                a(DRM_EXPIRED_DATA.code, "Api.Play.DRM_EXPIRED_DATA")
                a(VIOLATE_PRINCIPLE.code, "Api.Play.VIOLATE_PRINCIPLE")
                a(SUSPEND_POST_DEFAMATION.code, "Api.Play.SUSPEND_POST_DEFAMATION")
                a(SUSPEND_POST_INFRINGE_COPYRIGHT.code, "Api.Play.SUSPEND_POST_INFRINGE_COPYRIGHT")
                a(SUSPEND_POST_BY_REQUEST_OF_PROVIDER.code, "Api.Play.SUSPEND_POST_BY_REQUEST_OF_PROVIDER")
                a(MONITORING_COMMON.code, "Api.Play.MONITORING_COMMON")
                a(MONITORING_INFRINGE_COPYRIGHT.code, "Api.Play.MONITORING_INFRINGE_COPYRIGHT")
                a(NOW_ENCODING.code, "Api.Play.NOW_ENCODING")
                a(VIOLATE_KCC_RULE.code, "Api.Play.VIOLATE_KCC_RULE")
                a(PLAY_API_LOAD.code, "Api.Play.PLAY_API_LOAD")
                a(MONITORING_X_EYE.code, "Api.Play.MONITORING_X_EYE")
                a(SUSPEND_POST_DELETE.code, "Api.Play.SUSPEND_POST_DELETE")
                a(SUSPEND_POST_BY_REQUEST_OF_COPYRIGHT.code, "Api.Play.SUSPEND_POST_BY_REQUEST_OF_COPYRIGHT")
                a(SUSPEND_POST_BY_KCC_INSPECTION.code, "Api.Play.SUSPEND_POST_BY_KCC_INSPECTION")
            }
            // The Io group and each of its subgroups are registered separately, since a subgroup's
            // codes are not reached through its parent.
            with(ErrorCode.Io) {
                a(UNSPECIFIED.code, "Io.UNSPECIFIED")
                a(CONNECTION_FAILED.code, "Io.CONNECTION_FAILED")
                a(CONNECTION_TIMEOUT.code, "Io.CONNECTION_TIMEOUT")
                a(BAD_HTTP_STATUS.code, "Io.BAD_HTTP_STATUS")
                a(INVALID_RESPONSE.code, "Io.INVALID_RESPONSE")
                a(FILE_NOT_FOUND.code, "Io.FILE_NOT_FOUND")
                a(NO_PERMISSION.code, "Io.NO_PERMISSION")
                a(CLEARTEXT_NOT_PERMITTED.code, "Io.CLEARTEXT_NOT_PERMITTED")
                a(OUT_OF_RANGE.code, "Io.OUT_OF_RANGE")
            }
            with(ErrorCode.Io.Text) {
                a(UNSPECIFIED.code, "Io.Text.UNSPECIFIED")
                a(JSON_SYNTAX.code, "Io.Text.JSON_SYNTAX")
            }
            with(ErrorCode.Io.Container) {
                a(UNSPECIFIED.code, "Io.Container.UNSPECIFIED")
            }
            with(ErrorCode.Io.Dash) {
                a(UNSPECIFIED.code, "Io.Dash.UNSPECIFIED")
                a(INVALID_XML.code, "Io.Dash.INVALID_XML")
                a(EMPTY_PERIOD.code, "Io.Dash.EMPTY_PERIOD")
            }
            with(ErrorCode.Io.Hls) {
                a(UNSPECIFIED.code, "Io.Hls.UNSPECIFIED")
            }
            with(ErrorCode.Live) {
                a(UNSPECIFIED.code, "Live.UNSPECIFIED")
                a(BEHIND_LIVE_WINDOW.code, "Live.BEHIND_LIVE_WINDOW")
            }
            with(ErrorCode.Drm) {
                a(UNSPECIFIED.code, "Drm.UNSPECIFIED")
                a(UNSUPPORTED.code, "Drm.UNSUPPORTED")
                a(PROVISIONING_FAILED.code, "Drm.PROVISIONING_FAILED")
                a(CONTENT_ERROR.code, "Drm.CONTENT_ERROR")
                a(LICENSE_ACQUISITION_FAILED.code, "Drm.LICENSE_ACQUISITION_FAILED")
            }
            with(ErrorCode.Drm.Ncg) {
                a(UNSPECIFIED.code, "Drm.Ncg.UNSPECIFIED")
            }
            with(ErrorCode.Drm.Shls) {
                a(UNSPECIFIED.code, "Drm.Shls.UNSPECIFIED")
                a(INVALID_KEY.code, "Drm.Shls.INVALID_KEY")
                a(UNAUTHORIZED.code, "Drm.Shls.UNAUTHORIZED")
            }
            with(ErrorCode.Player) {
                a(UNSPECIFIED.code, "Player.UNSPECIFIED")
                a(TIMEOUT.code, "Player.TIMEOUT")
                a(EXPIRED.code, "Player.EXPIRED")
            }
            with(ErrorCode.Player.Load) {
                a(UNSPECIFIED.code, "Player.Load.UNSPECIFIED")
                a(UNSUPPORTED_SOURCE.code, "Player.Load.UNSUPPORTED_SOURCE")
                a(INVALID_PARAMS.code, "Player.Load.INVALID_PARAMS")
                a(IN_KEY.code, "Player.Load.IN_KEY")
            }
            with(ErrorCode.Player.Decode) {
                a(UNSPECIFIED.code, "Player.Decode.UNSPECIFIED")
                a(INIT_FAILED.code, "Player.Decode.INIT_FAILED")
                a(DECODING_FAILED.code, "Player.Decode.DECODING_FAILED")
                a(UNSUPPORTED.code, "Player.Decode.UNSUPPORTED")
            }
            with(ErrorCode.Player.Clip) {
                a(UNSPECIFIED.code, "Player.Clip.UNSPECIFIED")
                a(NOT_SEEKABLE.code, "Player.Clip.NOT_SEEKABLE")
                a(START_EXCEEDS_END.code, "Player.Clip.START_EXCEEDS_END")
            }
            with(ErrorCode.Player.Renderer) {
                a(UNSPECIFIED.code, "Player.Renderer.UNSPECIFIED")
                a(AUDIO_RENDERER_FAILED.code, "Player.Renderer.AUDIO_RENDERER_FAILED")
            }
            // Cast and Ad have only one code each, so they are added directly without a with
            // block.
            a(ErrorCode.Cast.UNSPECIFIED.code, "Cast.UNSPECIFIED")
            a(ErrorCode.Ad.UNSPECIFIED.code, "Ad.UNSPECIFIED")
        }
    }
}
