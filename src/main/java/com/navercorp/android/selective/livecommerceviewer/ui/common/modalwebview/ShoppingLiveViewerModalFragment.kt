/*
 * Shows a bottom-sheet modal whose body is a child fragment, a web view fragment by default, and
 * whose header comes from a view model built from the display info. setModalRequestInfo must run
 * before the dialog, the view model or a default child is created, because modalDisplayInfo is
 * lateinit and all three read it. onViewCreated creates the view controller, connects the view
 * model's header LiveData to it, inserts the child fragment and binds the controller to the
 * dialog. Callbacks from the child, such as go-back state and loading, are passed on to the
 * controller. On dismissal, the web view callback is notified and, after a logout request, told to
 * switch to the current broadcast URL.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerModalDisplayInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.Events
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNotNullAndNotBlank
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeValue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.replaceNewFragment
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveViewerWebModalTitleType
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ModalWebViewCallBack
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ShoppingLiveViewerWebViewProviderFactory

/**
 * Live commerce viewer modal fragment shown as a bottom sheet dialog
 */
internal class ShoppingLiveViewerModalFragment : BottomSheetDialogFragment(),
    IShoppingLiveViewerModalFragment {

    /**
     * Stays null until setModalChildFragment runs. While null, loadChildFragment inserts nothing
     * and onBackPressed returns null.
     */
    private var modalChildFragment: IShoppingLiveViewerModalChildFragment? = null
    private var modalWebViewCallBack: ModalWebViewCallBack? = null
    private lateinit var modalDisplayInfo: ShoppingLiveViewerModalDisplayInfo
    /**
     * Set through setIsNaverLogoutRequest and read in onDismiss, which clears it after acting on
     * it so the live change is requested once.
     */
    private var isNaverLogoutRequest: Boolean = false

    /**
     * Assigned in onViewCreated. The forwarding overrides that use it throw
     * UninitializedPropertyAccessException if called before the view exists.
     */
    private lateinit var modalViewerViewController: ShoppingLiveViewerModalViewController

    /**
     * Lazy, so modalDisplayInfo is read only on first access, from onViewCreated or
     * onLoadTitleInfo, and is passed to the view model through its factory.
     */
    private val shoppingLiveViewerModalViewModel: ShoppingLiveViewerModalViewModel by lazy {
        ViewModelProvider(
            this,
            ShoppingLiveViewerModalViewModelFactory(modalDisplayInfo),
        ).get(ShoppingLiveViewerModalViewModel::class.java)
    }

    /**
     * On API 28 and above, sets the modal window animation style 100 ms later on the main looper.
     * The dialog and window are checked when the delayed block runs, since either may be gone by
     * then.
     */
    private fun attachWindowAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    dialog?.window?.setWindowAnimations(R.style.ShoppingLiveViewerModalWindowAnimation)
                },
                MODAL_ATTACH_WINDOW_ANIMATION_DELAY,
            )
        }
    }

    /**
     * Passes -1 instead of the style resource to undo what attachWindowAnimation set. It is called
     * from onPause, and onResume sets the style again.
     */
    private fun detachWindowAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog?.window?.setWindowAnimations(-1)
        }
    }

    /**
     * Puts the child's fragment into container q3 through the child fragment manager, which
     * replaces whatever that container held before.
     */
    private fun loadChildFragment() {
        modalChildFragment?.let {
            childFragmentManager.replaceNewFragment(
                fragment = it.getFragment(),
                containerViewId = R.id.q3,
            )
        }
    }

    /**
     * Any exception thrown by dismiss is logged with TAG and not rethrown.
     */
    override fun closeModal() {
        runCatching {
            dismiss()
        }.onFailure {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "$TAG > hide fail",
                it,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.shopping_live_viewer_modal_fragment, container, false)
    }

    /**
     * Builds the custom dialog with the full-screen style resource from the display info, so the
     * display info must be set before the dialog is created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ShoppingLiveViewerModalDialog(
            context,
            modalDisplayInfo.fullScreenStyleResource,
        )
    }

    override fun onChangedScrollingChildView(view: View?) {
        modalViewerViewController.setScrollingChildView(view)
    }

    /**
     * Releases the controller before the superclass tears down the view.
     */
    override fun onDestroyView() {
        modalViewerViewController.release()
        super.onDestroyView()
    }

    override fun setIsNaverLogoutRequest(isNaverLogoutRequest: Boolean) {
        this.isNaverLogoutRequest = isNaverLogoutRequest
    }

    override fun setStateExternal(state: Int) {
        modalViewerViewController.setStateExternal(state)
    }

    override fun onPause() {
        detachWindowAnimation()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        attachWindowAnimation()
    }

    /**
     * The controller is created first because every observer below points at its methods. Each
     * LiveData passes through distinctUntilChanged, so the header is updated only when a value
     * actually changes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        modalViewerViewController = ShoppingLiveViewerModalViewController(view)

        // Bind the view model's header state to the view controller
        shoppingLiveViewerModalViewModel.displayTitle.distinctUntilChanged().observeValue(
            viewLifecycleOwner,
            modalViewerViewController::setTitle,
        )

        shoppingLiveViewerModalViewModel.subTitle.distinctUntilChanged().observeValue(
            viewLifecycleOwner,
            modalViewerViewController::setSubTitle,
        )

        shoppingLiveViewerModalViewModel.subTitleImage.distinctUntilChanged().observeValue(
            viewLifecycleOwner,
            modalViewerViewController::setSubTitleImage,
        )

        shoppingLiveViewerModalViewModel.rightIcon.distinctUntilChanged().observeValue(
            viewLifecycleOwner,
            modalViewerViewController::setRightIcon,
        )

        shoppingLiveViewerModalViewModel.titleImageUrl.distinctUntilChanged().observeValue(
            viewLifecycleOwner,
            modalViewerViewController::setTitleImage,
        )

        shoppingLiveViewerModalViewModel.visibleTitleImageUrl.distinctUntilChanged().observeValue(
            viewLifecycleOwner,
            modalViewerViewController::setIvTitleVisibility,
        )

        // Loaded before bind so that the controller receives the same child that is now in the
        // container.
        loadChildFragment()

        modalViewerViewController.bind(
            dialog as? ShoppingLiveViewerModalDialog,
            modalChildFragment,
            modalDisplayInfo,
            this,
        )
    }

    /**
     * Asks the child to go back. It returns null when there is no child.
     */
    fun onBackPressed(): Boolean? = modalChildFragment?.goBack()

    /**
     * For null, creates a web view fragment for modalDisplayInfo.url with this fragment as its
     * host, which requires the display info to be set first.
     */
    fun setModalChildFragment(modalChildFragment: IShoppingLiveViewerModalChildFragment?) {
        if (modalChildFragment == null) {
            this.modalChildFragment =
                ShoppingLiveViewerModalWebViewFragment.newInstance(modalDisplayInfo.url, this)
        } else {
            this.modalChildFragment = modalChildFragment
        }
    }

    fun setModalRequestInfo(modalDisplayInfo: ShoppingLiveViewerModalDisplayInfo) {
        this.modalDisplayInfo = modalDisplayInfo
    }

    override fun onLoadTitleInfo(titleInfo: ShoppingLiveViewerWebModalTitleType) {
        shoppingLiveViewerModalViewModel.setTitleInfo(titleInfo)
    }

    fun setModalWebViewCallback(webViewCallBack: ModalWebViewCallBack?) {
        this.modalWebViewCallBack = webViewCallBack
    }

    override fun onEnableGoBack(enable: Boolean) {
        modalViewerViewController.setGoBackEnabled(enable)
    }

    /**
     * Dismisses the modal first and then hands the URL to the callback, if there is one.
     */
    override fun changeLive(url: String) {
        dismiss()
        modalWebViewCallBack?.onChangLive(url)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        modalViewerViewController.updateLayout()
    }

    /**
     * onWebViewClosed is sent on every dismissal. The live change runs only if a logout request
     * was flagged and a non-blank broadcast URL exists. The !! depends on that check, and the URL
     * is read a second time.
     */
    override fun onDismiss(iDialog: DialogInterface) {
        modalWebViewCallBack?.onWebViewClosed()

        if (this.isNaverLogoutRequest &&
            ShoppingLiveViewerSdkConfigsManager.getCurrentBroadcastUrl().isNotNullAndNotBlank()
        ) {
            setIsNaverLogoutRequest(false)
            modalWebViewCallBack?.onChangLive(ShoppingLiveViewerSdkConfigsManager.getCurrentBroadcastUrl()!!)
        }

        super.onDismiss(iDialog)
    }

    override fun openUrlInNewWindow(url: String) {
        // When the viewer is not an activity viewer, or is external, it posts an event for an
        // expanded modal web view with the default header. Otherwise it opens the URL in a new
        // window through the web view provider, sends onWebViewOpened 150 ms later and dismisses
        // the dialog.
        if (!ShoppingLiveViewerSdkConfigsManager.isActivityViewer() || ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            EventBus.send(
                Events.ShowModalWebView(
                    ShoppingLiveViewerModalWebViewRequestInfo(
                        type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                        headerType = ShoppingLiveViewerModalWebViewHeaderType.getDefaultHeaderType(),
                        url = url,
                    ),
                ),
            )
        } else {
            context?.also { context ->
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        modalWebViewCallBack?.onWebViewOpened()
                    },
                    MODAL_DIALOG_DISMISS_TIME,
                )

                ShoppingLiveViewerWebViewProviderFactory.getWebViewProvider().showWebView(
                    context,
                    ShoppingLiveViewerWebViewRequestInfo(
                        url = url,
                        isNewWindow = true,
                    ),
                )
            }

            // Runs even when context is null, so the dialog is dismissed whether or not the new
            // window was opened.
            dialog?.dismiss()
        }
    }

    override fun setLoading(isLoading: Boolean) {
        modalViewerViewController.setLoading(isLoading)
    }

    /**
     * A false value is ignored, and hiding the indicator is left to setLoading.
     */
    override fun setLoadStarted(isLoadStarted: Boolean) {
        // A page that starts loading shows the loading indicator until its first progress arrives.
        if (isLoadStarted) modalViewerViewController.setLoading(true)
    }

    /**
     * The same flag drives both the enabled state and the visibility of the forward control.
     */
    override fun onEnableGoForward(enable: Boolean) {
        modalViewerViewController.setGoForwardEnabled(enable)
        modalViewerViewController.updateGoForwardVisibility(enable)
    }

    companion object {
        val TAG = ShoppingLiveViewerModalFragment::class.java.simpleName

        /**
         * Delay in milliseconds before onWebViewOpened is sent after the new window opens.
         */
        const val MODAL_DIALOG_DISMISS_TIME = 150L
        /**
         * Delay in milliseconds before the window animation is applied on resume.
         */
        const val MODAL_ATTACH_WINDOW_ANIMATION_DELAY = 100L
    }
}
