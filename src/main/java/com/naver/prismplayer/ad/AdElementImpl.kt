package com.naver.prismplayer.ad

/**
 * 이름만으로 구분되는 [AdElement]
 */
data class AdElementImpl(
    override val name: String,
    override val userData: Any? = null
) : AdElement
