/*
 * Defines the player's error codes as numbered constants grouped in nested objects. Each top-level
 * group owns a block of a thousand (Api 1000, Io 2000, Live 3000, Drm 4000, Player 5000, Cast
 * 6000, Ad 7000). Each subgroup owns a block of a hundred inside it, with UNSPECIFIED at the
 * block's base. Codes compare by number only, so any ErrorCode built with a listed number equals
 * that constant.
 */
package com.naver.prismplayer.playback

/**
 * A player error code: a number unique over all groups. The groups nest as the error's origin
 * does (Api.Play, Io.Dash, Player.Decode, ...); ErrorCodeTableFactory gives each code its dotted
 * name for logs and messages.
 */
class ErrorCode(val code: Int) {

    /**
     * Equality and hash use only code, so codes work as map keys, and a fresh ErrorCode(1107)
     * equals Api.Play.NO_VIDEO.
     */
    override fun equals(other: Any?): Boolean = other is ErrorCode && other.code == code

    override fun hashCode(): Int = code

    /**
     * Prints the bare number; describe gives the dotted name.
     */
    override fun toString(): String = code.toString()

    companion object {
        // Codes 0 to 2 sit outside every group block and are not tied to any origin.
        @JvmField val UNSPECIFIED = ErrorCode(0)
        @JvmField val INVALID_STATE = ErrorCode(1)
        @JvmField val INVALID_ARGUMENT = ErrorCode(2)

        /** The dotted name of [code] ("Api.Play.NO_VIDEO"), or its number when it has none. */
        @JvmStatic
        fun describe(code: ErrorCode): String = getErrorCodes()[code.code] ?: code.toString()
    }

    /**
     * Api takes the 1000 block; Play starts at 1100 and numbers its codes one after another up to
     * 1127.
     */
    object Api {
        @JvmField val UNSPECIFIED = ErrorCode(1000)

        /**
         * A new code must take a number no other constant uses, because two constants with the
         * same number are equal and describe can return only one name for it.
         */
        object Play {
            @JvmField val UNKNOWN = ErrorCode(1100)
            @JvmField val INVALID_VIDEO_ID = ErrorCode(1101)
            @JvmField val INVALID_PLAY_AUTH = ErrorCode(1102)
            @JvmField val INVALID_KEY = ErrorCode(1103)
            @JvmField val INVALID_PARAM = ErrorCode(1104)
            @JvmField val EXPIRED_KEY = ErrorCode(1105)
            @JvmField val NO_SERVICE = ErrorCode(1106)
            @JvmField val NO_VIDEO = ErrorCode(1107)
            @JvmField val NO_ENCODED_VIDEO = ErrorCode(1108)
            @JvmField val DELETED_VIDEO = ErrorCode(1109)
            @JvmField val NO_PREVIEW_VIDEO_ID = ErrorCode(1110)
            @JvmField val NOT_SATISFIED_AGE_RATE = ErrorCode(1111)
            @JvmField val MUSIC_AUTH_ERROR = ErrorCode(1112)
            @JvmField val DRM_ERROR = ErrorCode(1113)
            @JvmField val DRM_EXPIRED_DATA = ErrorCode(1114)
            @JvmField val VIOLATE_PRINCIPLE = ErrorCode(1115)
            @JvmField val SUSPEND_POST_DEFAMATION = ErrorCode(1116)
            @JvmField val SUSPEND_POST_INFRINGE_COPYRIGHT = ErrorCode(1117)
            @JvmField val SUSPEND_POST_BY_REQUEST_OF_PROVIDER = ErrorCode(1118)
            @JvmField val MONITORING_COMMON = ErrorCode(1119)
            @JvmField val MONITORING_INFRINGE_COPYRIGHT = ErrorCode(1120)
            @JvmField val NOW_ENCODING = ErrorCode(1121)
            @JvmField val VIOLATE_KCC_RULE = ErrorCode(1122)
            @JvmField val PLAY_API_LOAD = ErrorCode(1123)
            @JvmField val MONITORING_X_EYE = ErrorCode(1124)
            @JvmField val SUSPEND_POST_DELETE = ErrorCode(1125)
            @JvmField val SUSPEND_POST_BY_REQUEST_OF_COPYRIGHT = ErrorCode(1126)
            @JvmField val SUSPEND_POST_BY_KCC_INSPECTION = ErrorCode(1127)
        }
    }

