/*
 * Shared constants for ad handling: two timestamp markers, an error parameter key, ad group phase
 * labels, tracking event names, an extension feature name and an ad system label. All are
 * compile-time const vals, so callers get the values inlined and must be recompiled if one
 * changes.
 */
package com.naver.prismplayer.ad

/**
 * Negative, so it cannot equal INITIAL_TIMESTAMP (0); a start time of zero stays distinct from an
 * unset one.
 */
const val INVALID_TIMESTAMP: Long = -1L

const val INITIAL_TIMESTAMP: Long = 0L

const val ERROR_PARAMETER_KEY: String = "ec"


const val AD_GROUP_PHASE_PRE_ROLL: String = "pre"

const val AD_GROUP_PHASE_MID_ROLL: String = "mid"

const val AD_GROUP_PHASE_POST_ROLL: String = "post"

const val AD_GROUP_PHASE_NON_LINEAR_OVERLAY: String = "nonLinearOverlay"

const val AD_GROUP_PHASE_NON_LINEAR: String = "nonLinear"


/**
 * Event names are plain strings with mixed case, such as firstQuartile and closeLinear, so their
 * exact spelling is part of the value.
 */
const val TRACKING_EVENT_IMPRESSION: String = "impression"

const val TRACKING_EVENT_CLICK: String = "click"

const val TRACKING_EVENT_START: String = "start"

const val TRACKING_EVENT_FIRST_QUARTILE: String = "firstQuartile"

const val TRACKING_EVENT_MID_POINT: String = "midpoint"

const val TRACKING_EVENT_THIRD_QUARTILE: String = "thirdQuartile"

const val TRACKING_EVENT_PROGRESS: String = "progress"

const val TRACKING_EVENT_SKIP: String = "skip"

const val TRACKING_EVENT_COMPLETE: String = "complete"

const val TRACKING_EVENT_PAUSE: String = "pause"

const val TRACKING_EVENT_RESUME: String = "resume"

const val TRACKING_EVENT_CLOSE: String = "close"

const val TRACKING_EVENT_CLOSE_LINEAR: String = "closeLinear"

const val TRACKING_EVENT_CREATIVE_VIEW: String = "creativeView"


const val EXTENSION_FEATURE_LOUDNESS_NORMALIZATION
    : String = "loudnessNormalization"


const val AD_SYSTEM_GLAD: String = "GLAD"
