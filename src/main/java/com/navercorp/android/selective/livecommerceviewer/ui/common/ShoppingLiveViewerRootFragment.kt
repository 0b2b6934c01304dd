/*
 * Hosts the live viewer in one container, where its child fragment manager swaps either a pager
 * fragment or a web view fragment into the same holder. On creation it reads the request info from
 * its arguments, sets up SDK objects through onRootCreate and places the pager. Later, changeLive
 * and startViewer swap in a fresh pager when a different request arrives. Host calls such as PiP,
 * leave hint and modal requests are passed to the pager's selected page, and they do nothing when
 * there is no pager or page. A back callback is enabled only while the holder shows the web view,
 * so the back key then pops the child back stack instead of reaching the activity.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentShoppingLiveViewerRootBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.replaceNewFragment
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.pager.ShoppingLiveViewerPagerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.CommonWebViewFragment

/**
 * NOTE: SDK 내부 클래스/객체는 반드시 internal 로 사용
 *
 * 라이브 시청용 pager fragment 와 WebView fragment 를 담는 root fragment
 */
internal class ShoppingLiveViewerRootFragment : ShoppingLiveViewerBaseFragment(), IShoppingLiveViewerRoot {
    companion object {
        val TAG: String = ShoppingLiveViewerRootFragment::class.java.simpleName

        /**
         * The request info is stored under the key "liveViewerRequestInfo", which onCreate reads
         * back, so the two keys must stay identical.
         */
        fun newInstance(viewerRequestInfo: ShoppingLiveViewerRequestInfo) = ShoppingLiveViewerRootFragment().apply {
            arguments = Bundle().apply {
                putParcelable("liveViewerRequestInfo", viewerRequestInfo)
            }
        }
    }

    private var _binding: FragmentShoppingLiveViewerRootBinding? = null

    /**
     * This is only valid between onCreateView and onDestroyView, because onDestroyView clears the
     * backing field; reading it outside that window throws NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * 시청 중인 ShoppingLiveViewerFragment 를 관리하는 pager fragment
     */
    private val pagerFragment: ShoppingLiveViewerPagerFragment?
        get() {
            // The pager is looked up by its TAG, and any failure is logged and turned into null,
            // so callers treat a failed lookup the same as having no pager.
            return try {
                childFragmentManager.findFragmentByTag(ShoppingLiveViewerPagerFragment.TAG) as? ShoppingLiveViewerPagerFragment
            } catch (t: Throwable) {
                ShoppingLiveViewerLogger.eWithNelo(TAG, "findPagerFragment() > error ", t)
                null
            }
        }

    /**
     * 시청 중인 ShoppingLiveViewerFragment
     */
    private val selectedFragment: ShoppingLiveViewerFragment?
        get() {
            // This is null whenever the pager is absent, so each forwarding method below silently
            // does nothing in that case.
            return pagerFragment?.selectedFragment
        }

    /** The back key closes the web view over the pager while it is shown. */
    private val webViewBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = closeWebViewFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this fragment as the lifecycle owner ties the callback to the fragment's
        // lifecycle; the callback starts disabled because it was constructed with false.
        requireActivity().onBackPressedDispatcher.addCallback(this, webViewBackCallback)
        // The flag is recomputed after every child back-stack change, so pushing the web view
        // enables back handling and popping back to the pager disables it again.
        childFragmentManager.addOnBackStackChangedListener { webViewBackCallback.isEnabled = isWebViewFragmentShown() }

        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveViewerRootFragment > onCreate ")

