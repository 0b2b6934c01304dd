/*
 * Serves as the process-wide entry point of the viewer SDK. startWithActivity runs in a fixed
 * order: init stores the application context and hands the configs and UI configs to their
 * managers, initExtra records the broadcast being opened and the service it belongs to, and only
 * then is the root activity started. Calls made while a viewer runs (full view, finish, change of
 * live, external notice) do not reach the viewer directly; they are events on the EventBus. The
 * product module path is separate: initProductModule sets only the configs and a flag, and
 * createProductModule builds a strip inside the host's own view.
 */
package com.navercorp.android.selective.livecommerceviewer.config

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShowExternalNoticeInfo
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.productmodule.IShoppingLiveViewerProductModule
import com.navercorp.android.selective.livecommerceviewer.productmodule.ShoppingLiveViewerShortFormProductModule
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.Events
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerRootActivity

/**
 * NOTE: SDK 내부 클래스/객체는 반드시 internal 로 사용
 *
 * The SDK's entry: keeps the application context and the host app's configs, opens the viewer
 * activity for a broadcast URL and forwards the host app's requests to the running viewer.
 */
object ShoppingLiveViewerSdkManager {
    /**
     * Used as the log tag and as the prefix of every log line written here.
     */
    private val TAG = ShoppingLiveViewerSdkManager::class.java.simpleName

    /** The application context given at start; null until the viewer is started once. */
    var applicationContext: Context? = null
        private set

    /** True while a host app's product module (short-form product strip) is set up. */
    private var productModuleInitialized = false

