package com.naver.prismplayer.ad

/**
 * @suppress
 */
interface LiveAdLoader : AdsLoaderBase
