/*
 * Builds the replay more sheet from the page's player state and sends choices to the page's view
 * model. showAsChild sets the player manager before showing, because onViewCreated reads it to
 * decide which player rows are offered. onViewCreated binds the sheet layout and fills each option
 * row, and it closes the sheet when showMoreDialog turns false. A row click hands
 * showSubListOrHide a provider that fills subOptionAdapter. A true result swaps the five rows for
 * the list, and a false one hides the sheet. The binding lives only between onViewCreated and
 * onDestroyView.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerBottomSheetReplayMoreBinding
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismPlayerManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLiveViewerPlaybackSpeed
import com.navercorp.android.selective.livecommerceviewer.prismplayer.playbackSpeedList
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerBottomSheetFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerOptionItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerSubOptionAdapter
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.getResolutionOptionText
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.initReportAccessibility
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.initResolutionAccessibility
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.initShareAccessibility
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.initSubtitleAccessibility
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.showResolutionList
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.showSubtitleList
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayMoreViewModel

/**
 * The replay page's more sheet: resolution, subtitles and playback speed of the page's player,
 * share and report. Shown over the page (its child), it works on the page's
 * [ShoppingLiveViewerReplayMoreViewModel]; a resolution, subtitle or speed row opens the list of
 * its values in place of the rows, and a chosen value goes to the view model.
 */
internal class ShoppingLiveViewerReplayMoreBottomSheetFragment : ShoppingLiveViewerBottomSheetFragment() {
    companion object {
        /**
         * Used as the fragment tag when showAsChild adds the sheet to the page's child fragment
         * manager.
         */
        val TAG: String = ShoppingLiveViewerReplayMoreBottomSheetFragment::class.java.simpleName
    }

    override val resId: Int = R.layout.h1

    /**
     * Set only by showAsChild. While it is null the player-based rows get false for their
     * visibility, and resolution or subtitle clicks do nothing.
     */
    private var playerManager: ShoppingLivePrismPlayerManager? = null

    /**
     * Lazy, so one adapter serves every sub list the rows open, and its click handler is built
     * around this fragment.
     */
    val subOptionAdapter by lazy { ShoppingLiveViewerSubOptionAdapter(ReplayMoreSubOptionClickHandler(this)) }

    /** The page's more view model; null while the sheet is not over a page. */
    val replayMoreViewModel: ShoppingLiveViewerReplayMoreViewModel?
        get() = parentFragment?.let { ViewModelProvider(it)[ShoppingLiveViewerReplayMoreViewModel::class.java] }

    /**
     * showSubListOrHide returns early while this is null, which is before onViewCreated binds it
     * or after onDestroyView.
     */
    private var binding: LayoutShoppingLiveViewerBottomSheetReplayMoreBinding? = null

