package com.naver.prismplayer

/** The stage (server) a VOD's play API is called on. */
typealias PlayApiStage = MediaApiRequest.ApiStage
