/*
 * Shows a product's detail and option selection inside a modal sheet, built on a view model and a
 * view controller. newInstance puts the product key and request info into the arguments, and
 * stores the modal parent and web-link callback directly on the instance. onCreate reads the
 * arguments back, then onViewCreated builds the view model, the controller and a keyboard
 * detector. onDestroyView releases the detector and drops the binding. The controller calls back
 * through the detail-fragment interface to open web links, ask for login or pop this fragment, and
 * onResume gives the modal parent the scroll view to track.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentLiveViewerProductDetailBinding
import com.navercorp.android.selective.livecommerceviewer.tools.KeyboardVisibleDetector
import com.navercorp.android.selective.livecommerceviewer.tools.extension.findParentFragment
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.viewmodel.ViewModelProviderHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveViewerCommonDialogHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalChildFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalFragment

internal class ShoppingLiveViewerProductDetailFragment :
    Fragment(),
    IShoppingLiveViewerModalChildFragment,
    IShoppingLiveViewerProductDetailFragment {

    private var modalParentFragment: IShoppingLiveViewerModalFragment? = null
    private var _binding: FragmentLiveViewerProductDetailBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * outside that window.
     */
    private val binding: FragmentLiveViewerProductDetailBinding
        get() = _binding!!
    private var viewerRequestInfo: ShoppingLiveViewerRequestInfo? = null
    private var productKey: String? = null
    private var openWebModalAction: ((webUrl: String) -> Unit)? = null
    private var keyboardDetector: KeyboardVisibleDetector? = null
    private var productDetailViewController: ShoppingLiveViewerProductDetailViewController? = null

    override fun getFragment(): Fragment = this

    private val tagName: String
        get() = ShoppingLiveViewerProductDetailFragment::class.java.simpleName

    override fun setModalParentFragment(modalParentFragment: IShoppingLiveViewerModalFragment?) {
        this.modalParentFragment = modalParentFragment
    }

    fun setOpenWebModalAction(openWebModalAction: ((webUrl: String) -> Unit)? = null) {
        this.openWebModalAction = openWebModalAction
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-runs the cart/gift layout sizing on a configuration change. It is a no-op when
        // onViewCreated failed, because no controller exists then.
        productDetailViewController?.setResizeLayoutCartGift()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key literal must match the one written in newInstance, or the lookup yields null.
        viewerRequestInfo = arguments?.get("liveViewerRequestInfo") as? ShoppingLiveViewerRequestInfo
        // A missing key becomes an empty string, so after onCreate this is never null. The null
        // check in onViewCreated can then fail only for the request info.
        productKey = arguments?.getString(PRODUCT_KEY) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentLiveViewerProductDetailBinding
            .inflate(inflater, container, false).also { _binding = it }
            .root
    }

    private fun addKeyboardVisibleListener(model: ShoppingLiveViewerProductOptionSelectViewModel) {
        activity?.let { activity ->
            val rect = Rect()
            // The visible frame height taken now is the baseline the detector is built with. With
            // no attached activity, no detector is created and keyboard changes are never
            // reported.
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)

            keyboardDetector = KeyboardVisibleDetector(
                rect.height(),
                activity.window
            ) { show ->
                model.setShowKeyboard(show)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values must be present before anything is wired. On failure the error is logged and
        // the inflated view stays without a view model or controller.
        runCatching {
            val viewerRequestInfo = viewerRequestInfo ?: throw NullPointerException("viewerRequestInfo is Null")
            val productKey = productKey ?: throw NullPointerException("productKey is Null")
            viewerRequestInfo to productKey
        }.onSuccess { (viewerRequestInfo, productKey) ->
            val model = ViewModelProviderHelper.createViewModel(
                this,
                ShoppingLiveViewerProductOptionSelectViewModel(
                    viewerRequestInfo = viewerRequestInfo,
                    productKey = productKey
                )
            )
            // The controller observes the model with the view lifecycle owner, so its observers
            // stop when the view is destroyed rather than the fragment.
            productDetailViewController = ShoppingLiveViewerProductDetailViewController(
                binding = binding,
                lifecycleOwner = viewLifecycleOwner,
                productDetailViewModel = model,
                iShoppingLiveViewerProductDetailFragment = this
            )
            // Keyboard visibility is pushed into the same model the controller uses.
            addKeyboardVisibleListener(model)
        }.onFailure { throwable ->
            ShoppingLiveViewerLogger.eWithNelo(
                tag = tagName,
                message = "$tagName > onViewCreated > message=${throwable.message}",
                throwable = throwable
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the modal parent always tracks this fragment's scroll view
        // when it comes back to the front.
        modalParentFragment?.onChangedScrollingChildView(binding.nestedScrollView)
    }

    override fun onDestroyView() {
        // The detector is released before the view is torn down, so it cannot report into a dead
        // view.
        keyboardDetector?.release()
        super.onDestroyView()
        // Cleared after super, so any later binding access throws.
        _binding = null
    }

    override fun getChildScrollingView(): View = binding.nestedScrollView

    override fun openWebModal(linkUrl: String) {
        openWebModalAction?.invoke(linkUrl)
    }

    override fun showLoginDialog() {
        // The login dialog is shown only when this fragment sits under a
        // ShoppingLiveViewerFragment; otherwise the call does nothing.
        findParentFragment<ShoppingLiveViewerFragment>()?.let {
            ShoppingLiveViewerCommonDialogHelper.showLoginDialog(childFragmentManager, getString(R.string.login_dialog_message)) {
                // The SDK login flow is started with this fragment as its host.
                ShoppingLiveViewerSdkConfigsManager.login(this@ShoppingLiveViewerProductDetailFragment, -1)
            }
        }
    }

    override fun popProductDetailFragment() {
        // Pops the back stack entry named with this class's simple name, plus every entry above
        // it, from the modal's child fragment manager. Nothing is popped if there is no modal
        // ancestor.
        findParentFragment<ShoppingLiveViewerModalFragment>()
            ?.childFragmentManager
            ?.popBackStack(
                tagName,
                POP_BACK_STACK_INCLUSIVE
            )
    }

    companion object {

        private const val PRODUCT_KEY = "productKey"

        fun newInstance(
            modalParentFragment: IShoppingLiveViewerModalFragment?,
            productKey: String,
            viewRequestInfo: ShoppingLiveViewerRequestInfo,
            openWebModalAction: ((webUrl: String) -> Unit)? = null
        ): ShoppingLiveViewerProductDetailFragment {
            // Only the key and request info go into arguments. The parent and callback are set on
            // this instance alone and must be supplied again if the fragment is created another
            // way.
            return ShoppingLiveViewerProductDetailFragment().apply {
                arguments = bundleOf(
                    PRODUCT_KEY to productKey,
                    "liveViewerRequestInfo" to viewRequestInfo
                )
                setModalParentFragment(modalParentFragment)
                setOpenWebModalAction(openWebModalAction)
            }
        }
    }
}
