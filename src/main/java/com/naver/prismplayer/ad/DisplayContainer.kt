package com.naver.prismplayer.ad

/**
 * 기존 DisplayContainer 를 해제한 뒤, null 이 아니면 새 DisplayContainer 를 설정한다.
 * @param displayContainer AdDisplayContainer 객체
 */
fun AdsLoaderBase.onDisplayContainerChanged(displayContainer: AdDisplayContainer?) {
    // Always clears first, so passing null leaves the loader with no container.
    clearDisplayContainer()
    if (displayContainer != null) {
        setDisplayContainer(displayContainer)
    }
}
