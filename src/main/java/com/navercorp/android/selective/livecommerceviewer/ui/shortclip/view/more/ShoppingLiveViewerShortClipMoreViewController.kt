/*
 * Drives the short-clip more-options bottom sheet. On construction it looks up the sheet's views,
 * registers the main rows, wires a sub-option list and fills the resolution row from the player's
 * current video track. Tapping the resolution row sends an analytics event, then either swaps the
 * main rows for a list of the player's video tracks, with the current one marked, or hides the
 * sheet. Picking a list item sends a per-resolution event unless that item was already selected,
 * asks the player manager to switch tracks by id, saves a player snapshot and hides the sheet.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.more

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.naver.prismplayer.player.quality.VideoTrack
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePlayerSnapshotHelper
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismPlayerManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.getVideoTracks
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerOptionItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerSubOptionAdapter
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerResolution

/**
 * 숏 클립 화면 더보기(...) 버튼 클릭했을 때 바텀시트 컨트롤러 클래스
 */
internal class ShoppingLiveViewerShortClipMoreViewController(
    private val fragment: ShoppingLiveViewerShortClipMoreBottomSheetFragment,
    private val playerManager: ShoppingLivePrismPlayerManager,
    private val viewerRequestInfo: ShoppingLiveViewerRequestInfo
) {
    /**
     * Every view resolves lazily through requireView, but init touches them at once, so the
     * controller must be built only after the fragment's view exists.
     */
    private val tvMore: TextView by lazy {
        fragment.requireView().findViewById(R.id.tv_more) as TextView
    }
    private val tvResolutionOption: TextView by lazy {
        fragment.requireView().findViewById(R.id.tv_resolution_option) as TextView
    }
    private val tvResolutionTitle: TextView by lazy {
        fragment.requireView().findViewById(R.id.tv_resolution_title) as TextView
    }

    private val layoutResolution: ConstraintLayout by lazy {
        fragment.requireView().findViewById(R.id.layout_resolution) as ConstraintLayout
    }
    private val rvSubOptionList: RecyclerView by lazy {
        fragment.requireView().findViewById(R.id.rv_sub_option_list) as RecyclerView
    }
    /**
     * Rows hidden together when the sub-list opens: tvMore always, layoutResolution only when a
     * player was present at construction.
     */
    private val mainOptionList = mutableListOf<View>()
    /**
     * Stays null until initRecyclerView runs; showResolutionList treats null as "cannot show".
     */
    private var adapter: ShoppingLiveViewerSubOptionAdapter? = null

    init {
        initViews()
    }

    /**
     * initPlayerOptions must run before initAccessibility, which reads the option label text set
     * there.
     */
    private fun initViews() {
        mainOptionList.add(tvMore)
        initRecyclerView()
        initPlayerOptions()
        initAccessibility()
    }

    private fun initRecyclerView() {
        // The click applies the choice first and then hides the sheet, even when the item's model
        // is not a VideoTrack.
        adapter = ShoppingLiveViewerSubOptionAdapter(
            onClick = { item ->
                onOptionItemClick(item)
                fragment.hide()
            }
        )
        rvSubOptionList.adapter = adapter
    }

    private fun initPlayerOptions() {
        // With no player, the resolution row is neither registered nor given a click handler, and
        // it keeps its layout state.
        val player = playerManager.player ?: return
        mainOptionList.add(layoutResolution)
        player.videoTrack?.let {
            // Visibility and label are set only when a current track exists; otherwise both stay
            // as inflated.
            layoutResolution.setVisibilityTrueVisible(
                player.getVideoTracks().isNotEmpty()
            )
            tvResolutionOption.text = getResolutionDisplayName(it)
        }
        layoutResolution.clickWithThrottle {
            ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_RESOLUTION)
            // If the list cannot be built (no adapter or no player), the sheet closes instead of
            // staying open with nothing shown.
            showSubListOrHide { showResolutionList() }
        }
    }

    private fun showSubListOrHide(showSubList: () -> Boolean) {
        when (showSubList()) {
            true -> {
                mainOptionList.forEach { it.gone() }
                rvSubOptionList.visible()
            }

            false -> {
                fragment.hide()
            }
        }
    }

    private fun initAccessibility() {
        layoutResolution.apply {
            playerManager.player?.videoTrack?.let {
                // Adaptive tracks get a dedicated spoken description; other tracks reuse the
                // visible label text.
                tvResolutionOption.contentDescription = it.isAdaptive.let { isAdaptive ->
                    if (isAdaptive) {
                        ResourceUtils.getString(R.string.resolution_adaptive_description)
                    } else {
                        tvResolutionOption.text
                    }
                }
            }
            // With title text "T" and option description "O", the row reads "T. O"; with no
            // current track the part after the period is empty.
            contentDescription = "${tvResolutionTitle.text}. ${tvResolutionOption.contentDescription ?: ""}"
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.resolution_accessibility_action)
        }
    }

    private fun showResolutionList(): Boolean {
        val adapter = adapter ?: return false
        val player = playerManager.player ?: return false
        // Items are marked selected by matching track id; a null current track leaves every item
        // unselected.
        val currentTrack = player.videoTrack
        adapter.setOptions(
            title = ResourceUtils.getString(R.string.resolution_option_title),
            options = player.getVideoTracks()
                .map { track ->
                    ShoppingLiveViewerOptionItem(
                        title = getResolutionDisplayName(track),
                        model = track,
                        isSelected = track.id == currentTrack?.id
                    )
                }
        )
        return true
    }

    private fun onOptionItemClick(item: ShoppingLiveViewerOptionItem) {
        (item.model as? VideoTrack)?.let { selectedTrack ->
            checkClickResolutionEvent(item)
            val player = playerManager.player ?: return
            // Tracks without an id match are not handled here; the player manager decides what the
            // value means.
            playerManager.changeLiveResolution(selectedTrack.id) // 현재 해상도 변경
            // The snapshot is taken after the change request, using the player captured above.
            ShoppingLivePlayerSnapshotHelper.saveIfShortClip(player, viewerRequestInfo)
        }
    }

    private fun checkClickResolutionEvent(item: ShoppingLiveViewerOptionItem) {
        // Re-tapping the resolution already in use sends no event.
        if (item.isSelected) {
            return
        }
        // Resolutions are matched by their title against the item's display name. A label that
        // matches no entry, such as the adaptive label when no entry shares its text, sends
        // nothing, and several matching entries each send their own event.
        ShoppingLiveViewerResolution.values()
            .filter { it.title == item.title }
            .forEach { selectedResolution ->
                selectedResolution.sendAceEvent()
            }
    }

    private fun getResolutionDisplayName(track: VideoTrack): String {
        // Adaptive tracks show a fixed localized label; others use the track's own display name.
        return if (track.isAdaptive) {
            ResourceUtils.getString(R.string.resolution_adaptive)
        } else {
            track.displayName
        }
    }
}
