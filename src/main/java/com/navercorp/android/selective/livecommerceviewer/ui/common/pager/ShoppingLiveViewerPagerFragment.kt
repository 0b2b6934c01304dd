/*
 * Keeps the vertical pager's page list centred on the selected item, held in currentItem. The
 * pager view model supplies its neighbours through pagerPair, and each new pair replaces the
 * adapter's list. Selection and readiness meet in onPageStarted: the page-change callback records
 * the new item and its swipe direction, and the neighbours are asked for only once the selected
 * page itself has started. Pages are keyed by itemId, which mixes the viewer type into the
 * broadcast id. Because the list is updated with DiffUtil, the page that stays keeps its fragment
 * while neighbours come and go.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerFlickingDirection
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentLiveViewerPagerShoppingBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeNew
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerRootFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ContentsAdapterProvider
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ExhibitionAdapterProvider
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ExhibitionLabelAdapterProvider
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.RecommendLiveAdapterProvider
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.RecommendLiveLabelAdapterProvider
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.RecommendProductAdapterProvider
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.RecommendProductLabelAdapterProvider
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.RecommendShortClipAdapterProvider
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.RecommendShortClipLabelAdapterProvider
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerContentsViewModel

/**
 * The viewers' vertical pager: the opened broadcast in the middle, the swipe order's previous and
 * next broadcasts above and below it (ShoppingLiveViewerPagerViewModel asks the server for them
 * each time a page is selected). Each page is one ShoppingLiveViewerFragment; only the selected
 * one is resumed.
 */
internal class ShoppingLiveViewerPagerFragment : ShoppingLiveViewerBaseFragment() {

    companion object {
        val TAG: String = ShoppingLiveViewerPagerFragment::class.java.simpleName

        fun newInstance(viewerRequestInfo: ShoppingLiveViewerRequestInfo) = ShoppingLiveViewerPagerFragment().apply {
            // The request info is stored under this key as a Parcelable so the fragment can be
            // rebuilt with it.
            arguments = Bundle().apply { putParcelable("liveViewerRequestInfo", viewerRequestInfo) }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var _binding: FragmentLiveViewerPagerShoppingBinding? = null
    private var viewPager: ViewPager2? = null
    /**
     * Assigned in onCreateView, so it must not be read before the first view is created.
     */
    private lateinit var pagerAdapter: PagerAdapter

    /**
     * The view model is built on first access, and requireNotNull throws if no request info is
     * available at that point. onViewCreated reaches it only after its own null check has passed.
     */
    private val pagerViewModel: ShoppingLiveViewerPagerViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ShoppingLiveViewerPagerViewModel(requireNotNull(viewerRequestInfo)) as T
        }
    }

    /** The item of the selected page; the opened broadcast until the first swipe. */
    private var currentItem: PagerItemInfo? = null

    /** The viewer of the selected page. */
    val selectedFragment: ShoppingLiveViewerFragment?
        get() {
            val item = currentItem ?: return null
            // FragmentStateAdapter adds each page's fragment under the tag "f" plus its item id.
            // That is why this lookup uses the same itemId the adapter reports. It yields null
            // before the page's fragment exists.
            return childFragmentManager.findFragmentByTag("f${item.itemId}") as? ShoppingLiveViewerFragment
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLiveViewerPagerShoppingBinding.inflate(inflater, container, false)
        _binding = binding
        // a new adapter for each view: the view's saved pages are restored into a fresh one
        pagerAdapter = PagerAdapter(this)
        viewPager = binding.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            // Keeps one page on each side created, so the previous and next viewers are ready
            // before a swipe reaches them.
            offscreenPageLimit = 1
            adapter = pagerAdapter
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // finishIfInvalidArguments is checked before anything is submitted, so an invalid request
        // never puts a page into the pager.
        if (finishIfInvalidArguments()) {
            finish()
            return
        }
        val requestInfo = viewerRequestInfo ?: return
        // currentItem outlives the view. When the view is recreated, the page that was selected
        // comes back instead of the originally opened broadcast.
        val first = currentItem ?: PagerItemInfo(id = requestInfo.viewerId, viewerType = requestInfo.viewerType?.name, viewerRequestInfo = requestInfo)
        currentItem = first
        // The list starts with only the selected page; onPagerPair adds its neighbours later.
        pagerAdapter.submit(listOf(first))

        // Each pair the view model publishes rebuilds the list around the current item.
        pagerViewModel.pagerPair.observe(viewLifecycleOwner) { (prev, next) -> onPagerPair(prev, next) }
        // Registered after the first submit. onPageSelected also returns early whenever the
        // reported page is already the current item.
        viewPager?.registerOnPageChangeCallback(pageChangeCallback)
        _binding?.let { initContentsDrawer(it, requestInfo) }
    }