        val viewerRequestInfo: ShoppingLiveViewerRequestInfo = arguments?.getParcelable("liveViewerRequestInfo")
            ?: kotlin.run {
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "ShoppingLiveViewerRootFragment > onCreate > viewerRequestInfo null"
                )
                // Returning here skips both onRootCreate and the pager, so the holder stays empty.
                return
            }

        // SDK 내부 object 초기화
        onRootCreate(context ?: return)

        // 라이브 시청을 위한 Fragment 생성
        replacePagerFragment(viewerRequestInfo)
    }

    override fun changeLive(viewerRequestInfo: ShoppingLiveViewerRequestInfo) {
        if (!isViewerRequestInfoValid(viewerRequestInfo)) {
            return
        }

        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "ShoppingLiveViewerRootFragment > changeLive > url:${viewerRequestInfo.url}"
        )

        // If context is null, the method returns before the pager is replaced, so the live is not
        // changed.
        ShoppingLiveViewerSdkManager.initExtra(viewerRequestInfo, context ?: return)

        replacePagerFragment(viewerRequestInfo)
    }

    /**
     * Every call builds a new pager instance, so the previous pager is replaced rather than
     * reused.
     */
    private fun replacePagerFragment(viewerRequestInfo: ShoppingLiveViewerRequestInfo) {
        // 시청에 필요한 Fragment 로 교체
        childFragmentManager.replaceNewFragment(
            ShoppingLiveViewerPagerFragment.newInstance(viewerRequestInfo),
            R.id.fl_fragment_holder
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A binding that is still held is reused; in the normal order it was cleared in
        // onDestroyView and is inflated again here.
        if (_binding == null) {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveViewerRootFragment > onCreateView > fragmentView == null"
            )
            _binding = FragmentShoppingLiveViewerRootBinding.inflate(inflater, container, false)
        } else {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveViewerRootFragment > onCreateView > fragmentView != null"
            )
        }

        return binding.root
    }

    override fun onDestroy() {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveViewerRootFragment > onDestroy")

        // This runs before super.onDestroy and pairs with onRootCreate in onCreate.
        onRootDestroy()

        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // onDestroyView -> onCreateView 순서를 가질 수 있으므로 null 처리 필요
        _binding = null
    }

    fun onUserLeaveHint() {
        selectedFragment?.onUserLeaveHint()
    }

    fun startPip() {
        selectedFragment?.startPip(false)
    }

    /** Opens a web modal the host app asked for (through the event bus) on the page being watched. */
    fun showModalWebView(info: ShoppingLiveViewerModalWebViewRequestInfo) {
        selectedFragment?.showModalWebView(null, info)
    }

    fun startViewer(viewerRequestInfo: ShoppingLiveViewerRequestInfo) {
        // 라이브 종료
        selectedFragment?.stopPlayback()

        // 이전 라이브의 재생을 멈추고, 다른 라이브이면 새로운 라이브 시청을 위해 fragment 새로 교체
        val currentViewerRequestInfo = pagerFragment?.viewerRequestInfo
        // Playback has already been stopped whatever the outcome; the pager is replaced only when
        // equalsValue reports a different request, so the same request keeps the current pager.
        if (!viewerRequestInfo.equalsValue(currentViewerRequestInfo)) {
            changeLive(viewerRequestInfo)
        }

        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onReceiveStartViewerEvent > new:${viewerRequestInfo.url} " +
                    "current:${currentViewerRequestInfo?.url}"
        )
    }

    fun showWebViewFragment(url: String) {
        // The web view goes into the same holder as the pager and takes its place, which is what
        // isWebViewFragmentShown checks.
        childFragmentManager.replaceNewFragment(
            CommonWebViewFragment.newInstanceWithNavigation(url, false),
            R.id.fl_fragment_holder
        )
    }

    /** The web view of [showWebViewFragment] is over the pager. */
    fun isWebViewFragmentShown(): Boolean =
        childFragmentManager.findFragmentById(R.id.fl_fragment_holder) is CommonWebViewFragment

    /** Takes the web view over the pager away: the pager it replaced comes back. */
    fun closeWebViewFragment() {
        // The back callback calls this only while the web view is shown.
        childFragmentManager.popBackStack()
    }

    fun finishViewer() {
        // When there is no pager, an empty transaction is committed. A commit after the state is
        // saved can throw IllegalStateException; in that case it is logged here instead of
        // crashing.
        runCatching {
            // 시청용 Fragment 삭제
            childFragmentManager.beginTransaction().apply {
                pagerFragment?.let { pagerFragment -> remove(pagerFragment) }
            }.commit()

            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > finishViewer")
        }.onFailure {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > finishViewer > error", it)
        }
    }
}
