/*
 * Lists a broadcast's products in a tab of the modal pager. The argument's viewer type picks the
 * live or replay product view model. Both view models take their store, extras and factory from
 * one lazy owner: the ShoppingLiveViewerFragment found by findParentFragment, or else this
 * fragment. onCreate reads the request info argument, and onViewCreated wires the list and
 * observes the chosen model. Each new product key from the model's purchase-flow LiveData adds a
 * product detail fragment to the ShoppingLiveViewerModalFragment's child fragment manager. On each
 * resume the list is reported to the modal parent as its scrolling child.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager.product

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentShoppingLiveViewerModalProductBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addNewFragment
import com.navercorp.android.selective.livecommerceviewer.tools.extension.findParentFragment
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeLiveData
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalChildFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail.ShoppingLiveViewerProductDetailFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerListAdapter
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveProductViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayProductViewModel

/**
 * The product tab of the modal pager: the broadcast's products, read from the page's product view
 * model (live or replay). A product's purchase flow opens its product detail over the modal's
 * content.
 */
internal class ShoppingLiveViewerModalProductFragment : Fragment(), IShoppingLiveViewerModalChildFragment {

    private var _binding: FragmentShoppingLiveViewerModalProductBinding? = null
    /**
     * Throws when _binding is null, which is before onCreateView and after onDestroyView. Code
     * that may run then reads _binding, as getChildScrollingView does.
     */
    private val binding get() = _binding!!
    /**
     * Set by newInstance or setModalParentFragment and not saved in arguments. A fragment
     * recreated by the system has it null until it is set again, and onResume then reports
     * nothing.
     */
    private var modalParentFragment: IShoppingLiveViewerModalFragment? = null
    /**
     * Null until onCreate. Null, or a type other than LIVE or REPLAY, means no list is observed
     * and no detail opens.
     */
    private var viewerRequestInfo: ShoppingLiveViewerRequestInfo? = null