    private val contentsViewModel: ShoppingLiveViewerContentsViewModel by viewModels()

    /**
     * The contents drawer at the pager's end: once it slides open, the selected broadcast's recommended lives,
     * products, short clips and exhibitions; a chosen recommendation opens in the viewer, a product's
     * page (or an exhibition's bridge page) in the selected page's web view.
     */
    private fun initContentsDrawer(binding: FragmentLiveViewerPagerShoppingBinding, requestInfo: ShoppingLiveViewerRequestInfo) {
        val contents = contentsViewModel
        // The drawer's layout is chosen before inflate. The inflated root is cast to RecyclerView,
        // and that cast throws if the layout's root is anything else.
        binding.viewStub.layoutResource = R.layout.shopping_live_viewer_contents_drawer
        val list = binding.viewStub.inflate() as RecyclerView
        val concat = ContentsAdapterProvider()
        // Sections appear in this order: lives, products, short clips, then exhibitions, each
        // label just before its items. Every section is a sub-adapter of the concatenating
        // provider, fed by its own LiveData.
        listOf(
            contents.recommendLiveLabelItems to RecommendLiveLabelAdapterProvider(), contents.recommendLiveItems to RecommendLiveAdapterProvider(),
            contents.recommendProductLabelItems to RecommendProductLabelAdapterProvider(), contents.recommendProductItems to RecommendProductAdapterProvider(),
            contents.recommendShortClipLabelItems to RecommendShortClipLabelAdapterProvider(), contents.recommendShortClipItems to RecommendShortClipAdapterProvider(),
            contents.exhibitionLabelItems to ExhibitionLabelAdapterProvider(), contents.exhibitionItems to ExhibitionAdapterProvider(),
        ).forEach { (items, adapter) ->
            concat.addAdapter(adapter)
            items.observe(viewLifecycleOwner) { adapter.submitList(it) }
        }
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = concat
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            // Every slide step passes its offset to the contents view model.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) = contents.onDrawerSlide(slideOffset)

            override fun onDrawerOpened(drawerView: View) {
                isDrawerOpened = true
            }

            // Closing clears the open flag and tells the contents view model, in that order.
            override fun onDrawerClosed(drawerView: View) {
                isDrawerOpened = false
                contents.onDrawerClosed()
            }
        })
        contents.closeDrawer.observe(viewLifecycleOwner) { binding.drawerLayout.closeDrawers() }
        // The new viewer is started only when the parent is the root fragment; under any other
        // parent the event is dropped.
        contents.changeViewer.observe(viewLifecycleOwner) { (parentFragment as? ShoppingLiveViewerRootFragment)?.startViewer(it) }
        // The web view opens in whichever page is selected when the event arrives. If no page
        // fragment is found, nothing happens.
        observeNew(contents.showWebViewWithPip, viewLifecycleOwner) { selectedFragment?.showWebViewWithPip(it) }
        contents.scrollToTop.observe(viewLifecycleOwner) { list.scrollToPosition(0) }
        // The opened broadcast's contents are requested at once, and later pages request theirs
        // from onPageSelected.
        contents.onPageSelected(requestInfo)
    }

    /** How the selected page was reached; the pager asks for its neighbours once that page has started. */
    private var selectedDirection = ShoppingLiveViewerFlickingDirection.IDLE

    /** A page that is selected and ready: the pages above and below it are asked for (the swipe settings are known by then). */
    fun onPageStarted(page: ShoppingLiveViewerFragment) {
        val item = currentItem ?: return
        // Only the selected page counts, which is checked by comparing request infos by value. An
        // offscreen neighbour that starts first is ignored.
        if (page.viewerRequestInfo?.equalsValue(item.viewerRequestInfo) != true) return
        // The direction is used once and then reset to IDLE. The opened page, and any later start
        // of the same page, ask with IDLE.
        val direction = selectedDirection
        selectedDirection = ShoppingLiveViewerFlickingDirection.IDLE
        // The view model receives the current list, so it can relate its answer to the pages
        // already shown.
        pagerViewModel.checkSwipe(pagerAdapter.items, item.viewerRequestInfo, direction)
    }

    /** Puts the neighbours of the selected page above and below it, keeping the selected page where it is. */
    private fun onPagerPair(prev: PagerItemInfo?, next: PagerItemInfo?) {
        val current = currentItem ?: return
        // A missing neighbour is simply dropped. With prev P and next N the list becomes [P,
        // current, N]; with no prev it becomes [current, N].
        val items = listOfNotNull(prev, current, next)
        // DiffUtil inserts P at 0 and N at 2 around the current page, so the current page's
        // fragment and player are not rebuilt.
        pagerAdapter.submit(items)
        // The inserted page above would otherwise push the view down one slot; jumping without
        // animation keeps the current page on screen. In the [P, current, N] case this selects
        // index 1.
        viewPager?.setCurrentItem(items.indexOf(current), false)
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > onPagerPair > prev:${prev?.id} > current:${current.id} > next:${next?.id}")
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Positions outside the list are ignored.
            val item = pagerAdapter.items.getOrNull(position) ?: return
            val previous = currentItem
            // This returns when nothing is current yet, or when the position moved only because
            // onPagerPair inserted pages around the same item.
            if (previous == null || previous.itemId == item.itemId) return
            val previousIndex = pagerAdapter.items.indexOfFirst { it.itemId == previous.itemId }
            // The direction is UP only when the new position lies above the old item's position.
            // For [P, A, N] with A current, position 0 gives UP and 2 gives DOWN. If the old item
            // is no longer in the list, its index is -1 and the result is DOWN.
            val direction = if (previousIndex >= 0 && position < previousIndex) ShoppingLiveViewerFlickingDirection.UP
            else ShoppingLiveViewerFlickingDirection.DOWN
            currentItem = item
            contentsViewModel.onPageSelected(item.viewerRequestInfo)
            // Marks that at least one swipe has happened since the pager opened.
            isSwipedOnce = true
            direction.sendAceLog(item.viewerRequestInfo)
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > onPageSelected > ${item.viewerRequestInfo.viewerInfoString} > $direction")
            // Stored for onPageStarted, which sends it with the neighbour request and then resets
            // it.
            selectedDirection = direction
            // A page resumed before this callback has already started: its neighbours are asked for now.
            selectedFragment?.takeIf { it.isResumed && it.isReady }?.let { onPageStarted(it) }
        }
    }

    override fun onDestroyView() {
        // The callback is removed and the adapter detached before the view goes, so the ViewPager2
        // holds nothing of this fragment after its view is destroyed.
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager?.adapter = null
        viewPager = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Takes the viewer type's hash (0 for null), keeps its low 24 bits in the top bits, and XORs
     * in the id. For a null type, id 12345 gives itemId 12345. Two broadcasts with one id but
     * different viewer types get different keys, unless the id itself reaches bit 40 or above.
     */
    private val PagerItemInfo.itemId: Long
        get() = (viewerType.hashCode().toLong() shl 40) xor id

    private inner class PagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * Only submit changes the list, so the adapter and the diff always agree on what is shown.
         */
        var items: List<PagerItemInfo> = emptyList()
            private set

        /** Inserts and removes the pages that changed, so the pages that stay keep their views and fragments. */
        fun submit(newItems: List<PagerItemInfo>) {
            val oldItems = items
            // The new list is stored before updates are dispatched, because the adapter reads
            // items while it handles the notifications.
            items = newItems
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = oldItems.size
                override fun getNewListSize(): Int = newItems.size
                override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean =
                    oldItems[oldPosition].itemId == newItems[newPosition].itemId
                // Pages carry no content beyond their key, so a kept page never gets a change
                // event and is never rebound.
                override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean =
                    areItemsTheSame(oldPosition, newPosition)
            }).dispatchUpdatesTo(this)
        }

        override fun getItemCount(): Int = items.size

        /**
         * Stable ids let FragmentStateAdapter match fragments to items instead of positions.
         * containsItem must agree with them so that fragments of removed items are discarded.
         */
        override fun getItemId(position: Int): Long = items[position].itemId

        override fun containsItem(itemId: Long): Boolean = items.any { it.itemId == itemId }

        /**
         * Each page gets a new viewer fragment built from its item's request info. This runs only
         * for items that have no fragment yet.
         */
        override fun createFragment(position: Int): Fragment = ShoppingLiveViewerFragment.newInstance(items[position].viewerRequestInfo)

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // The first and last pages show no overscroll effect.
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }
}
