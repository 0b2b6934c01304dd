/*
 * Fills the coupon tab from the coupon view model of the enclosing viewer fragment, so this tab
 * and the live page read the same list and download state. Its view binding exists only between
 * onCreateView and onDestroyView, and observers use viewLifecycleOwner so they stop with the view.
 * The modal parent, set through newInstance, is told which list scrolls each time the tab resumes.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentShoppingLiveViewerModalCouponBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.findParentFragment
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeLiveData
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalChildFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerListAdapter
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveCouponViewModel

/**
 * The coupon tab of the modal pager: the live's coupons from the page's coupon view model, or the
 * empty text when there are none, and the button that downloads them.
 */
internal class ShoppingLiveViewerModalCouponFragment : Fragment(), IShoppingLiveViewerModalChildFragment {

    private var _binding: FragmentShoppingLiveViewerModalCouponBinding? = null
    /**
     * Throws if read outside the view's lifetime; getChildScrollingView reads the nullable field
     * instead, so it returns null then.
     */
    private val binding get() = _binding!!
    private var modalParentFragment: IShoppingLiveViewerModalFragment? = null
    /**
     * Kept in a field, so the adapter outlives a destroyed view and is attached again to the next
     * list.
     */
    private val couponListAdapter = ShoppingLiveViewerListAdapter(ShoppingLiveViewerCouponItem.diffUtil)

    override fun getFragment(): Fragment = this

    override fun setModalParentFragment(modalParentFragment: IShoppingLiveViewerModalFragment?) {
        this.modalParentFragment = modalParentFragment
    }

    override fun getChildScrollingView(): View? = _binding?.couponList

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentShoppingLiveViewerModalCouponBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.couponList.layoutManager = LinearLayoutManager(view.context)
        binding.couponList.adapter = couponListAdapter
        // Without a viewer fragment above, the list stays empty and the download button is never
        // wired.
        val viewerFragment = findParentFragment<ShoppingLiveViewerFragment>() ?: return
        val couponViewModel = ViewModelProvider(viewerFragment).get(ShoppingLiveViewerLiveCouponViewModel::class.java)
        couponViewModel.couponInfoList.observeLiveData(viewLifecycleOwner) { couponInfoList ->
            val coupons = couponInfoList.orEmpty()
            couponListAdapter.submitList(coupons.map { ShoppingLiveViewerCouponItem(it) })
            binding.emptyText.setVisibilityTrueVisible(coupons.isEmpty())
            binding.couponList.setVisibilityTrueVisible(coupons.isNotEmpty())
        }
        // the download button under the list: its text says what a tap does (or that all are downloaded)
        val downloadButton = binding.couponFrame.findViewById<TextView>(R.id.coupon_download_button)
        couponViewModel.couponDownloadBtnText.observeLiveData(viewLifecycleOwner) { downloadButton.text = it }
        // A null enabled value disables the button.
        couponViewModel.isCouponDownloadBtnEnabled.observeLiveData(viewLifecycleOwner) { downloadButton.isEnabled = it == true }
        downloadButton.clickWithThrottle { couponViewModel.onClickCouponDownloadBtn() }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so the parent learns about the list again whenever the tab
        // returns; the binding is expected to exist here, between onViewCreated and onDestroyView.
        modalParentFragment?.onChangedScrollingChildView(binding.couponList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * The parent is set on the new instance directly rather than through arguments, so a
         * fragment the system recreates without this call has no parent until one is set again.
         */
        fun newInstance(modalParentFragment: IShoppingLiveViewerModalFragment?): ShoppingLiveViewerModalCouponFragment =
            ShoppingLiveViewerModalCouponFragment().apply {
                setModalParentFragment(modalParentFragment)
            }
    }
}
