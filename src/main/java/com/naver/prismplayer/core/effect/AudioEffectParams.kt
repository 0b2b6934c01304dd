/*
 * Marker type for the parameter objects that audio effect processors receive.
 */
package com.naver.prismplayer.core.effect

interface AudioEffectParams