    fun showAsChild(fragment: Fragment, playerManager: ShoppingLivePrismPlayerManager) {
        this.playerManager = playerManager
        show(fragment.childFragmentManager, TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a parent page there is no view model to drive the rows. The sheet hides at once
        // and the binding is never set.
        val viewModel = replayMoreViewModel ?: return hide()
        // Binds the first child of the base sheet's content container, so that child must carry
        // this layout's views.
        val binding = LayoutShoppingLiveViewerBottomSheetReplayMoreBinding.bind(rootBinding.sheetContent.getChildAt(0))
        this.binding = binding
        initViews(binding, viewModel)
        // the view model closes the sheet (an option chosen, share or report asked)
        viewModel.showMoreDialog.observe(viewLifecycleOwner) { show -> if (show == false) hide() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun initViews(binding: LayoutShoppingLiveViewerBottomSheetReplayMoreBinding, viewModel: ShoppingLiveViewerReplayMoreViewModel) = with(binding) {
        // The list starts hidden and only appears when showSubListOrHide swaps it in for the rows.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = subOptionAdapter
        recyclerView.gone()

        val manager = playerManager
        val player = manager?.player
        // Player rows need a prepared player. A null manager or player counts as not prepared.
        val isPlayerOptionAvailable = player?.state?.isPrepared == true

        // 화질
        val resolutionText = player?.videoTrack?.let { getResolutionOptionText(it) }.orEmpty()
        // Resolution also needs at least one video track, so an empty or null track list keeps the
        // row off.
        layoutOne.setVisibilityTrueVisible(isPlayerOptionAvailable && player?.videoTracks?.isNotEmpty() == true)
        textTwo.text = ResourceUtils.getString(R.string.resolution)
        textThree.text = resolutionText
        layoutOne.initResolutionAccessibility(resolutionText)
        // Clicks are throttled. With no player nothing happens, otherwise the resolution list
        // replaces the rows or the sheet closes.
        layoutOne.clickWithThrottle { player?.let { showSubListOrHide(ResolutionListProvider(this@ShoppingLiveViewerReplayMoreBottomSheetFragment, it)) } }

        // 자막
        val subtitleText = ResourceUtils.getString(if (player?.textTrack != null) R.string.subtitle_on else R.string.subtitle_off)
        // Subtitles are offered only when the manager reports they can be used, on top of a
        // prepared player.
        layoutTwo.setVisibilityTrueVisible(isPlayerOptionAvailable && manager?.canUseSubtitle() == true)
        textFour.text = ResourceUtils.getString(R.string.subtitle)
        textFive.text = subtitleText
        layoutTwo.initSubtitleAccessibility(subtitleText)
        layoutTwo.clickWithThrottle { player?.let { showSubListOrHide(SubtitleListProvider(this@ShoppingLiveViewerReplayMoreBottomSheetFragment, it)) } }

        // 재생 속도
        val speed = manager?.getCurrentPlaybackSpeed() ?: ShoppingLiveViewerPlaybackSpeed.SPEED_100
        // With no manager the speed falls back to SPEED_100, so the text reads 1.0x. The row still
        // needs manager support for this request's info.
        layoutThree.setVisibilityTrueVisible(isPlayerOptionAvailable && manager?.isSupportPlaybackSpeed(viewModel.viewerRequestInfo) == true)
        textSix.text = ResourceUtils.getString(R.string.playback_speed)
        textSeven.text = speed.optionText()
        // The list is built from the speed read when the rows were set up, not re-read at click
        // time.
        layoutThree.clickWithThrottle { showSubListOrHide { showSpeedList(speed) } }

        // 공유
        textEight.text = ResourceUtils.getString(R.string.share)
        layoutFour.initShareAccessibility()
        layoutFour.clickWithThrottle { viewModel.onClickShare() }

        // 신고
        layoutFive.setVisibilityTrueVisible(viewModel.isReportEnable())
        textNine.text = ResourceUtils.getString(R.string.report)
        layoutFive.initReportAccessibility()
        layoutFive.clickWithThrottle { viewModel.onClickReport() }
    }

    /** The page's player plays at the live edge (a replay never does). */
    fun isLiveEdgeEnabled(playerManager: ShoppingLivePrismPlayerManager): Boolean = playerManager.isPlayingInLiveEdge()

    /** The replay's speeds, the current one selected. */
    private fun showSpeedList(current: ShoppingLiveViewerPlaybackSpeed): Boolean {
        // Every speed in playbackSpeedList becomes an item carrying the speed as its model, and
        // only the item equal to current is selected.
        val options = playbackSpeedList.map { speed ->
            ShoppingLiveViewerOptionItem(title = speed.optionText(), isSelected = speed == current, model = speed)
        }
        subOptionAdapter.setOptions(ResourceUtils.getString(R.string.playback_speed), options)
        // Always true, so the speed row always swaps the rows for the list and never closes the
        // sheet.
        return true
    }

    /**
     * Speeds are kept in hundredths: 150 prints as 1.5x and 100 as 1.0x. The format uses the
     * default locale, so the decimal mark may be a comma.
     */
    private fun ShoppingLiveViewerPlaybackSpeed.optionText(): String = String.format("%.1fx", speed / 100f)

    private fun showSubListOrHide(showSubList: () -> Boolean) {
        val binding = binding ?: return
        // The provider both fills the adapter and decides the outcome: true hides all five rows
        // and shows the list, false closes the sheet.
        if (showSubList()) {
            listOf(binding.layoutOne, binding.layoutTwo, binding.layoutThree, binding.layoutFour, binding.layoutFive).forEach { it.gone() }
            binding.recyclerView.visible()
        } else {
            hide()
        }
    }
}
