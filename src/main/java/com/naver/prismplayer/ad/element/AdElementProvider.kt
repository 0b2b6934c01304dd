package com.naver.prismplayer.ad.element

/**
 * ProvidedElement 를 제공하는 컴포넌트에서 구현해야 하는 interface
 */
interface AdElementProvider {
    /**
     * 컴포넌트에서 생성한 ProvidedElement 를 반환한다.
     */
    fun getElement(): ProvidedElement
}
