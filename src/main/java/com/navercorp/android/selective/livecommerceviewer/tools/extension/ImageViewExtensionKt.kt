/*
 * Binds ImageView content for the viewer. A solution logo gets a fixed size from dimension
 * resources before its URL loads, so the view's size does not depend on the loaded image. The
 * alarm button sets its selected state and its spoken label together.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import android.widget.ImageView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate

/**
 * Solution업체명에 해당하는 Logo Url을
 *  고정 Width/Height로 설정해서 로딩한다.
 */
internal fun ImageView.bindSolutionServiceLogo(url: String) {
    // 이미지URL이 없으면 로딩할 필요가 없다.
    if (url.isBlank()) return

    val context = context

    // 가로/세로 크기를 고정으로 정의함
    setWidth(context.resources.getDimensionPixelSize(R.dimen.n6))
    setHeight(context.resources.getDimensionPixelSize(R.dimen.m6))

    // 이미지 로딩
    loadImage(url)
}

/**
 * [알림받기] 버튼의 상태 저장.
 */
internal fun ImageView.setAlarmStatus(status: Boolean) {
    // isSelected drives the selected drawable state; contentDescription and the accessibility
    // delegate get the same string, so the announced label matches that state.
    isSelected = status

    if (isSelected) {
        contentDescription = getString(R.string.Z2)
        setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.Z2)
    } else {
        contentDescription = getString(R.string.Y2)
        setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.Y2)
    }
}
