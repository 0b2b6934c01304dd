/*
 * Shows a product list for short clips inside a modal container and hands that container its list
 * view as the scrolling child. newInstance puts the request info in the arguments and records the
 * modal parent. onCreateView inflates the binding, and onViewCreated builds a view controller
 * around the binding, this fragment and a view model owned by the enclosing viewer fragment. The
 * binding is readable only between onCreateView and onDestroyView.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentShoppingLiveViewerShortClipProductBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.findParentFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalChildFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipProductViewModel

class ShoppingLiveViewerShortClipProductListFragment: Fragment(), IShoppingLiveViewerModalChildFragment {
    companion object {
        fun newInstance(
            viewerRequestInfo: ShoppingLiveViewerRequestInfo,
            modalParentFragment: IShoppingLiveViewerModalFragment?): ShoppingLiveViewerShortClipProductListFragment {
            return ShoppingLiveViewerShortClipProductListFragment().apply {
                arguments = bundleOf("liveViewerRequestInfo" to viewerRequestInfo)
                // The modal parent lives only in a field, not in the arguments bundle, so a
                // fragment re-created by the system starts with it null.
                setModalParentFragment(modalParentFragment)
            }
        }
    }

    private var _binding: FragmentShoppingLiveViewerShortClipProductBinding? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws, because _binding is null
     * then.
     */
    private val binding get() = _binding!!
    private var modalParentFragment: IShoppingLiveViewerModalFragment? = null

    override fun getFragment(): Fragment {
        return this
    }

    /**
     * Reads binding, so call this only while the view exists.
     */
    override fun getChildScrollingView(): View {
        return binding.productList
    }

    override fun onResume() {
        super.onResume()
        // The list view is sent again on every resume, so the parent points at this child's
        // scroller whenever it returns to the front; nothing happens if no parent was set.
        modalParentFragment?.onChangedScrollingChildView(binding.productList)
    }

    private fun init() {
        // If findParentFragment returns null, no controller is built and the list stays unwired.
        val parentFragment = findParentFragment<ShoppingLiveViewerFragment>() ?: return
        // The view model is scoped to the enclosing viewer fragment so it is shared with it.
        val productViewModel by parentFragment.viewModels<ShoppingLiveViewerShortClipProductViewModel>()
        // The controller is built for its side effects; no reference to it is kept here.
        ShoppingLiveViewerShortClipProductListViewController(
            binding,
            this,
            productViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy, since the fragment instance can outlive its view.
        _binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Passes false because the fragment manager attaches the returned root to the container
        // itself.
        _binding = FragmentShoppingLiveViewerShortClipProductBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setModalParentFragment(modalParentFragment: IShoppingLiveViewerModalFragment?) {
        this.modalParentFragment = modalParentFragment
    }
}
