package com.navercorp.android.selective.livecommerceviewer.tools.photoupload

/**
 * Holds only preference key strings that are shared across screens, so renaming a value changes
 * where stored settings are read.
 */
internal object CommonPreferenceKey {
    /**
     * 편집 화면에서 사용하는 미디어 비율 정보를 저장하는 키
     */
    const val EDITOR_MEDIA_RATIO = "editor_media_ratio"
}