    /**
     * Io takes 2000. Its own codes sit at 2001 to 2008, below the subgroups Text 2100, Container
     * 2200, Dash 2300 and Hls 2400.
     */
    object Io {
        @JvmField val UNSPECIFIED = ErrorCode(2000)
        @JvmField val CONNECTION_FAILED = ErrorCode(2001)
        @JvmField val CONNECTION_TIMEOUT = ErrorCode(2002)
        @JvmField val BAD_HTTP_STATUS = ErrorCode(2003)
        @JvmField val INVALID_RESPONSE = ErrorCode(2004)
        @JvmField val FILE_NOT_FOUND = ErrorCode(2005)
        @JvmField val NO_PERMISSION = ErrorCode(2006)
        @JvmField val CLEARTEXT_NOT_PERMITTED = ErrorCode(2007)
        @JvmField val OUT_OF_RANGE = ErrorCode(2008)

        object Text {
            @JvmField val UNSPECIFIED = ErrorCode(2100)
            @JvmField val JSON_SYNTAX = ErrorCode(2101)
        }

        object Container {
            @JvmField val UNSPECIFIED = ErrorCode(2200)
        }

        object Dash {
            @JvmField val UNSPECIFIED = ErrorCode(2300)
            @JvmField val INVALID_XML = ErrorCode(2301)
            @JvmField val EMPTY_PERIOD = ErrorCode(2302)
        }

        object Hls {
            @JvmField val UNSPECIFIED = ErrorCode(2400)
        }
    }

    /**
     * Live takes 3000 and has no subgroups.
     */
    object Live {
        @JvmField val UNSPECIFIED = ErrorCode(3000)
        @JvmField val BEHIND_LIVE_WINDOW = ErrorCode(3001)
    }

    /**
     * Drm takes 4000, with Ncg at 4100 and Shls at 4200.
     */
    object Drm {
        @JvmField val UNSPECIFIED = ErrorCode(4000)
        @JvmField val UNSUPPORTED = ErrorCode(4001)
        @JvmField val PROVISIONING_FAILED = ErrorCode(4002)
        @JvmField val CONTENT_ERROR = ErrorCode(4003)
        @JvmField val LICENSE_ACQUISITION_FAILED = ErrorCode(4004)

        object Ncg {
            @JvmField val UNSPECIFIED = ErrorCode(4100)
        }

        object Shls {
            @JvmField val UNSPECIFIED = ErrorCode(4200)
            @JvmField val INVALID_KEY = ErrorCode(4201)
            @JvmField val UNAUTHORIZED = ErrorCode(4202)
        }
    }

    /**
     * Player takes 5000, with Load at 5100, Decode at 5200, Clip at 5300 and Renderer at 5400.
     */
    object Player {
        @JvmField val UNSPECIFIED = ErrorCode(5000)
        @JvmField val TIMEOUT = ErrorCode(5001)
        @JvmField val EXPIRED = ErrorCode(5002)

        object Load {
            @JvmField val UNSPECIFIED = ErrorCode(5100)
            @JvmField val UNSUPPORTED_SOURCE = ErrorCode(5101)
            @JvmField val INVALID_PARAMS = ErrorCode(5102)
            @JvmField val IN_KEY = ErrorCode(5103)
        }

        object Decode {
            @JvmField val UNSPECIFIED = ErrorCode(5200)
            @JvmField val INIT_FAILED = ErrorCode(5201)
            @JvmField val DECODING_FAILED = ErrorCode(5202)
            @JvmField val UNSUPPORTED = ErrorCode(5203)
        }

        object Clip {
            @JvmField val UNSPECIFIED = ErrorCode(5300)
            @JvmField val NOT_SEEKABLE = ErrorCode(5301)
            @JvmField val START_EXCEEDS_END = ErrorCode(5302)
        }

        object Renderer {
            @JvmField val UNSPECIFIED = ErrorCode(5400)
            @JvmField val AUDIO_RENDERER_FAILED = ErrorCode(5401)
        }
    }

    /**
     * Cast and Ad hold only their UNSPECIFIED base codes, 6000 and 7000.
     */
    object Cast {
        @JvmField val UNSPECIFIED = ErrorCode(6000)
    }

    object Ad {
        @JvmField val UNSPECIFIED = ErrorCode(7000)
    }
}
