/*
 * Shows a URL in a modal web view that sits inside a parent modal fragment and passes the web
 * view's events up to that parent. newInstance stores the trimmed URL in the arguments and keeps
 * the parent in a field. onViewCreated runs initWebView, which loads the page and routes loading,
 * SSL-error and close callbacks to the parent. It then observes the view model's streams for
 * snackbars, title changes, external state and live switching. Header clicks that the parent
 * forwards turn into back or forward navigation, or a cart page load.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.invisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveViewerWebModalTitleType
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.TwoButtonsDialog
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.BaseWebView
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.CommonWebViewAction
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.CommonWebViewFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements the modal child contract, so the parent can ask it for its scrolling view and its
 * Fragment and can forward header button clicks to it.
 */
class ShoppingLiveViewerModalWebViewFragment :
    CommonWebViewFragment(), IShoppingLiveViewerModalChildFragment {

    override val fragmentLayoutRes: Int
        get() = R.layout.Z

    /**
     * The lookup runs once, on first access, and its result is kept afterwards, including a null
     * result. First access must therefore come after fragmentView exists.
     */
    private val webView: ShoppingLiveViewerModalWebView? by lazy {
        (fragmentView?.findViewById(R.id.p8) as? ShoppingLiveViewerModalWebView)
    }
    private val modalWebViewViewModel: ShoppingLiveViewerModalWebViewViewModel by viewModels()

    /**
     * Every use goes through ?., so while this is null, loading, title and state events are
     * dropped.
     */
    private var modalParentFragment: IShoppingLiveViewerModalFragment? = null

    private fun initWebView() {
        // A missing URL becomes empty, and an empty URL backs out of the activity instead of
        // loading. onViewCreated still registers its observers after this return.
        val url = arguments?.getString(URL) ?: ""
        if (url.isEmpty()) {
            activity?.onBackPressed()
            return
        }

        checkNetworkAndShowSnackBar()

        webView?.initialize(
            object : CommonWebViewAction {
                override fun onPageFinished(view: WebView?, url: String) {
                }

                override fun closeWebView() {
                    this@ShoppingLiveViewerModalWebViewFragment.closeWebView()
                }

                override fun onSslError(url: String, handler: SslErrorHandler) {
                    showSslUntrustedDialog(url, handler)
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                    // The current inner web view is reported on every loading change, so the
                    // parent always tracks the view that is actually scrolling.
                    modalParentFragment?.onChangedScrollingChildView(webView?.currentWebView)
                    modalParentFragment?.setLoading(isLoading)
                }

                override fun onLoadStartedChanged(isLoadStarted: Boolean) {
                    modalParentFragment?.onChangedScrollingChildView(webView?.currentWebView)
                    modalParentFragment?.setLoadStarted(isLoadStarted)
                }
            }
        )
        // Passes the parent as it is at this moment. A later setModalParentFragment call updates
        // only this fragment's field.
        webView?.setModalParentFragment(modalParentFragment)
        webView?.setBackgroundColor(Color.WHITE)
        // The view stays hidden while the load starts and appears 200 ms later. The coroutine is
        // tied to the view lifecycle, so it is cancelled if the view is destroyed first.
        webView?.invisible()

        webView?.loadUrl(url)

        viewLifecycleOwner.lifecycleScope.launch {
            delay(200L)
            webView?.visible()
        }

        // webview 내부 back-forward 버튼 disabled  처리
        (view?.findViewById(R.id.wj) as AppCompatImageView).isEnabled = false
        (view?.findViewById(R.id.vj) as AppCompatImageView).isEnabled = false

        tunePadding()
    }

    private fun closeWebView() {
        closeAndShowFullViewer()
    }

    private fun showSslUntrustedDialog(url: String, handler: SslErrorHandler) {
        // The URL and the resource text are joined with no separator between them.
        val messageFormat = String.format("%s%s", url, getString(R.string.I9))

        TwoButtonsDialog(
            titleRes = R.string.J9,
            message = messageFormat,
            positiveButtonTextRes = R.string.N,
            negativeButtonTextRes = R.string.L,
            positiveButtonAction = { handler.proceed() },
            negativeButtonAction = {
                handler.cancel()
                closeAndShowFullViewer()
            },
        ).show(this)
    }

    private fun onChangeWebTitleType(webModalTitleType: ShoppingLiveViewerWebModalTitleType) {
        modalParentFragment?.onLoadTitleInfo(webModalTitleType)
    }

    private fun showErrorMessage(errorMessage: String) {
        ShoppingLiveViewerSnackBarInfo.showSnackBar(
            ShoppingLiveViewerSnackBarInfo(message = errorMessage),
            view ?: return
        )
    }

    private fun changeLive(url: String) {
        modalParentFragment?.changeLive(url)
    }

    /**
     * - LAYOUT_HEADER_TOP_PADDING_TUNE_DELAY 밀리초 후 fragmentView 의 top/bottom padding 을 제거
     */
    private fun tunePadding() {
        // After LAYOUT_HEADER_TOP_PADDING_TUNE_DELAY, which is 100 ms, only the top and bottom
        // padding are set to 0, and the left and right padding are kept.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(LAYOUT_HEADER_TOP_PADDING_TUNE_DELAY)
            fragmentView?.run {
                setPadding(paddingLeft, 0, paddingRight, 0)
            }
            fragmentView?.invalidate()

        }
    }

    /**
     * Reaches the inner BaseWebView inside the modal web view container. Returns null once the
     * view is gone.
     */
    override fun getChildScrollingView(): View? {
        return fragmentView?.findViewById<View>(R.id.p8)
            ?.findViewById<BaseWebView>(R.id.tj)
    }

    override fun onClickGoBack(modalStyle: ShoppingLiveViewerModalWebViewHeaderType) {
        // Only the NaviBar and Default header types navigate back. Any other header type ignores
        // the click.
        when (modalStyle) {
            is ShoppingLiveViewerModalWebViewHeaderType.NaviBarHeaderType,
            is ShoppingLiveViewerModalWebViewHeaderType.DefaultHeaderType -> {
                (fragmentView?.findViewById(R.id.p8) as? ShoppingLiveViewerModalWebView)
                    ?.goBack()
            }
            else -> Unit
        }
    }

    override fun onClickGoForward(modalStyle: ShoppingLiveViewerModalWebViewHeaderType) {
        when (modalStyle) {
            is ShoppingLiveViewerModalWebViewHeaderType.NaviBarHeaderType,
            is ShoppingLiveViewerModalWebViewHeaderType.DefaultHeaderType -> {
                (fragmentView?.findViewById(R.id.p8) as? ShoppingLiveViewerModalWebView)
                    ?.goForward()
            }
            else -> Unit
        }
    }

    override fun onClickRightSubMenu(modalStyle: ShoppingLiveViewerModalWebViewHeaderType) {
        (fragmentView?.findViewById(R.id.p8) as? ShoppingLiveViewerModalWebView)?.run {
            // The cart URL comes from the SDK config, and the header type plays no part in it.
            val cartUrl = ShoppingLiveViewerSdkConfigsManager.getCartUrl()
            ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveViewerModalWebViewFragment > onClickRightSubMenu : cartUrl=$cartUrl")
            loadUrl(cartUrl)

            // The view model is told about the new page. When there is no current inner web view,
            // canGoBack is passed as true.
            modalWebViewViewModel.onChangeWebTitleType(
                null,
                cartUrl,
                canGoBack = currentWebView?.canGoBack() ?: true
            )
        }
    }

    override fun goBack(): Boolean {
        return canGoBack()
    }

    /**
     * initWebView runs before setViewModel. Every observer is bound to viewLifecycleOwner, so it
     * is removed together with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initWebView()

        webView?.setViewModel(modalWebViewViewModel)

        observe(
            modalWebViewViewModel.showErrorMessage,
            viewLifecycleOwner,
            ::showErrorMessage
        )
        observe(
            modalWebViewViewModel.webTitleType,
            viewLifecycleOwner,
            ::onChangeWebTitleType
        )
        observe(
            modalWebViewViewModel.stateExternal,
            viewLifecycleOwner
        ) {
            // External state from the view model is forwarded unchanged to the parent, if one is
            // set.
            modalParentFragment?.setStateExternal(it)
        }
        observe(
            modalWebViewViewModel.changeLive,
            viewLifecycleOwner
        ) {
            changeLive(it)
        }
    }

    override fun setModalParentFragment(modalParentFragment: IShoppingLiveViewerModalFragment?) {
        this.modalParentFragment = modalParentFragment
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * This is the arguments key that initWebView reads the page URL from.
         */
        const val URL = "url"

        val TAG: String = ShoppingLiveViewerModalWebViewFragment::class.java.simpleName
        const val LAYOUT_HEADER_TOP_PADDING_TUNE_DELAY: Long = 100

        /**
         * The URL is trimmed before it is stored. The parent is kept only in a field and is not
         * placed in the arguments bundle.
         */
        fun newInstance(
            url: String,
            modalParentFragment: IShoppingLiveViewerModalFragment?
        ): ShoppingLiveViewerModalWebViewFragment {
            return ShoppingLiveViewerModalWebViewFragment().apply {
                arguments = bundleOf(URL to url.trim())
                setModalParentFragment(modalParentFragment)
            }
        }
    }
}
