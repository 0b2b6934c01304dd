package com.navercorp.android.selective.livecommerceviewer.data.common.model

import android.content.res.Resources
import androidx.annotation.StyleRes
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalBehavior
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import kotlin.math.max

/**
 * Fraction of the screen height used when the modal is collapsed, e.g. 0.52 of a 2000 px screen is
 * 1040 px.
 */
@Suppress("MagicNumber", "ImplicitNullableNothingType")
internal const val DEFAULT_COLLAPSED_VIEW_RATIO = 0.52f

/**
 * Expanded modal stops just short of full height: 0.98 of 2000 px is 1960 px.
 */
@Suppress("MagicNumber", "ImplicitNullableNothingType")
internal const val DEFAULT_EXPANDED_VIEW_RATIO = 0.98f

@Suppress("MagicNumber", "ImplicitNullableNothingType")
internal const val DEFAULT_FULL_VIEW_RATIO = 1.0f

/**
 * How the modal opens and what its header shows, read from the page request: expanded pages fit the whole
 * screen, half pages open at [DEFAULT_COLLAPSED_VIEW_RATIO] of it (fixed half pages can't be dragged), and the
 * default header carries the fixed title and title image.
 */
internal fun ShoppingLiveViewerModalWebViewRequestInfo.convertToModalDisplayInfo(): ShoppingLiveViewerModalDisplayInfo {
    return ShoppingLiveViewerModalDisplayInfo(
        url = this.url,
        headerType = this.headerType,
        startState = if (this.type == ShoppingLiveViewerModalWebViewType.ExpandedViewType) {
            ShoppingLiveViewerModalBehavior.STATE_EXPANDED
        } else {
            ShoppingLiveViewerModalBehavior.STATE_HALF_EXPANDED
        },
        isFullScreen = this.type == ShoppingLiveViewerModalWebViewType.ExpandedViewType,
        isDraggable = this.type != ShoppingLiveViewerModalWebViewType.FixedHalfViewType &&
            (this.headerType !is ShoppingLiveViewerModalWebViewHeaderType.NoHeaderType || this.headerType.isDraggable),
        isDraggableOnlyWithHandler = (this.headerType as? ShoppingLiveViewerModalWebViewHeaderType.NoHeaderType)?.isDraggable == true,
        titleImageUrl = (this.headerType as? ShoppingLiveViewerModalWebViewHeaderType.DefaultHeaderType)?.titleImageUrl.orEmpty(),
        fixTitle = (this.headerType as? ShoppingLiveViewerModalWebViewHeaderType.DefaultHeaderType)?.title.orEmpty(),
        linkedAction = this.linkedAction,
    )
}

/**
 * What ShoppingLiveViewerModalFragment, its view controller, view model and ShoppingLiveViewerModalBehavior read
 * to open the modal.
 */
internal data class ShoppingLiveViewerModalDisplayInfo(
    val url: String,
    val headerType: ShoppingLiveViewerModalWebViewHeaderType,
    val startState: Int,
    val isFullScreen: Boolean,
    val isDraggable: Boolean,
    val isDraggableOnlyWithHandler: Boolean,
    val titleImageUrl: String,
    val fixTitle: String,
    val linkedAction: (() -> Unit)? = null,
    val halfViewRatio: Float = DEFAULT_COLLAPSED_VIEW_RATIO,
    @StyleRes val fullScreenStyleResource: Int = R.style.ShoppingLiveViewerModalDialog,
) {
    val isDefaultBarHeader: Boolean
        get() = headerType is ShoppingLiveViewerModalWebViewHeaderType.DefaultHeaderType

    val isNaviBarHeader: Boolean
        get() = headerType is ShoppingLiveViewerModalWebViewHeaderType.NaviBarHeaderType

    val hasHeader: Boolean
        get() = headerType !is ShoppingLiveViewerModalWebViewHeaderType.NoHeaderType

    /** The sheet's collapsed (peek) height: [DEFAULT_COLLAPSED_VIEW_RATIO] of the screen, at least [minHeight]. */
    fun getCollapsedHeight(minHeight: Int): Int =
        max(minHeight, (Resources.getSystem().displayMetrics.heightPixels * DEFAULT_COLLAPSED_VIEW_RATIO).toInt())
}
