package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.widget.TextView
import com.naver.prismplayer.k2
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.quality.VideoTrack
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.prismplayer.getEnabledState
import com.navercorp.android.selective.livecommerceviewer.prismplayer.getResolutionTracks
import com.navercorp.android.selective.livecommerceviewer.prismplayer.isBestQualityTrack
import com.navercorp.android.selective.livecommerceviewer.prismplayer.isDolbyTrack
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerOptionItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerSubOptionAdapter
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveMoreViewModel

internal fun android.view.View.initShareAccessibility() {
    contentDescription = ResourceUtils.getString(R.string.share)
    setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.share_action_description)
}

internal fun android.view.View.initResolutionAccessibility(text: String) {
    // The current value is read after the label, for example "Resolution. 720p".
    contentDescription = ResourceUtils.getString(R.string.resolution) + ". " + text
    setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.resolution_action_description)
}

internal fun android.view.View.initSubtitleAccessibility(text: String) {
    contentDescription = ResourceUtils.getString(R.string.subtitle) + ". " + text
    setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.subtitle_action_description)
}

internal fun android.view.View.initReportAccessibility() {
    contentDescription = ResourceUtils.getString(R.string.report)
    setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.report_action_description)
}

internal fun TextView.setResolutionTitleResource(isDolby: Boolean?) {
    // The 10dp gap is applied only when the Dolby icon is drawn; null is treated as not Dolby.
    val paddingStart = if (isDolby == true) 10.dpToPx() else 0
    setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        if (isDolby == true) R.drawable.ic_dolby else 0,
        0)
    setCompoundDrawablePadding(paddingStart)
}

internal fun getResolutionOptionText(track: VideoTrack): String {
    return if (track.m()) {
        ResourceUtils.getString(R.string.resolution_auto)
    } else {
        track.h()
    }
}

internal fun ShoppingLiveViewerSubOptionAdapter.showResolutionList(
    player: PrismPlayer,
    isDolbySupportDevice: Boolean
): Boolean {
    val selectedTrackId = player.r0()?.j()
    val columnTitle = ResourceUtils.getString(R.string.resolution)

    // Dolby tracks are dropped on devices without Dolby support, so they never appear as options
    // there.
    val options = player
        .getResolutionTracks()
        .filter { track ->
            // Dolby 미지원 기기에서는 Dolby 트랙을 목록에서 제외
            if (!isDolbySupportDevice && track.isDolbyTrack()) {
                return@filter false
            }
            true
        }
        .map { videoTrack ->
            val isBestQuality = isDolbySupportDevice && videoTrack.isBestQualityTrack(player)
            val isEnabled = videoTrack.getEnabledState(player, isDolbySupportDevice)

            ShoppingLiveViewerOptionItem(
                title = getResolutionOptionText(videoTrack),
                isSelected = videoTrack.j() == selectedTrackId,
                isEnabled = isEnabled,
                isPremium = isBestQuality,
                model = videoTrack
            )
        }
    setOptions(columnTitle, options)
    // Always true, because an empty track list still sets the column title with no options.
    return true
}

internal fun ShoppingLiveViewerSubOptionAdapter.showSubtitleList(
    player: PrismPlayer,
): Boolean {
    // Only the first text track is offered. With no text track the subtitle list is not shown and
    // false tells the caller nothing was set.
    val textTrack = player.j().firstOrNull() ?: return false

    val columnTitle = ResourceUtils.getString(R.string.subtitle)
    // "Off" carries a placeholder track built from OFF_SUBTITLE_ID, so selecting it can be told
    // apart from a real text track.
    val offSubtitle = ShoppingLiveViewerOptionItem(
        title = ResourceUtils.getString(R.string.subtitle_off),
        isSelected = player.g0() == null,
        model = k2(ShoppingLiveViewerLiveMoreViewModel.OFF_SUBTITLE_ID),
    )
    // The on/off selection depends only on whether any text track is active, not on which one.
    val onSubtitle = ShoppingLiveViewerOptionItem(
        title = ResourceUtils.getString(R.string.subtitle_on),
        isSelected = player.g0() != null,
        model = textTrack,
    )

    val options = listOf(offSubtitle, onSubtitle)
    setOptions(columnTitle, options)
    return true
}
