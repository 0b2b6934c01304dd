/*
 * Wires the clip's text views to ShoppingLiveViewerShortClipViewModel in both directions: clicks
 * call view-model methods, and observed LiveData set text, images and visibility. After each
 * description change, a posted runnable examines the laid-out text. foldAndUnfoldDescription and
 * setRelatedLiveVisibility are public, and the fold and related-live observer objects are given
 * this controller. The view lifecycle's start and stop are forwarded to the view model, which
 * starts and stops its polling manager.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerShortClipBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImageUrl
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipViewModel

/**
 * The short clip's own views: the channel (profile image and name), the clip's title and its
 * description, which folds to a few lines and unfolds on a tap, and the button that opens the
 * live broadcast the clip was cut from.
 */
internal class ShoppingLiveViewerShortClipViewController(
    private val fragment: ShoppingLiveViewerFragment,
    private val binding: LayoutShoppingLiveViewerShortClipBinding,
) : DefaultLifecycleObserver {

    /**
     * Scoped to the fragment, not its view, so the fold state kept in the view model survives a
     * recreated view.
     */
    private val shortClipViewModel by fragment.viewModels<ShoppingLiveViewerShortClipViewModel>()

    private val viewLifecycleOwner: LifecycleOwner
        get() = fragment.viewLifecycleOwner

    init {
        // Called from init, so the controller must be built after the fragment's view exists;
        // viewLifecycleOwner throws while there is no view.
        fragment.viewLifecycleOwner.lifecycle.addObserver(this)
        initViews()
        initObservers()
    }

    /**
     * Returns the same instance this controller observes, so callers act on the state shown here.
     */
    fun viewModelOf(): ShoppingLiveViewerShortClipViewModel = shortClipViewModel

    private fun initViews() {
        // The text and the fold icon both toggle folding. The view model ignores the tap unless
        // the fold button is showing.
        binding.tvShortClipDescription.clickWithThrottle { shortClipViewModel.onClickDescription() }
        binding.ivShortClipDescriptionFold.clickWithThrottle { shortClipViewModel.onClickDescription() }
        binding.layoutShortClipRelatedLive.clickWithThrottle { shortClipViewModel.onClickRelatedLive() }
    }

    private fun initObservers() {
        shortClipViewModel.run {
            observe(channelName, viewLifecycleOwner) { binding.tvShortClipChannelName.text = it }
            observe(channelImageUrl, viewLifecycleOwner) { binding.ivShortClipChannelProfile.loadImageUrl(it) }
            observe(title, viewLifecycleOwner) { binding.tvShortClipTitle.text = it }
            observe(description, viewLifecycleOwner) { setDescription(it) }
            observe(isDescriptionFolded, viewLifecycleOwner, DescriptionFoldChangedFunction(this@ShoppingLiveViewerShortClipViewController))
            observe(isShowFoldButton, viewLifecycleOwner) { binding.ivShortClipDescriptionFold.setVisibilityTrueVisible(it) }
            observe(isRelatedLiveVisible, viewLifecycleOwner, RelatedLiveVisibilityChangedFunction(this@ShoppingLiveViewerShortClipViewController))
        }
    }

    /** Whether the fold button shows is known only once the folded text is laid out. */
    private fun setDescription(description: String?) {
        val textView = binding.tvShortClipDescription
        textView.text = description.orEmpty()
        textView.setVisibilityTrueVisible(!description.isNullOrEmpty())
        // Posting runs the check after the current layout pass, once the new text has been
        // measured into lines.
        textView.post(ShoppingLiveViewerShortClipViewControllerPreDrawRunnable(textView, this, textView))
    }

    fun foldAndUnfoldDescription(folded: Boolean) {
        // Int.MAX_VALUE removes the limit. For example, a five-line description shows 2 lines
        // while folded and all 5 once unfolded.
        binding.tvShortClipDescription.maxLines = if (folded) FOLDED_MAX_LINES else Int.MAX_VALUE
        // The icon is selected exactly while the text is unfolded.
        binding.ivShortClipDescriptionFold.isSelected = !folded
    }

    fun setRelatedLiveVisibility(visible: Boolean) {
        binding.layoutShortClipRelatedLive.setVisibilityTrueVisible(visible)
    }

    /**
     * Driven by the view lifecycle rather than the fragment's, so polling pauses whenever the view
     * is stopped.
     */
    override fun onStart(owner: LifecycleOwner) {
        shortClipViewModel.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        shortClipViewModel.onStop()
    }

    companion object {
        private const val FOLDED_MAX_LINES = 2
    }
}