    /**
     * This is the host app's main entry. The broadcast URL is wrapped once in a request info, and
     * both initExtra and the started activity use that same object, so they see the same
     * broadcast.
     */
    fun startWithActivity(
        context: Context,
        broadcastUrl: String,
        application: Application,
        configs: ShoppingLiveViewerSdkConfigs,
        uiConfigs: ShoppingLiveViewerSdkUiConfigs
    ) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > startWithActivity > broadcastUrl=$broadcastUrl")
        // init goes first so that the context and the configs manager are set up before initExtra
        // writes the broadcast's request info and service id into them.
        init(application, configs, uiConfigs)
        val requestInfo = ShoppingLiveViewerRequestInfo(broadcastUrl)
        initExtra(requestInfo, context)
        startRootActivity(context, requestInfo)
    }

    /**
     * Opens (or brings to the front) the viewer's activity with the broadcast to show; without one
     * it brings the running viewer back.
     */
    private fun startRootActivity(context: Context, requestInfo: ShoppingLiveViewerRequestInfo?) {
        // A null request info is how showShoppingLiveFullViewer asks only to bring the existing
        // activity forward, without naming a broadcast.
        if (requestInfo != null) {
            ShoppingLiveViewerRootActivity.start(context, requestInfo)
        } else {
            ShoppingLiveViewerRootActivity.start(context)
        }
    }

    /**
     * The configs manager is initialised before its init configuration result is read. When a
     * result is present, its custom config is copied into the UI configs. When there is none, the
     * UI configs keep what they had.
     */
    private fun init(application: Application, configs: ShoppingLiveViewerSdkConfigs, uiConfigs: ShoppingLiveViewerSdkUiConfigs) {
        applicationContext = application.applicationContext
        ShoppingLiveViewerSdkConfigsManager.init(application, configs)
        ShoppingLiveViewerSdkUiConfigsManager.init(uiConfigs)
        // The init configuration is fetched once per process: a later start's UI configs take the one fetched then.
        ShoppingLiveViewerSdkConfigsManager.getInitConfigurationResult()?.let { uiConfigs.setCustomConfigResult(it.customConfig) }
        // The ACE client gets the application context here, while initExtra later hands it the
        // request info.
        ShoppingLiveViewerAceClient.initAceClient(application.applicationContext)
    }

    /** Prepares the SDK objects that depend on the broadcast being opened. */
    fun initExtra(viewerRequestInfo: ShoppingLiveViewerRequestInfo, context: Context) {
        // This fills the context only when it is missing, for a call that reaches initExtra
        // without init. A context already set by init is never replaced.
        if (applicationContext == null) {
            applicationContext = context.applicationContext
        }
        ShoppingLiveViewerSdkConfigsManager.setViewerRequestInfo(viewerRequestInfo)
        // a partner's link (externals/{serviceId}/...) names its service; any other is the portal's own
        ShoppingLiveViewerSdkConfigsManager.setExternalServiceId(viewerRequestInfo.externalServiceId ?: ServiceAppType.SHOPPINGLIVE.appName)
        // The ACE client receives the request info after the configs manager has stored it and its
        // service id.
        ShoppingLiveViewerAceClient.init(viewerRequestInfo)
    }

    /** Brings the running viewer back to full screen (from PIP or from behind another screen). */
    fun showShoppingLiveFullViewer(context: Context, isFromWebView: Boolean) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > showShoppingLiveFullViewer > isFromWebView=$isFromWebView")
        // The running viewer is told by event. The start without a request info that follows then
        // only brings its activity to the front; it opens no new broadcast.
        EventBus.send(Events.ShowShoppingLiveFullViewer())
        startRootActivity(context, null)
    }

    /** Closes the viewer (and its PIP window); requestServiceForLog names who asked. */
    fun finishShoppingLiveViewerPip(context: Context, requestServiceForLog: String) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > finishShoppingLiveViewerPip > requestService=$requestServiceForLog")
        // Only an event is sent, so nothing here closes an activity directly. The context is not
        // used.
        EventBus.send(Events.FinishShoppingLiveViewer())
    }

    /** Switches the running viewer to another broadcast. */
    fun changeLive(url: String) {
        // The URL goes out unparsed on the event. Unlike startWithActivity, no request info is
        // built here.
        EventBus.send(Events.ChangeLive(url))
    }

    /**
     * Builds the notice from the host's message and its optional image and landing URLs, then
     * sends it to the running viewer as an event.
     */
    fun showExternalNotice(message: String, imageURL: String?, landingURL: String?) {
        EventBus.send(Events.ShowExternalNotice(ShowExternalNoticeInfo(message, imageURL, landingURL)))
    }

    /**
     * True between initProductModule and releaseProductModule.
     */
    fun isInitializedProductModule(): Boolean = productModuleInitialized

    /**
     * Sets up only what the product module needs. Unlike init, it sets neither the UI configs nor
     * the ACE client, and it overwrites any applicationContext already held.
     */
    fun initProductModule(application: Application, configs: ShoppingLiveViewerSdkConfigs) {
        applicationContext = application.applicationContext
        ShoppingLiveViewerSdkConfigsManager.init(application, configs)
        productModuleInitialized = true
    }

    /**
     * Shows the products of the short-form clip [shortClipUrl] in [parentView], a view of the host's
     * own player screen (after [initProductModule]); it starts once [parentView] is attached.
     */
    fun createProductModule(
        parentView: ViewGroup,
        shortClipUrl: String,
        errorCallback: ((String) -> Unit)? = null,
        productBannerClick: ((String) -> Unit)? = null,
        productMoreClick: ((String) -> Unit)? = null,
        productOnDrawComplete: (() -> Unit)? = null,
    ): IShoppingLiveViewerProductModule =
        ShoppingLiveViewerShortFormProductModule(
            parentView,
            ShoppingLiveViewerRequestInfo(shortClipUrl),
            errorCallback,
            productBannerClick,
            productMoreClick,
            productOnDrawComplete,
        )

    /**
     * Only clears the flag. The configs and the applicationContext set by initProductModule stay
     * in place.
     */
    fun releaseProductModule() {
        productModuleInitialized = false
    }

    /** An external viewer's expired or invalid token is renewed, then the failed call is retried. */
    fun requestExternalRenewAccessToken(error: RetrofitError, onRetrySuccessAction: () -> Unit) {
        // Passes the failed call's error and its retry action straight to
        // ShoppingLiveViewerExternalTokenManager.
        ShoppingLiveViewerExternalTokenManager.requestExternalTokenIfExternalTokenError(error, onRetrySuccessAction)
    }
}
