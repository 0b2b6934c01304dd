/*
 * Hosts one child fragment, the product list, in a plain container and relays the modal's calls to
 * it. The parent modal may arrive before or after the view exists. A reference stored earlier is
 * passed to the list's newInstance when the view is created, and later changes are forwarded
 * directly. The request info must be in the arguments, or no list is added at all.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalChildFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.product.ShoppingLiveViewerShortClipProductListFragment

/**
 * The short clip's product modal: the bottom-sheet modal shows this page, which holds the clip's
 * product list (ShoppingLiveViewerShortClipProductListFragment) and hands the modal its scrolling
 * list.
 */
internal class ShoppingLiveViewerShortClipModalPagerFragment : Fragment(), IShoppingLiveViewerModalChildFragment {

    /**
     * Kept so a list created later in onViewCreated can receive it. Null until the modal sets it.
     */
    private var modalParentFragment: IShoppingLiveViewerModalFragment? = null

    /**
     * Looked up by tag on each access instead of being held. After a configuration change this
     * finds the list the child fragment manager restored. Null before any list is added.
     */
    private val productListFragment: ShoppingLiveViewerShortClipProductListFragment?
        get() = childFragmentManager.findFragmentByTag(PRODUCT_LIST_TAG) as? ShoppingLiveViewerShortClipProductListFragment

    override fun getFragment(): Fragment = this

    override fun setModalParentFragment(modalParentFragment: IShoppingLiveViewerModalFragment?) {
        this.modalParentFragment = modalParentFragment
        // the modal hands itself over before this page is attached; its list gets it when made
        if (isAdded) productListFragment?.setModalParentFragment(modalParentFragment)
    }

    /**
     * Null while no list exists, for example before the view is created or when the arguments lack
     * request info.
     */
    override fun getChildScrollingView(): View? = productListFragment?.getChildScrollingView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container needs an id so the child transaction can add the list into it with
        // add(containerId, ...).
        return FrameLayout(inflater.context).apply { id = View.generateViewId() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without request info no list is added, and the container stays empty.
        val viewerRequestInfo = getViewerRequestInfo() ?: return
        if (productListFragment == null) {
            // Skipped when a list with the tag already exists, such as one restored from saved
            // state, so two lists never stack. commitNow adds it synchronously, so
            // getChildScrollingView can find it as soon as this returns.
            childFragmentManager.beginTransaction()
                .add(view.id, ShoppingLiveViewerShortClipProductListFragment.newInstance(viewerRequestInfo, modalParentFragment), PRODUCT_LIST_TAG)
                .commitNow()
        }
    }

    /**
     * On TIRAMISU and later the typed getParcelable overload is used; older versions fall back to
     * the deprecated untyped call.
     */
    private fun getViewerRequestInfo(): ShoppingLiveViewerRequestInfo? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(VIEWER_REQUEST_INFO, ShoppingLiveViewerRequestInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(VIEWER_REQUEST_INFO)
        }

    companion object {
        private const val VIEWER_REQUEST_INFO = "liveViewerRequestInfo"
        private const val PRODUCT_LIST_TAG = "shortClipProductList"

        /**
         * The only shown way to supply the request info; a fragment built any other way shows no
         * list.
         */
        fun newInstance(viewerRequestInfo: ShoppingLiveViewerRequestInfo): ShoppingLiveViewerShortClipModalPagerFragment {
            return ShoppingLiveViewerShortClipModalPagerFragment().apply {
                arguments = bundleOf(VIEWER_REQUEST_INFO to viewerRequestInfo)
            }
        }
    }
}