    /** The page's view models are made by the page, the owner of their store. */
    private val viewerFragmentOwner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) {
        // With no page found, the view models live in this fragment's own store, so they are not
        // shared with the page.
        OwnerProvider { findParentFragment<ShoppingLiveViewerFragment>() ?: FragmentProvider(this).invoke() }.invoke()
    }

    /**
     * Created only on first access, which happens only in the LIVE branch of onViewCreated. A
     * replay tab therefore never makes this model.
     */
    private val liveProductViewModel by createViewModelLazy(
        ShoppingLiveViewerLiveProductViewModel::class,
        ViewModelStoreProvider(viewerFragmentOwner),
        CreationExtrasProvider(null, viewerFragmentOwner),
        FactoryProvider(this, viewerFragmentOwner),
    )

    /**
     * Uses the Supplier classes, which read the same viewerFragmentOwner in the same way as the
     * Provider classes used for the live model.
     */
    private val replayProductViewModel by createViewModelLazy(
        ShoppingLiveViewerReplayProductViewModel::class,
        ViewModelStoreSupplier(viewerFragmentOwner),
        CreationExtrasSupplier(null, viewerFragmentOwner),
        FactoryProvider(this, viewerFragmentOwner),
    )

    /**
     * A field, so it outlives view recreation. submitList diffs each new list with the product
     * item DiffUtil.
     */
    private val productListAdapter = ShoppingLiveViewerListAdapter(ShoppingLiveViewerProductItem.getDiffUtil())

    override fun getFragment(): Fragment = this

    override fun setModalParentFragment(modalParentFragment: IShoppingLiveViewerModalFragment?) {
        this.modalParentFragment = modalParentFragment
    }

    /**
     * Reads _binding so it returns null, rather than throwing, while there is no view.
     */
    override fun getChildScrollingView(): View? = _binding?.productList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From TIRAMISU on, the typed getParcelable is used; older versions use the deprecated
        // untyped overload. Missing arguments give null either way.
        viewerRequestInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(VIEWER_REQUEST_INFO, ShoppingLiveViewerRequestInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(VIEWER_REQUEST_INFO)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentShoppingLiveViewerModalProductBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.productList.layoutManager = LinearLayoutManager(view.context)
        binding.productList.adapter = productListAdapter
        // Without the page above it there is no product model to list from.
        findParentFragment<ShoppingLiveViewerFragment>() ?: return
        // Only the branch taken touches a view model, so only that model's lazy is resolved.
        when (viewerRequestInfo?.viewerType) {
            ShoppingLiveViewerType.LIVE -> observeProducts(
                liveProductViewModel.productItemList,
                liveProductViewModel.startProductPurchaseFlow,
                liveProductViewModel::showProductDetailWebView,
            )
            ShoppingLiveViewerType.REPLAY -> observeProducts(
                replayProductViewModel.replayProductItemList,
                replayProductViewModel.startProductPurchaseFlow,
                replayProductViewModel::showProductDetailWebView,
            )
            else -> Unit
        }
    }

    override fun onResume() {
        super.onResume()
        // Safe to read binding here, since a resumed fragment has its view. The modal parent is
        // told on every resume.
        modalParentFragment?.onChangedScrollingChildView(binding.productList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding while the fragment lives on; the adapter field is kept.
        _binding = null
    }

    private fun observeProducts(
        productItemList: LiveData<List<ShoppingLiveViewerItem<*>>>,
        startProductPurchaseFlow: LiveData<String?>,
        openWebModalAction: (String) -> Unit,
    ) {
        // Tied to viewLifecycleOwner, so both observers end with the view and are registered again
        // on each new view.
        productItemList.observeLiveData(viewLifecycleOwner) { productListAdapter.submitList(it) }
        // A key handed over before this list was shown belongs to an earlier list: only later ones open the detail.
        val handled = startProductPurchaseFlow.value
        // Local to this call, so each new view starts with it set.
        var isFirst = true
        startProductPurchaseFlow.observeLiveData(viewLifecycleOwner) { productKey ->
            if (isFirst && productKey == handled && productKey != null) {
                isFirst = false
                return@observeLiveData
            }
            // Any other first value, and every later one, including a repeat of the handled key,
            // opens a detail.
            isFirst = false
            startProductDetailFragment(productKey, openWebModalAction)
        }
    }

    /**
     * Checks in order: request info, then a ShoppingLiveViewerModalFragment above, then a
     * non-empty key. Only the key check logs; the other two return silently.
     */
    private fun startProductDetailFragment(productKey: String?, openWebModalAction: (String) -> Unit) {
        val viewerRequestInfo = viewerRequestInfo ?: return
        val modalFragment = findParentFragment<ShoppingLiveViewerModalFragment>() ?: return
        if (productKey.isNullOrEmpty()) {
            // The NullPointerException only carries a stack trace for the log; nothing is thrown.
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > startProductDetailFragment > productKey is NullOrEmpty", NullPointerException())
            return
        }
        // Added to the modal fragment's child fragment manager, not this tab's, so the detail
        // belongs to the modal. openWebModalAction is the chosen view model's
        // showProductDetailWebView.
        modalFragment.childFragmentManager.addNewFragment(
            ShoppingLiveViewerProductDetailFragment.newInstance(
                modalParentFragment = modalFragment,
                productKey = productKey,
                viewRequestInfo = viewerRequestInfo,
                openWebModalAction = openWebModalAction,
            ),
            R.id.q3,
        )
    }

    companion object {
        private val TAG = ShoppingLiveViewerModalProductFragment::class.java.simpleName
        /**
         * The same key is used to write the argument in newInstance and to read it in onCreate.
         */
        private const val VIEWER_REQUEST_INFO = "liveViewerRequestInfo"

        fun newInstance(
            viewerRequestInfo: ShoppingLiveViewerRequestInfo,
            modalParentFragment: IShoppingLiveViewerModalFragment?,
        ): ShoppingLiveViewerModalProductFragment =
            ShoppingLiveViewerModalProductFragment().apply {
                // The request info goes in arguments, so it survives recreation; the modal parent
                // does not.
                arguments = bundleOf(VIEWER_REQUEST_INFO to viewerRequestInfo)
                setModalParentFragment(modalParentFragment)
            }
    }
}

/**
 * Gives the view model store of the lazy owner, resolving that owner on the first call.
 */
class ViewModelStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
