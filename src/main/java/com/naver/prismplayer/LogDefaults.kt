package com.naver.prismplayer

/**
 * A type whose log lines name it by its class: nothing to implement.
 */
interface LogDefaults
