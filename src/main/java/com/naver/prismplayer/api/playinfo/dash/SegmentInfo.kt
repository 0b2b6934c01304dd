/*
 * Declares an empty interface with no members, usable only as a shared type.
 */
package com.naver.prismplayer.api.playinfo.dash

interface SegmentInfo
