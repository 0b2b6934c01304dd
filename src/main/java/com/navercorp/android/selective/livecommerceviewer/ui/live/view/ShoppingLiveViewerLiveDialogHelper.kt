package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * 공유 다이얼로그를 표시합니다.
 */
internal fun Fragment.showShareDialog(url: String) {
    val shareIntent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, url)
    }
    // When the fragment is detached, context is null and the chooser is silently not shown. A null
    // chooser title uses the system default.
    context?.startActivity(Intent.createChooser(shareIntent, null))
}
