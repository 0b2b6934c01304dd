package com.navercorp.android.selective.livecommerceviewer.ui.common.lounge

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveLoungeResult

/**
 * A lounge view model of the live, replay or short-clip page as its lounge banner and lounge
 * dialog use it: whether the banner shows, the lounge it leads to, and the dialog it opens.
 */
interface IShoppingLiveViewerLoungeViewModel {
    /** 라운지 배너 노출 여부 */
    val isLoungeBannerVisible: LiveData<Boolean>

    /** The lounge of the broadcast or clip, as the lounge API answered; null before it did. */
    val loungeResult: LiveData<ShoppingLiveLoungeResult?>

    /** Shows the lounge dialog for the lounge of this name. */
    fun updateShowLoungePopupDialog(loungeName: String)
}
