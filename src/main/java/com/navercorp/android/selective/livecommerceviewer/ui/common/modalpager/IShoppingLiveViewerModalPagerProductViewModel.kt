/*
 * Contract between the modal pager's product tab and its view model, where LiveData streams signal
 * closing the pager and product status, and plain calls handle cart clicks, tab checks and hiding.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.tools.Event

interface IShoppingLiveViewerModalPagerProductViewModel {
    fun getFinishModalPagerLiveData(): LiveData<Event<Unit>>

    fun getProductStatusLiveData(): LiveData<ShoppingLiveStatus?>

    fun onClickProductCart(cartUrl: String)

    fun hasPlaceProduct(): Boolean

    fun hasProductTab(): Boolean

    fun hideModalProduct()
}
