/*
 * Maps the pager response and turns it into the pager's items. getList joins the earlier pages,
 * the current page and the later pages into one list, and getPrevSize is the index of the current
 * page in that list. Each page then becomes a PagerItemInfo through makePagerItemInfo, which
 * reuses an item the pager already has.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType
import com.navercorp.android.selective.livecommerceviewer.ui.common.pager.PagerItemInfo

/**
 * The swipe order around the current broadcast or short clip: the pages before it and after it,
 * each part with the paging key of the part beyond it (null at the end of the order).
 */
internal data class ShoppingLiveViewerPagerResult(
    val current: ShoppingLiveViewerPageResult? = null,
    val prevPager: ShoppingLiveViewerPagerPartResult? = null,
    val nextPager: ShoppingLiveViewerPagerPartResult? = null,
) {
    /**
     * Equals the current page's index in getList. For example, three earlier pages put the current
     * one at index 3, and a missing prevPager gives 0.
     */
    fun getPrevSize(): Int = prevPager?.list?.size ?: 0

    /** The pages in swipe order: the earlier ones, the current one (as the viewer opened it), the later ones. */
    fun getList(viewerRequestInfo: ShoppingLiveViewerRequestInfo): List<ShoppingLiveViewerPageResult> {
        // When the server sends no current page, one is built from the opened viewer's id, type
        // name and URL, so the list always holds a current page.
        val currentPage = current ?: ShoppingLiveViewerPageResult(
            id = viewerRequestInfo.viewerId,
            viewerType = viewerRequestInfo.viewerType?.name,
            linkUrl = viewerRequestInfo.url,
        )
        // Missing parts add nothing, so the shortest possible result is the current page alone.
        return prevPager?.list.orEmpty() + currentPage + nextPager?.list.orEmpty()
    }
}

/**
 * One side of the swipe order, with the pages on that side and the key that asks for more of them.
 */
internal data class ShoppingLiveViewerPagerPartResult(
    val pagingKey: String? = null,
    val list: List<ShoppingLiveViewerPageResult>? = null,
)

/**
 * One page of the swipe order: a live, a replay or a short clip, and the address it opens.
 */
internal data class ShoppingLiveViewerPageResult(
    val id: Long = 0L,
    val viewerType: String? = null,
    val vid: String? = null,
    val title: String? = null,
    val image: String? = null,
    val linkUrl: String? = null,
    val recommend: Boolean = false,
) {
    /** The page with the address an external service's viewer opens (its own host, the service id in the path). */
    fun makeExternalUrlPageResult(externalServiceId: String): ShoppingLiveViewerPageResult {
        // The viewer type name picks the path segment. Any other type, or a null one, falls
        // through to lives.
        val path = when (viewerType) {
            ShoppingLiveViewerType.SHORT_CLIP.name -> "shortclips"
            ShoppingLiveViewerType.REPLAY.name -> "replays"
            else -> "lives"
        }
        return copy(linkUrl = "https://liveshop.example/externals/$externalServiceId/$path/$id")
    }

    /**
     * The pager's item for this page: the viewer to open, marked as reached by a swipe from the
     * parent viewer, with what the parent passes on (its tr, its off features).
     */
    fun makePagerItemInfo(
        pagerList: List<PagerItemInfo>?,
        recommendNextId: Long?,
        adImpressionTime: Long,
        parentViewerRequestInfo: ShoppingLiveViewerRequestInfo,
        prevPageVid: String?,
    ): PagerItemInfo {
        // A page already on the pager keeps its item, so its fragment is not rebuilt.
        pagerList?.firstOrNull { it.id == id && it.viewerType == viewerType }?.let { return it }
        // A page without a linkUrl gets a default address built from its id.
        val base = linkUrl ?: "https://shoppinglive.naver.com/lives/$id"
        // Keeps the query well formed. A linkUrl that already has a query gets &swipe=true
        // appended, and one without a query gets ?swipe=true.
        val separator = if (base.contains("?")) "&" else "?"
        val params = buildString {
            // swipe=true is always added, while tr is added only when the parent's tr is not
            // empty.
            append("swipe=true")
            if (parentViewerRequestInfo.tr.isNotEmpty()) append("&tr=").append(parentViewerRequestInfo.tr)
        }
        // vid is the previous page's vid passed in by the caller, not this page's own vid.
        return PagerItemInfo(
            id = id,
            viewerType = viewerType,
            viewerRequestInfo = ShoppingLiveViewerRequestInfo(base + separator + params),
            recommendNextId = recommendNextId,
            adImpressionTime = adImpressionTime,
            vid = prevPageVid,
        )
    }
}
