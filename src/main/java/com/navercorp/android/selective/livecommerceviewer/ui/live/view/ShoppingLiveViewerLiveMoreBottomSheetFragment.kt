/*
 * Builds the live page's more sheet, a bottom sheet shown as a child of the viewer fragment, plus
 * the top-level helpers its rows use. The sheet takes the player manager from showAsChild and
 * reads the more view model from its parent fragment. It then binds each row's text, visibility
 * and accessibility. Share and report clicks go to the view model. Resolution and subtitle clicks
 * fill the shared option adapter and swap the rows for its list. The view model closes the sheet
 * by setting showMoreDialog to false.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.quality.VideoTrack
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerBottomSheetLiveMoreBinding
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismPlayerManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.getEnabledState
import com.navercorp.android.selective.livecommerceviewer.prismplayer.getResolutionTracks
import com.navercorp.android.selective.livecommerceviewer.prismplayer.isBestQualityTrack
import com.navercorp.android.selective.livecommerceviewer.prismplayer.isDolbyTrack
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerBottomSheetFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerOptionItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerSubOptionAdapter
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveMoreViewModel

/**
 * The live page's more sheet: resolution and subtitle of the page's player, share and report.
 * Shown over the page (its child), it works on the page's [ShoppingLiveViewerLiveMoreViewModel];
 * a resolution or subtitle row opens the list of its values in place of the rows.
 */
internal class ShoppingLiveViewerLiveMoreBottomSheetFragment : ShoppingLiveViewerBottomSheetFragment() {
    companion object {
        /**
         * Tag under which showAsChild adds the sheet. The dialog helper finds an open sheet by its
         * type, not by this tag.
         */
        private val TAG = ShoppingLiveViewerLiveMoreBottomSheetFragment::class.java.simpleName
    }

    override val resId: Int = R.layout.g1

    /**
     * Set only by showAsChild. If the system recreates the fragment without that call, the field
     * is null: player stays null, and both player rows evaluate to hidden.
     */
    private var playerManager: ShoppingLivePrismPlayerManager? = null

    /**
     * A single adapter serves both the resolution list and the subtitle list. Its click listener
     * is built over this sheet.
     */
    private val optionAdapter by lazy { ShoppingLiveViewerSubOptionAdapter(OptionItemClickListener(this)) }

    // The rows hidden while a list of values is shown
    private val mainOptionList: MutableList<View> by lazy(MainListProvider)

    /**
     * Cleared in onDestroyView. While it is null, showSubListOrHide does nothing.
     */
    private var binding: LayoutShoppingLiveViewerBottomSheetLiveMoreBinding? = null

    fun getSubOptionAdapter(): ShoppingLiveViewerSubOptionAdapter = optionAdapter

    /** The page's more view model; null while the sheet is not over a page. */
    fun getLiveMoreViewModel(): ShoppingLiveViewerLiveMoreViewModel? =
        parentFragment?.let { ViewModelProvider(it)[ShoppingLiveViewerLiveMoreViewModel::class.java] }

    /** The player's options (resolution, subtitle) are offered only while it holds a loaded stream. */
    fun isPlayerOptionAvailable(player: PrismPlayer?): Boolean = player?.state?.isPrepared == true

