/*
 * String keys for extra ad values, grouped under log, play and UI headings; a key fixes no type
 * for what is stored under it.
 */
package com.naver.prismplayer.ad

/**
 * AD Log
 */

const val AD_LOG_URL: String = "adLogUrl"

const val AD_CLICK_URL: String = "adClickUrl"


/**
 * AD Play
 */

const val AD_SCHEDULE_PHASE_ROLL: String = "adSchedulePhaseRoll"

const val AD_PROGRESS_TIME_OFFSET: String = "adProgressTimeOffset"

const val AD_NONLINEAR_TYPE: String = "adNonLinearType"


/**
 * AD Ui
 */

const val AD_UI_SHOW: String = "adUiShow"
