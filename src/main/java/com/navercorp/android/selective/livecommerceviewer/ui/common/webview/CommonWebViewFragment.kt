/*
 * A full-screen in-app browser fragment that reads a URL from its arguments, inflates its layout
 * once and loads the URL into a CommonWebView. Callbacks from the web view enable or disable the
 * footer's back and forward buttons, ask the user about SSL errors and trigger closing. The
 * footer's buttons drive the web view's history and reload, and its close button ends the
 * fragment. Closing goes through closeAndShowFullViewer, which either hands back to a parent
 * ShoppingLiveViewerRootFragment or restores the status bar and relaunches the full viewer before
 * finishing the activity.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.webview

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.tools.AndroidVersion
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerRootFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.TwoButtonsDialog
import org.apache.commons.lang3.StringUtils

/**
 * 인앱 브라우저 Fragment.
 */
open class CommonWebViewFragment : Fragment() {
    companion object {
        private val TAG = CommonWebViewFragment::class.java.simpleName
        fun getTag(): String {
            return TAG
        }

        const val ARG_URL: String = "url"

        const val ARG_IS_BOTTOM_NAVIGATION_HIDE: String = "isBottomNavigationHide"

        /**
         * The action is set on the field rather than put in the bundle, and no footer flag is
         * stored, so the footer is hidden for fragments made here.
         */
        fun newInstance(url: String, action: CommonWebViewFragmentAction?): CommonWebViewFragment {
            val fragment = CommonWebViewFragment()
            fragment.fragmentAction = action
            val bundle = Bundle()
            bundle.putString(ARG_URL, url)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Unlike newInstance, the URL is trimmed here and the footer flag is written explicitly,
         * with a default of true.
         */
        fun newInstanceWithNavigation(url: String, isBottomNavigationShow: Boolean = true): CommonWebViewFragment {
            val fragment = CommonWebViewFragment()
            val bundle = Bundle()
            bundle.putString(ARG_URL, url.trim())
            bundle.putBoolean(ARG_IS_BOTTOM_NAVIGATION_HIDE, isBottomNavigationShow)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 해당 Fragment의 레이아웃 리소스.
     */
    @get:LayoutRes
    open val fragmentLayoutRes: Int
        get() = R.layout.C0

    @ColorInt
    private var statusBarColor: Int = -0x1
    private var isBlackStatusBarText = true

    /**
     * Each view reference is looked up once from fragmentView on first access and then kept, so
     * these must not be read before onCreateView has inflated the layout.
     */
    private val webView by lazy {
        fragmentView?.findViewById<View>(R.id.p8) as? CommonWebView
    }

    private val layoutBottomNavigation by lazy {
        fragmentView?.findViewById<ConstraintLayout>(R.id.R6)
    }

    private val viewBtnPrevPage by lazy {
        fragmentView?.findViewById<ImageView>(R.id.wj)
    }

    private val viewBtnNextPage by lazy {
        fragmentView?.findViewById<ImageView>(R.id.vj)
    }

    private val viewRefresh by lazy {
        fragmentView?.findViewById<ImageView>(R.id.xj)
    }

    private val viewClose by lazy {
        fragmentView?.findViewById<ImageView>(R.id.uj)
    }

    interface CommonWebViewFragmentAction {
        fun doOnCreateView() {}
        fun doOnClose() {}
    }

    /**
     * Receives doOnCreateView on every onCreateView call and doOnClose from onDestroy.
     */
    var fragmentAction: CommonWebViewFragmentAction? = null

    /**
     * 웹뷰 <-> 웹뷰간 이동할때 처리할 수 있도록 한다.
     */
    fun canGoBack(): Boolean {
        // Gives the answer from the web view's own back handling, and gives false when there is no
        // web view.
        return webView?.onBackPressed() == true
    }

    open fun closeAndShowFullViewer() {
        // over the viewer's pager the web view closes back to the viewer, whose status bar stays
        (parentFragment as? ShoppingLiveViewerRootFragment)?.let { return it.closeWebViewFragment() }
        // Outside the root fragment, a white status bar with dark text is set and the full viewer
        // is shown before the hosting activity finishes.
        changeStatusBarBgAndTextColor(Color.WHITE, true)
        activity?.let {
            ShoppingLiveViewerSdkManager.showShoppingLiveFullViewer(it, true)
            it.finish()
        }
    }

    fun setClosable(closable: Boolean) {
        webView?.isClosable = closable
    }

    private fun handleWebViewClose() {
        closeAndShowFullViewer()
    }

    /**
     * Kept across view recreation, so onCreateView inflates and initialises only once per fragment
     * instance.
     */
    open var fragmentView: View? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadInitialUrl() {
        // A missing or empty URL never creates the web view; the activity's back press runs
        // instead.
        val url = arguments?.getString(ARG_URL) ?: ""
        if (StringUtils.isEmpty(url)) {
            activity?.onBackPressed()
            return
        }
        initWebView(url)
    }

    private fun initClickListeners() {
        viewBtnPrevPage?.setOnClickListener {
            onPrevPageClick(it)
        }
        viewBtnNextPage?.setOnClickListener {
            onNextPageClick(it)
        }
        viewRefresh?.setOnClickListener {
            onRefreshClick(it)
        }
        viewClose?.setOnClickListener {
            onCloseButtonClick(it)
        }
    }

    /**
     * FOOTER 생성.
     */
    private fun initFooter() {
        // With no arguments the comparison is true and the footer shows. Bundle.getBoolean gives
        // false for an absent key, so newInstance hides the footer. newInstanceWithNavigation's
        // default of true shows it, with both buttons disabled until the web view reports history.
        if (arguments?.getBoolean(ARG_IS_BOTTOM_NAVIGATION_HIDE) != false) {
            layoutBottomNavigation?.visible()
            setBtnPrevPageEnabled(false)
            setBtnNextPageEnabled(false)
        } else {
            layoutBottomNavigation?.gone()
        }
    }

    private fun onPrevPageClick(view: View?) {
        // 뒤로 가기.
        webView?.goBack()
    }

    private fun onNextPageClick(view: View?) {
        webView?.goForward()
    }

    private fun onRefreshClick(view: View?) {
        webView?.reload()
    }

    private fun onCloseButtonClick(view: View?) {
        closeAndShowFullViewer()
    }

    /**
     * 웹뷰 초기화 및 URL 로드.
     */
    private fun initWebView(url: String) {
        checkNetworkAndShowSnackBar()
        // The web view reports closing, history state and SSL errors through this object, which
        // routes them to the footer buttons, the close path and the SSL dialog.
        webView?.init(object : CommonWebViewAction {
            override fun closeWebView() {
                handleWebViewClose()
            }

            override fun setNextPageButtonEnabled(enabled: Boolean) {
                setBtnNextPageEnabled(enabled)
            }

            override fun onWebViewCreated(view: WebView) {
                super.onWebViewCreated(view)
            }

            override fun setPrevPageButtonEnabled(enabled: Boolean) {
                setBtnPrevPageEnabled(enabled)
            }

            override fun onPageFinished(view: WebView?, url: String) {
            }

            override fun onSslError(url: String, handler: SslErrorHandler) {
                showSslUntrustedDialog(url, handler)
            }
        })
        // Loads only after init so that the callbacks above are in place for the first page.
        webView?.loadUrl(url)
    }

    private fun setBtnNextPageEnabled(enabled: Boolean) {
        viewBtnNextPage?.isEnabled = enabled
    }

    private fun setBtnPrevPageEnabled(enabled: Boolean) {
        viewBtnPrevPage?.isEnabled = enabled
    }

    /**
     * SSL 오류시 다이얼로그 표시.
     */
    private fun showSslUntrustedDialog(url: String, handler: SslErrorHandler) {
        // The message is the URL immediately followed by a string resource. Proceeding lets the
        // load continue, while cancelling stops it and closes the browser.
        TwoButtonsDialog(
            titleRes = R.string.J9,
            message = java.lang.String.format(
                "%s%s",
                url,
                getString(R.string.I9),
            ),
            positiveButtonTextRes = R.string.N,
            negativeButtonTextRes = R.string.L,
            positiveButtonAction = {
                handler.proceed()
            },
            negativeButtonAction = {
                handler.cancel()
                closeAndShowFullViewer()
            }
        ).apply {
            show(this@CommonWebViewFragment)
        }
    }

    private fun changeStatusBarBgAndTextColor(
        statusBarColor: Int,
        isBlackStatusBarText: Boolean,
    ) {
        // Stores the chosen colours in the fields as well as applying them to the window.
        this.statusBarColor = statusBarColor
        this.isBlackStatusBarText = isBlackStatusBarText
        activity?.apply {
            window?.apply {
                this.statusBarColor = statusBarColor

                // The light status bar flag exists only from Marshmallow. Setting it gives dark
                // status bar text on the colour set above.
                if (AndroidVersion.isMarshmallowOrHigher()) {
                    decorView.systemUiVisibility =
                        if (isBlackStatusBarText) {
                            // 검은 색으로 변경
                            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        } else {
                            // 흰색으로 변경
                            decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The first call inflates the layout and then runs URL loading, click wiring and footer
        // setup in that order. Later calls reuse the same view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(fragmentLayoutRes, container, false)
            loadInitialUrl()
            initClickListeners()
            initFooter()
        }
        // Notified on every view creation, not just the first.
        fragmentAction?.doOnCreateView()

        return fragmentView
    }

    override fun onDestroy() {
        // The listener is told before the web view is released, and both steps come before the
        // superclass teardown.
        fragmentAction?.doOnClose()
        webView?.release()
        super.onDestroy()
    }

    protected fun checkNetworkAndShowSnackBar() {
        // Only shows the snackbar while offline, and silently skips it when the fragment has no
        // view yet.
        if (NetworkCallbackHelper.isOffLine()) {
            // show network error snackbar.
            ShoppingLiveViewerSnackBarInfo.showSnackBar(ShoppingLiveViewerSnackBarInfo.makeNetworkErrorInfo(20), view ?: return)
        }
    }

    /**
     * 새로운 URL을 로드.
     *
     * @param url 새로운 URL
     */
    fun updateUrl(url: String) {
        // Loads into the existing web view without the network check, and does nothing if there is
        // no web view.
        webView?.loadUrl(url)
    }
}
