/*
 * Combines the logging defaults and Playable contracts into one source type.
 */
package com.naver.prismplayer

interface PlayableSource : LogDefaults, Playable
