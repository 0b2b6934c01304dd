/*
 * Provides a base Fragment for the live viewer that reads its request info from the fragment
 * arguments, checks it and can close its host activity. finishIfInvalidArguments fills
 * viewerRequestInfo as a side effect, so later reads of that field depend on that call having run
 * first.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.base

import androidx.fragment.app.Fragment
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrTrue
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerRootActivity

/**
 * LiveCommerce 프로젝트 베이스 Fragment
 */
open class ShoppingLiveViewerBaseFragment : Fragment() {

    open var viewerRequestInfo: ShoppingLiveViewerRequestInfo? = null

    companion object {
        private val TAG = ShoppingLiveViewerBaseFragment::class.java.simpleName
    }

    fun finish() {
        // Because of the as? cast, finish does nothing when the host activity is not a
        // ShoppingLiveViewerRootActivity or the fragment has no activity.
        val activity = this.activity as? ShoppingLiveViewerRootActivity?
        activity?.finish()
    }

    fun finishIfInvalidArguments(): Boolean {
        // 뷰어 요청 정보가 유효하지 않은 경우 true 를 반환
        viewerRequestInfo = arguments?.get("liveViewerRequestInfo") as? ShoppingLiveViewerRequestInfo

        // The flag is null when viewerRequestInfo is null. The result of isNullOrTrue becomes the
        // return value and also decides whether the error is logged.
        return (viewerRequestInfo?.isInvalidStartUrl).isNullOrTrue().also {
            if (it) {
                ShoppingLiveViewerLogger.eWithNelo(TAG, "ShoppingLiveViewerBaseFragment > finishIfInvalidArguments > ${viewerRequestInfo?.viewerInfoString}")
            }
        }
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    open fun onBackPressed(): Boolean = false
}
