/*
 * Keeps a window of neighbouring viewer pages for swipe navigation and publishes the previous and
 * next page items through LiveData. The screen calls checkSwipe on each swipe. That call either
 * fetches a page list from the repository or moves the stored index through the cached list. A
 * successful fetch replaces pagerList, puts the index on the current page and builds the neighbour
 * pair. A failed fetch may retry the first request once. pagerInitialized, pagerResult, pagerList
 * and currentPageIndex are shared state that each fetch and swipe rewrites.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.pager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.api.pager.ShoppingLiveViewerPagerRepository
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerFlickingDirection
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerPageResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerPagerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerPagerResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerFeature
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * viewerRequestInfo is replaced on every checkSwipe, so later requests and logs use the most
 * recent viewer.
 */
internal class ShoppingLiveViewerPagerViewModel(
    private var viewerRequestInfo: ShoppingLiveViewerRequestInfo
) : ViewModel() {

    companion object {
        private val TAG = ShoppingLiveViewerPagerViewModel::class.java.simpleName
        /**
         * Milliseconds that updatePagerPair waits before it publishes a new pair.
         */
        private const val DELAY_FOR_UPDATE_PAGER = 300L
    }

    /**
     * Why a page fetch was made: FIRST is the initial load (or its retry), and PREV and NEXT
     * extend the list past its start or end.
     */
    enum class PagerApiRequestReason {
        FIRST,
        NEXT,
        PREV
    }

    /**
     * False while a fetch is in flight. It becomes true once swipe is found disabled or a fetch
     * has succeeded or failed.
     */
    private var pagerInitialized: Boolean = false

    val isPagerInitialized: Boolean
        get() = pagerInitialized

    /**
     * Holds the last successful response. While null, the next checkSwipe makes a FIRST request,
     * and its paging keys decide whether the list edges can load more.
     */
    private var pagerResult: ShoppingLiveViewerPagerResult? = null
    /**
     * Position of the current viewer in pagerList. A successful fetch resets it, and each swipe
     * moves it by one.
     */
    private var currentPageIndex: Int = 0
    /**
     * Set from the latest checkSwipe and handed to every built item. onCleared drops it.
     */
    private var currentPagerList: List<PagerItemInfo>? = null

    private val repository: ShoppingLiveViewerPagerRepository by lazy {
        ShoppingLiveViewerPagerRepository()
    }

    /**
     * The flat page list from the last successful response. It is cleared and refilled on every
     * success.
     */
    private val pagerList = mutableListOf<ShoppingLiveViewerPageResult>()

    private val viewerId: Long
        get() = viewerRequestInfo.viewerId
    private val viewerType: ShoppingLiveViewerType?
        get() = viewerRequestInfo.viewerType

    /**
     * Moves currentPageIndex by one and returns it: UP decrements and DOWN increments. With index
     * 2, UP returns 1. No bound is applied here, so the result can fall outside pagerList.
     * makePagerItems copes with that through getOrNull.
     */
    private fun findCurrentPageIndex(direction: ShoppingLiveViewerFlickingDirection): Int {
        when (direction) {
            ShoppingLiveViewerFlickingDirection.UP -> {
                currentPageIndex--
            }

            ShoppingLiveViewerFlickingDirection.DOWN -> {
                currentPageIndex++
            }

            else -> {
                // Any other direction is only logged, and the index stays as it was.
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "$TAG > findCurrentPageIndex error > viewerId:$viewerId > direction:$direction"
                )
            }
        }
        return currentPageIndex
    }

    /**
     * Drops the list reference held from the last checkSwipe before the ViewModel goes away.
     */
    override fun onCleared() {
        currentPagerList = null
        super.onCleared()
    }

    /**
     * Entry point for each swipe. It records the caller's list and request info before branching,
     * so fetches and built items see the new values.
     */
    fun checkSwipe(
        currentPagerList: List<PagerItemInfo>,
        currentViewerRequestInfo: ShoppingLiveViewerRequestInfo,
        flickingDirection: ShoppingLiveViewerFlickingDirection
    ) {
        val tag = TAG
        viewerRequestInfo = currentViewerRequestInfo
        this.currentPagerList = currentPagerList

        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$tag > checkSwipe > viewerId:$viewerId > viewerType:$viewerType > direction:$flickingDirection"
        )

        // Branches are checked in order. A disabled swipe wins even before the first fetch and
        // only marks the pager initialized, so no pair is ever published.
        when {
            // 스왑 비활성인 경우
            currentViewerRequestInfo.isRelatedLive ||
            currentViewerRequestInfo.isOffFeature(ShoppingLiveViewerFeature.FEATURE_SWIPE) ||
            !ShoppingLiveViewerSdkUiConfigsManager.isSwipeEnable(currentViewerRequestInfo.isShortClip()) -> {
                pagerInitialized = true
            }

            // 최초 요청
            pagerResult == null -> {
                requestPager(PagerApiRequestReason.FIRST, null)
            }

            else -> {
                // The index is moved before the edge checks, so the checks test the page the user
                // has just reached.
                val currentIndex = findCurrentPageIndex(flickingDirection)
                val prevIndex = pagerResult?.prevPager?.pagingKey
                val nextIndex = pagerResult?.nextPager?.pagingKey
                // An edge counts only when the server gave a paging key for that side. At index 0
                // with no previous key, the cached list is reused instead.
                val isFirstPage = prevIndex != null && currentIndex == 0
                // Example: with five pages and a next key, swiping DOWN from index 3 reaches 4,
                // which equals size - 1, so a NEXT request is made.
                val isLastPage = nextIndex != null && currentIndex == pagerList.size.minus(1)
                when {
                    // 첫페이지에서 이전 페이지 요청
                    isFirstPage -> {
                        requestPager(PagerApiRequestReason.PREV, prevIndex)
                    }

                    // 마지막 페이지에서 다음 페이지 요청
                    isLastPage -> {
                        requestPager(PagerApiRequestReason.NEXT, nextIndex)
                    }

                    else -> {
                        makePagerItems(currentIndex)
                    }
                }
            }
        }
    }

    /**
     * Runs on a successful fetch of any reason. It rebuilds the whole list from the response
     * instead of appending to it.
     */
    private fun onSuccessRequestPager(
        reason: PagerApiRequestReason,
        response: ShoppingLiveViewerPagerResult,
        requestInfo: ShoppingLiveViewerPagerRequestInfo
    ) {
        pagerInitialized = true
        pagerResult = response
        // Clearing before addAll means PREV and NEXT responses replace the old window entirely.
        pagerList.clear()
        pagerList.addAll(response.getList(viewerRequestInfo))
        // The current page sits right after the previous entries. For example, a response with two
        // previous pages puts the index at 2.
        currentPageIndex = response.getPrevSize()
        // Must run before makePagerItems so that the built items use the rewritten pages.
        makeExternalUrlPagerListIfSolution()

        // Builds a log string of "(index)type,recommend,id " entries, with the current index
        // marked.
        val viewerIdListString = pagerList.foldIndexed(StringBuilder()) { index, acc, pageResult ->
            if (index == currentPageIndex) {
                acc.append("현재")
            }
            acc.append("(")
                .append(index)
                .append(")")
                .append(pageResult.viewerType)
                .append(",")
                .append(pageResult.recommend)
                .append(",")
                .append(pageResult.id)
                .append(" ")
        }.toString()

        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "API 응답(성공) : v1/video-pager/{id} - $TAG > requestPager() : \n" +
                "(1) 요청데이터 : viewerId:$viewerId > reason:$reason > pagerRequestInfo:$requestInfo \n" +
                "(2) 응답데이터 : viewerIdListString:$viewerIdListString > response:$response"
        )
        // Publishes the neighbours of the new current index.
        makePagerItems(currentPageIndex)
    }

    /**
     * Only for the external viewer. It swaps each page for the result of makeExternalUrlPageResult
     * with the configured service id, keeps the order and logs each linkUrl.
     */
    private fun makeExternalUrlPagerListIfSolution() {
        if (!ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            return
        }

        val externalServiceId = ShoppingLiveViewerSdkConfigsManager.getExternalServiceId()
        var externalLinkUrlListString = ""
        // Every page is mapped while the link string for the log is built at the same time.
        val externalUrlPageResultList =
            pagerList.mapIndexed { index, pagerResult: ShoppingLiveViewerPageResult ->
                val externalUrlPageResult = pagerResult.makeExternalUrlPageResult(externalServiceId)
                externalLinkUrlListString += "(${index})${externalUrlPageResult.linkUrl} "
                externalUrlPageResult
            }
        pagerList.clear()
        pagerList.addAll(externalUrlPageResultList)

        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > makeExternalUrlPagerListIfSolution, viewerId:$viewerId, externalServiceId:$externalServiceId, externalLinkUrlListString:$externalLinkUrlListString"
        )
    }

    /**
     * Marks the pager initialized even on failure, so waiting callers are not blocked. Nothing is
     * published here.
     */
    private fun onFailureRequestPager(
        error: RetrofitError,
        reason: PagerApiRequestReason,
        requestInfo: ShoppingLiveViewerPagerRequestInfo
    ) {
        pagerInitialized = true
        val tag = TAG
        ShoppingLiveViewerLogger.eWithNelo(
            tag,
            "API 응답(실패) : v1/video-pager/{id} - $tag > requestPager() : \n" +
                "(1) 요청데이터 : viewerId:$viewerId > reason:$reason > pagerRequestInfo=$requestInfo \n" +
                "(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}",
            error.throwable,
        )
        // A retry happens only for a FIRST request with a retryable error, and only while the flag
        // is still set. The flag is cleared right after, so at most one retry is made.
        if (isRetryPagerApi(error, reason)) {
            requestPager(PagerApiRequestReason.FIRST, null)
            isRetryPagerApiOnce = false
        }
    }

    /**
     * Starts true and is never reset in this class, so one retry at most is made over the
     * ViewModel's lifetime.
     */
    private var isRetryPagerApiOnce = true

    /**
     * PREV and NEXT failures are never retried.
     */
    private fun isRetryPagerApi(error: RetrofitError, reason: PagerApiRequestReason) =
        reason == PagerApiRequestReason.FIRST && error.isRetryable() && isRetryPagerApiOnce

    /**
     * Builds the request and starts the fetch. Its results go to onSuccessRequestPager or
     * onFailureRequestPager.
     */
    private fun requestPager(
        reason: PagerApiRequestReason,
        pagingKey: String?
    ) {
        val requestInfo = ShoppingLiveViewerPagerRequestInfo.makePagerRequestInfo(viewerRequestInfo)
        // Fills each missing field with a default. id falls back to the non-null viewerId, and the
        // other fields fall back to config values that depend on whether this is a short clip.
        // pagingKey is always the argument given.
        val result = requestInfo.copy(
            id = requestInfo.id ?: viewerRequestInfo.viewerId,
            referrerType = requestInfo.referrerType
                ?: ShoppingLiveViewerPagerRequestInfo.referrerType,
            videoType = requestInfo.videoType
                ?: ShoppingLiveViewerPagerRequestInfo.getVideoType(viewerRequestInfo.isShortClip()),
            sortType = requestInfo.sortType
                ?: ShoppingLiveViewerSdkUiConfigsManager.getSwipeSortType(viewerRequestInfo.isShortClip()),
            pagerType = requestInfo.pagerType
                ?: ShoppingLiveViewerSdkUiConfigsManager.getSwipePagerType(viewerRequestInfo.isShortClip()),
            pagingKey = pagingKey,
        )
        // Reset before the request so that isPagerInitialized reports false until a callback sets
        // it again.
        pagerInitialized = false
        // The action first publishes an empty pair, through the same delayed path, so stale
        // neighbours are cleared before the list arrives. It then calls the repository, with
        // non-null assertions on the fields defaulted above.
        requestApi(
            action = {
                // 1) 페이저 초기화
                updatePagerPair(null to null)

                // 3) 서버에 페이저목록을 요청
                repository.requestPager(
                    id = result.id!!,
                    channelId = result.channelId,
                    referrerType = result.referrerType!!,
                    videoType = result.videoType!!,
                    externalServiceId = result.externalServiceId,
                    sortType = result.sortType!!,
                    pagerType = result.pagerType!!,
                    pagingKey = pagingKey,
                )
            },
            onSuccess = { response ->
                onSuccessRequestPager(reason, response, result)
            },
            onFailure = { error ->
                onFailureRequestPager(error, reason, result)
            }
        )
    }

    /**
     * Builds items for the pages on either side of the given index. The index parameter shadows
     * the field, and the local pagerList shadows the property, so this.pagerList is needed for the
     * page list.
     */
    private fun makePagerItems(currentPageIndex: Int) {
        val pagerList = this.currentPagerList
        val requestInfo = this.viewerRequestInfo

        // getOrNull yields null outside the range, so a missing side becomes a null half of the
        // pair. At index 0, prev is null. At index -1, only index 0 gives a next page.
        val prevPage = this.pagerList.getOrNull(currentPageIndex - 1)
        val nextPage = this.pagerList.getOrNull(currentPageIndex + 1)

        // Both items share one timestamp. adImpressionTime is that timestamp plus 100 ms for prev
        // and plus 200 ms for next.
        val currentTimeMillis = System.currentTimeMillis()
        val prevPagerItem = prevPage?.run {
            makePagerItemInfo(
                pagerList = pagerList,
                recommendNextId = nextPage?.id,
                adImpressionTime = currentTimeMillis + 100,
                parentViewerRequestInfo = requestInfo,
                prevPageVid = prevPage.vid
            )
        }
        val nextPagerItem = nextPage?.run {
            makePagerItemInfo(
                pagerList = pagerList,
                recommendNextId = prevPage?.id,
                adImpressionTime = currentTimeMillis + 200,
                parentViewerRequestInfo = requestInfo,
                prevPageVid = nextPage.vid
            )
        }
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > makePagerItems() > viewerId:$viewerId > currentPageIndex:${currentPageIndex} > currentPagerList:$pagerList" +
                "prev:${prevPagerItem?.id} > next:${nextPagerItem?.id}"
        )

        // Even a pair of two nulls is published, so observers always receive a value.
        updatePagerPair(prevPagerItem to nextPagerItem)
    }

    /**
     * Private mutable holder. Observers only see the read-only pagerPair.
     */
    private val mutablePagerPair = MutableLiveData<Pair<PagerItemInfo?, PagerItemInfo?>>()
    val pagerPair: LiveData<Pair<PagerItemInfo?, PagerItemInfo?>> = mutablePagerPair

    /**
     * Sets the value after DELAY_FOR_UPDATE_PAGER inside viewModelScope, whose dispatcher is the
     * main thread that setValue requires. Pending updates are cancelled when the ViewModel is
     * cleared.
     */
    private fun updatePagerPair(value: Pair<PagerItemInfo?, PagerItemInfo?>) {
        viewModelScope.launch {
            delay(DELAY_FOR_UPDATE_PAGER)
            mutablePagerPair.value = value
        }
    }
}
