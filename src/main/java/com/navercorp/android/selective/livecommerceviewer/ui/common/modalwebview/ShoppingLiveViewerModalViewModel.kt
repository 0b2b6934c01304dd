/*
 * Holds the header state of a modal web view as LiveData for the screen to observe. Construction
 * seeds the fixed title and the store icon URL from the display info. setTitleInfo maps a page's
 * title type onto the title, subtitle, icons and icon visibility, while setTitle changes only the
 * web title. displayTitle merges the fixed and web titles, so it carries the title actually shown.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerModalDisplayInfo
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveViewerWebModalTitleType
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveViewerWebModalTitleType.WebBridgeType
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveViewerWebModalTitleType.WebCartType
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveViewerWebModalTitleType.WebEtcType
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveViewerWebModalTitleType.WebPurchaseType
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveViewerWebModalTitleType.WebShoppingType
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveViewerWebModalTitleType.WebStoreType

internal class ShoppingLiveViewerModalViewModel(
    modalDisplayInfo: ShoppingLiveViewerModalDisplayInfo
) : ViewModel() {

    private val mutableSubTitle = MutableLiveData("")
    val subTitle: LiveData<String> = mutableSubTitle

    /**
     * Starts at 0 until setTitleInfo supplies the resource id from the title type.
     */
    private val mutableSubTitleImage = MutableLiveData(0)
    val subTitleImage: LiveData<Int> = mutableSubTitleImage

    //스토어 아이콘 이미지 URL
    private val mutableTitleImageUrl = MutableLiveData(modalDisplayInfo.titleImageUrl)
    val titleImageUrl: LiveData<String> = mutableTitleImageUrl

    //스토어 아이콘 보이기 여부
    private val mutableVisibleTitleImageUrl = MutableLiveData(false)
    val visibleTitleImageUrl: LiveData<Boolean> = mutableVisibleTitleImageUrl

    /**
     * Private and assigned only here, so it keeps the display info's value; it is LiveData so
     * displayTitle can use it as a source.
     */
    private val fixedTitle = MutableLiveData(modalDisplayInfo.fixTitle)
    private val mutableTitle = MutableLiveData("")
    val title: LiveData<String> = mutableTitle

    private val mutableRightIcon = MutableLiveData(0)
    val rightIcon: LiveData<Int> = mutableRightIcon

    //고정 타이틀과 웹 타이틀 중 노출할 타이틀
    val displayTitle = MediatorLiveData<String>().apply {
        addSource(fixedTitle) {
            // Set synchronously, so the mutableTitle source, added after this one, emits later
            // and its computed title is the one that remains.
            value = it
        }

        // With the default bar header, the web title wins unless it is empty: with fixTitle
        // "Cart", setTitle("Order") gives "Order" and setTitle("") gives "Cart". Otherwise a
        // non-empty fixed title always wins, and the web title shows only when the fixed one is
        // null or empty.
        addSource(mutableTitle) {
            value = if (modalDisplayInfo.isDefaultBarHeader) {
                if (it.isEmpty()) fixedTitle.value else it
            } else {
                if (fixedTitle.value.isNullOrEmpty()) {
                    it
                } else {
                    fixedTitle.value.orEmpty()
                }
            }
        }
    }

    private fun setRightIconImage(iconResId: Int) {
        mutableRightIcon.value = iconResId
    }

    /**
     * Every type first gets its title, right icon and subtitle image. The branches then set the
     * store icon visibility and the subtitle, and a type that matches none of them keeps the
     * previous subtitle.
     */
    fun setTitleInfo(info: ShoppingLiveViewerWebModalTitleType) {
        setTitle(info.title)
        setRightIconImage(info.rightIcon)
        updateSubTitleImage(info.subTitleImage)

        if (info is WebStoreType) {
            setTitleImageVisibility(true)
            setSubTitle("")
            return
        }

        setTitleImageVisibility(false)

        if (info is WebCartType || info is WebBridgeType || info is WebShoppingType) {
            setSubTitle("")
            return
        }

        if (info is WebPurchaseType) {
            setSubTitle(info.url)
            return
        }

        if (info is WebEtcType) {
            setSubTitle(info.url)
            // Runs after the type's own right icon was applied, so when the preference flag is set
            // it replaces that icon.
            updateRightIconImageIfNeeded()
            return
        }
    }

    private fun setSubTitle(subTitle: String) {
        mutableSubTitle.value = subTitle
    }

    private fun setTitleImageVisibility(visible:Boolean) {
        mutableVisibleTitleImageUrl.value = visible
    }

    /**
     * Swaps the icon only once: the flag is cleared as the icon is set, so later WebEtcType pages
     * keep the icon from their own title type.
     */
    private fun updateRightIconImageIfNeeded() {
        val preferenceManager = ShoppingLiveViewerPreferenceManager

        if (preferenceManager.shouldShowWebEtcRightIcon()) {
            preferenceManager.setShouldShowWebEtcRightIcon(false)
            setRightIconImage(R.drawable.a1)
        }
    }

    private fun updateSubTitleImage(iconResId: Int) {
        mutableSubTitleImage.value = iconResId
    }

    /**
     * Public so callers can change the web title alone; displayTitle decides whether it is shown.
     */
    fun setTitle(title: String) {
        mutableTitle.value = title
    }
}
