/*
 * Supplies ViewPager2 with one fragment per entry of the given tab list, in list order, building a
 * product or coupon fragment for each position and passing the optional modal parent to both. Tab
 * titles come from the same list, so page order and labels stay aligned.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager.product.ShoppingLiveViewerModalProductFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.coupon.ShoppingLiveViewerModalCouponFragment

class ShoppingLiveViewerModalPagerAdapter(
    fragment: Fragment,
    private val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    private val tabList: List<ShoppingLiveViewerModalPagerTab>,
    private val modalParentFragment: IShoppingLiveViewerModalFragment? = null,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = tabList.size

    /**
     * The when covers every enum value, so a new tab fails to compile until it gets a branch here;
     * tabList[position] throws if position lies outside the list.
     */
    override fun createFragment(position: Int): Fragment = tabList[position].let { tab ->
        return when (tab) {
            ShoppingLiveViewerModalPagerTab.PRODUCT -> {
                ShoppingLiveViewerModalProductFragment.newInstance(
                    viewerRequestInfo = viewerRequestInfo,
                    modalParentFragment = modalParentFragment
                )
            }
            ShoppingLiveViewerModalPagerTab.COUPON -> {
                ShoppingLiveViewerModalCouponFragment.newInstance(
                    modalParentFragment = modalParentFragment
                )
            }
        }
    }

    fun getTabName(index: Int) = tabList[index].tabName
}
