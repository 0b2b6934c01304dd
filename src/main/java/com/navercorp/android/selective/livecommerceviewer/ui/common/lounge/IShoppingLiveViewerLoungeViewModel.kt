/*
 * Declares the lounge state a page's views observe: a banner visibility flag and the latest lounge
 * result (null before one arrives), plus the call that raises the join prompt for a named lounge.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.lounge

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveLoungeResult

/**
 * A page's lounge view model, as its views see it: whether the lounge banner shows, the lounge it
 * shows, and the request to ask the user to join the lounge of that name. Its lounge state comes
 * from ShoppingLiveViewerLoungeViewModelHelper.
 */
interface IShoppingLiveViewerLoungeViewModel {

    val isLoungeBannerVisible: LiveData<Boolean>

    val loungeResult: LiveData<ShoppingLiveLoungeResult?>

    fun updateShowLoungePopupDialog(loungeName: String)
}