    fun showAsChild(fragment: Fragment, playerManager: ShoppingLivePrismPlayerManager?) {
        // This must happen before show, because onViewCreated reads the manager when it builds the
        // rows.
        this.playerManager = playerManager
        show(fragment.childFragmentManager, TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a parent fragment there is no view model to act on, so the sheet hides itself at
        // once.
        val viewModel = getLiveMoreViewModel() ?: return hide()
        // The layout is not inflated here; it is bound from the first child of the base sheet's
        // content container.
        val binding = LayoutShoppingLiveViewerBottomSheetLiveMoreBinding.bind(rootBinding.sheetContent.getChildAt(0))
        this.binding = binding
        initViews(binding, viewModel)
        // the view model closes the sheet (an option chosen, share or report asked, the broadcast ended)
        viewModel.showMoreDialog.observe(viewLifecycleOwner) { show -> if (show == false) hide() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun initViews(binding: LayoutShoppingLiveViewerBottomSheetLiveMoreBinding, viewModel: ShoppingLiveViewerLiveMoreViewModel) = with(binding) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = optionAdapter
        // The value list starts hidden. The rows added next are the ones that showSubListOrHide
        // hides when a list opens.
        recyclerView.gone()
        mainOptionList.addAll(listOf(textOne, layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive))

        val player = playerManager?.player
        // Availability is computed once, when the views are built. Opening the sheet again
        // computes it anew.
        val isPlayerOptionAvailable = PlayerOptionProvider(this@ShoppingLiveViewerLiveMoreBottomSheetFragment, player).invoke()

        // 화질
        val resolutionText = player?.videoTrack?.let { getResolutionOptionText(it) }.orEmpty()
        // The resolution row needs the player options to be available and at least one video
        // track. For example, a prepared player with an empty videoTracks list keeps the row
        // hidden.
        layoutOne.setVisibilityTrueVisible(isPlayerOptionAvailable && player?.videoTracks?.isNotEmpty() == true)
        textTwo.text = ResourceUtils.getString(R.string.resolution)
        // The title gets the trailing icon only when isDolby returns true; null counts as false.
        textTwo.setResolutionTitleResource(viewModel.isDolby())
        textThree.text = resolutionText
        // The screen reader hears the resolution title, then ". ", then the current value, such as
        // the auto label for an adaptive track.
        layoutOne.initResolutionAccessibility(resolutionText)
        layoutOne.clickWithThrottle {
            // With no player, the click does nothing.
            player?.let { showSubListOrHide(ResolutionListShower(this@ShoppingLiveViewerLiveMoreBottomSheetFragment, it)) }
        }

        // 자막
        val subtitleText = ResourceUtils.getString(if (player?.textTrack != null) R.string.subtitle_on else R.string.subtitle_off)
        // The subtitle row also requires the manager's canUseSubtitle to be true. A null manager
        // keeps the row hidden.
        layoutTwo.setVisibilityTrueVisible(isPlayerOptionAvailable && playerManager?.canUseSubtitle() == true)
        textFour.text = ResourceUtils.getString(R.string.subtitle)
        textFive.text = subtitleText
        layoutTwo.initSubtitleAccessibility(subtitleText)
        layoutTwo.clickWithThrottle {
            player?.let { showSubListOrHide(SubtitleListShower(this@ShoppingLiveViewerLiveMoreBottomSheetFragment, it)) }
        }

        // 실시간 저지연: no list of latency modes is offered here
        layoutThree.gone()

        // 공유
        textEight.text = ResourceUtils.getString(R.string.share)
        layoutFour.initShareAccessibility()
        // Share is only reported to the view model; the sheet does no sharing itself.
        layoutFour.clickWithThrottle { viewModel.onClickShare() }

        // 신고
        layoutFive.setVisibilityTrueVisible(viewModel.isReportEnable())
        // The report row is shown only when the view model's isReportEnable is true.
        textNine.text = ResourceUtils.getString(R.string.report)
        layoutFive.initReportAccessibility()
        layoutFive.clickWithThrottle { viewModel.onClickReport() }
    }

    /**
     * The shower fills the adapter and returns whether there is a list to show. True swaps the
     * rows for the list, and false closes the sheet.
     */
    private fun showSubListOrHide(showSubList: () -> Boolean) {
        // With the views gone, the shower is not run at all.
        val binding = binding ?: return
        if (showSubList()) {
            mainOptionList.forEach { it.gone() }
            binding.recyclerView.visible()
        } else {
            hide()
        }
    }
}

internal fun android.view.View.initShareAccessibility() {
    contentDescription = ResourceUtils.getString(R.string.share)
    // Marks the view as a button, with an action hint for screen readers.
    setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.share_action_description)
}

internal fun android.view.View.initResolutionAccessibility(text: String) {
    // For a current value of "720p", the description is the resolution title, then ". ", then
    // "720p".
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
    // With true, the icon sits at the end of the text with 10dp of padding. Null or false clears
    // both the icon and the padding, so a reused view is reset.
    val paddingStart = if (isDolby == true) 10.dpToPx() else 0
    setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        if (isDolby == true) R.drawable.ic_dolby else 0,
        0)
    setCompoundDrawablePadding(paddingStart)
}

internal fun getResolutionOptionText(track: VideoTrack): String {
    // An adaptive track shows the auto label; a fixed track shows its own displayName.
    return if (track.isAdaptive) {
        ResourceUtils.getString(R.string.resolution_auto)
    } else {
        track.displayName
    }
}

internal fun ShoppingLiveViewerSubOptionAdapter.showResolutionList(
    player: PrismPlayer,
    isDolbySupportDevice: Boolean
): Boolean {
    // The current track's id is read once and compared against every listed track.
    val selectedTrackId = player.videoTrack?.id
    val columnTitle = ResourceUtils.getString(R.string.resolution)

    // On a device without support, tracks that isDolbyTrack matches are dropped; all other tracks
    // are kept.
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
                isSelected = videoTrack.id == selectedTrackId,
                isEnabled = isEnabled,
                isPremium = isBestQuality,
                model = videoTrack
            )
        }
    setOptions(columnTitle, options)
    // The function returns true even when filtering leaves no tracks, so an empty list still
    // opens.
    return true
}

internal fun ShoppingLiveViewerSubOptionAdapter.showSubtitleList(
    player: PrismPlayer,
): Boolean {
    // Only the first text track is offered as "on". With no text tracks, the function returns
    // false and leaves the adapter unchanged.
    val textTrack = player.textTracks.firstOrNull() ?: return false

    val columnTitle = ResourceUtils.getString(R.string.subtitle)
    // "Off" carries a placeholder track built from VTT_TRACK_ID_NONE, so selecting it can be told
    // apart from a real text track.
    val offSubtitle = ShoppingLiveViewerOptionItem(
        title = ResourceUtils.getString(R.string.subtitle_off),
        isSelected = player.textTrack == null,
        model = MediaText(ShoppingLiveViewerLiveMoreViewModel.VTT_TRACK_ID_NONE),
    )
    // "On" is selected whenever any text track is active, even one other than the first.
    val onSubtitle = ShoppingLiveViewerOptionItem(
        title = ResourceUtils.getString(R.string.subtitle_on),
        isSelected = player.textTrack != null,
        model = textTrack,
    )

    val options = listOf(offSubtitle, onSubtitle)
    setOptions(columnTitle, options)
    return true
}
