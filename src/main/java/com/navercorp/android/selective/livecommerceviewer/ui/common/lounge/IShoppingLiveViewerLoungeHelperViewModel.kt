/*
 * Lets one lounge helper serve live, replay and short-clip view models alike. The helper reads the
 * viewer id and state streams from here, calls requestLounge, and reports what the user should see
 * back through the update functions.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.lounge

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveLoungeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipStatus
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo

/**
 * What ShoppingLiveViewerLoungeViewModelHelper needs from the live, replay or short-clip lounge view model that
 * owns it: the viewer it shows, the states that hide the lounge banner (a state a viewer doesn't have is null),
 * the lounge request, and the web views and login dialog it opens.
 */
interface IShoppingLiveViewerLoungeHelperViewModel {
    /** The view model whose scope runs the lounge request. */
    val viewModel: ViewModel

    val viewerId: Long

    /** The viewer's description for logs. */
    val viewerInfo: String

    /** The lounge API's path for logs. */
    val requestApiString: String

    /**
     * The nullable streams stand for states the owning viewer may lack; the last three streams are
     * always present.
     */
    val liveStatus: LiveData<ShoppingLiveStatus?>?

    val shortClipStatus: LiveData<ShoppingLiveViewerShortClipStatus?>?

    val isHighlightVisible: LiveData<Boolean>?

    val isWriteChatMode: LiveData<Boolean>?

    val isDraggingSeekBar: LiveData<Boolean>

    val isLandscape: LiveData<Boolean>

    val isToggled: LiveData<Boolean>

    /**
     * A suspend call, so it must run inside a coroutine such as one in viewModel's scope; the
     * viewer id is passed in rather than read from the property.
     */
    suspend fun requestLounge(viewerId: Long): ShoppingLiveLoungeResult

    fun updateShowModalWebView(value: ShoppingLiveViewerModalWebViewRequestInfo)

    fun updateShowWebViewWithPip(value: ShoppingLiveViewerWebViewRequestInfo)

    fun updateShowLoginDialog(value: String)
}
