/*
 * Treats a content type as 360-degree when it contains "dimension=360", and a null type gives
 * false.
 */
package com.naver.prismplayer.ad

fun isDimension360(contentType: String?) = contentType?.contains("dimension=360") ?: false
