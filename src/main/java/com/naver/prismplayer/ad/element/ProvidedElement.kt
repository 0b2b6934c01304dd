package com.naver.prismplayer.ad.element

import android.view.View
import com.naver.prismplayer.ad.AdElement

/**
 * 컴포넌트가 광고 쪽에 제공하는 요소: 이름 ([AdElement.name]) 과 그 요소를 그리는 View.
 */
data class ProvidedElement(
    val element: AdElement,
    val view: View? = null
)
