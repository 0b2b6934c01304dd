/*
 * Acts as the shared base for viewer page view models: it reads player, PIP, layout and gesture
 * state straight from a subclass-supplied data store and turns UI commands into one-way LiveData
 * streams for the screen to observe. Each command stream pairs a private MutableLiveData that only
 * its update method writes with a read-only LiveData that observers see. Boolean helpers read the
 * current LiveData value on the spot, and most of them treat null as false. Call
 * addDataUpdateListener so the store can report page selection; when a page is deselected its Rx
 * and coroutine work stops, and onCleared later tears down the subscriptions and the store.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.base

import androidx.annotation.CallSuper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerError
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismPlayerManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerOverlayPipBackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.Event
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerLoginManager
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.pager.isDrawerOpened
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.cancelChildren

internal abstract class ShoppingLiveViewerBaseViewModel : ViewModel(), IShoppingLiveViewerDataUpdateListener {

    companion object {
        /**
         * Passed as the message of the CancellationException used when a deselected page cancels
         * its coroutines.
         */
        const val CANCEL_MESSAGE = "PAGE_NOT_SELECTED"
        private val TAG = ShoppingLiveViewerBaseViewModel::class.java.simpleName
    }

    /**
     * Subclasses supply the store, and every getter below reads it on each access without caching,
     * so it must be ready before any state is read.
     */
    protected abstract val dataStore: IShoppingLiveViewerDataStore

    /**
     * Lazy, so it is built on first use; if nothing touched it earlier, onCleared creates it just
     * to dispose it.
     */
    val disposables by lazy {
        CompositeDisposable()
    }

    val isAlarmOn: LiveData<Boolean>
        get() = dataStore.isAlarmOn
    val isOverlayPip: LiveData<Boolean>
        get() = dataStore.isOverlayPip
    val isOsPip: LiveData<Boolean>
        get() = dataStore.isOsPip
    val isOsPipSuccess: LiveData<Boolean>
        get() = dataStore.isOsPipSuccess

    val isUseSubtitle: LiveData<Boolean>
        get() = dataStore.isUseSubtitle
    val isToggled: LiveData<Boolean>
        get() = dataStore.isToggled

    val isDolby: LiveData<Boolean>
        get() = dataStore.isDolby
    val playerState: LiveData<PrismPlayer.State>
        get() = dataStore.playerState
    val isRenderedFirstFrame: LiveData<Boolean>
        get() = dataStore.isRenderedFirstFrame
    val userResult: LiveData<ShoppingLiveViewerUserResult?>
        get() = dataStore.userResult
    val initConfigurationResult: LiveData<ShoppingLiveInitConfigurationResult?>
        get() = dataStore.initConfigurationResult
    val viewerRequestInfo: ShoppingLiveViewerRequestInfo
        get() = dataStore.viewerRequestInfo
    val liveLatencyMode: LiveData<LiveLatencyMode>
        get() = dataStore.liveLatencyMode

    /**
     * Each request pair below is written only through its update method, and setValue needs the
     * main thread.
     */
    private val modalWebViewRequests = MutableLiveData<ShoppingLiveViewerModalWebViewRequestInfo>()
    val showModalWebView: LiveData<ShoppingLiveViewerModalWebViewRequestInfo> = modalWebViewRequests

    private val snackBarRequests = MutableLiveData<ShoppingLiveViewerSnackBarInfo>()
    val showSnackBar: LiveData<ShoppingLiveViewerSnackBarInfo> = snackBarRequests

    private val webViewRequests = MutableLiveData<ShoppingLiveViewerWebViewRequestInfo>()
    val showWebView: LiveData<ShoppingLiveViewerWebViewRequestInfo> = webViewRequests

    private val loginDialogMessageRequests = MutableLiveData<String>()
    val showLoginDialog: LiveData<String> = loginDialogMessageRequests

    private val changeViewerRequests = MutableLiveData<ShoppingLiveViewerRequestInfo>()
    val changeViewer: LiveData<ShoppingLiveViewerRequestInfo> = changeViewerRequests

    private val errorDialogRequests = MutableLiveData<ShoppingLiveViewerError>()
    val showErrorDialog: LiveData<ShoppingLiveViewerError> = errorDialogRequests

    private val startPipRequests = MutableLiveData<Unit>()
    val startPip: LiveData<Unit> = startPipRequests

    private val fullViewerRequests = MutableLiveData<ShoppingLiveViewerRequestInfo>()
    val showShoppingLiveFullViewer: LiveData<ShoppingLiveViewerRequestInfo> = fullViewerRequests

    private val webViewWithPipRequests = MutableLiveData<ShoppingLiveViewerWebViewRequestInfo>()
    val showWebViewWithPip: LiveData<ShoppingLiveViewerWebViewRequestInfo> = webViewWithPipRequests

    /**
     * Only this stream wraps its value in Event; the other streams hand observers the raw value.
     */
    private val finishModalPagerRequests = MutableLiveData<Event<Unit>>()
    val finishModalPager: LiveData<Event<Unit>> = finishModalPagerRequests

    /**
     * Unit streams still notify observers on every set, because setValue dispatches even when the
     * value is unchanged.
     */
    private val modalPagerProductRequests = MutableLiveData<Unit>()
    val showModalPagerProduct: LiveData<Unit> = modalPagerProductRequests

    private val finishViewerRequests = MutableLiveData<Unit>()
    val finishViewer: LiveData<Unit> = finishViewerRequests
    val isLandscape: LiveData<Boolean>
        get() = dataStore.isLandscape
    val isModalOpened: LiveData<Boolean>
        get() = dataStore.isModalOpened
    val isSwipeGuideVisible: LiveData<Boolean>
        get() = dataStore.isSwipeGuideVisible
    val isDraggingSeekBar: LiveData<Boolean>
        get() = dataStore.isDraggingSeekBar
    val isZooming: LiveData<Boolean>
        get() = dataStore.isZooming
    val isPageSelected: LiveData<Boolean>
        get() = dataStore.isPageSelected


    /**
     * A null state, as before any player update, is reported as IDLE.
     */
    fun getPlayerState(): PrismPlayer.State =
        dataStore.playerState.value ?: PrismPlayer.State.IDLE

    fun updateShowModalWebView(value: ShoppingLiveViewerModalWebViewRequestInfo) {
        modalWebViewRequests.value = value
    }

    fun updateShowSnackBar(value: ShoppingLiveViewerSnackBarInfo) {
        snackBarRequests.value = value
    }

    fun updateShowWebView(value: ShoppingLiveViewerWebViewRequestInfo) {
        webViewRequests.value = value
    }

    fun updateShowWebViewWithPip(value: ShoppingLiveViewerWebViewRequestInfo) {
        webViewWithPipRequests.value = value
    }

    /**
     * The full-viewer request is posted before changeViewer, so its observers are notified first.
     */
    fun updateChangeViewer(value: ShoppingLiveViewerRequestInfo) {
        // While in PIP the new viewer is also shown in the full viewer
        if (isPipAvailable()) {
            updateShowShoppingLiveFullViewer(value)
        }
        changeViewerRequests.value = value
    }

    fun updateShowLoginDialog(value: String) {
        loginDialogMessageRequests.value = value
    }

    fun updateStartPip() {
        startPipRequests.value = Unit
    }

    fun updateFinishModalPager() {
        finishModalPagerRequests.value = Event(Unit)
    }

    fun updateShowModalPagerProduct() {
        modalPagerProductRequests.value = Unit
    }

    fun updateFinishViewer() {
        finishViewerRequests.value = Unit
    }

    /**
     * The default is read from the data store at call time, so with no argument the current
     * request is reopened.
     */
    fun updateShowShoppingLiveFullViewer(info: ShoppingLiveViewerRequestInfo = viewerRequestInfo) {
        fullViewerRequests.value = info
    }

    val isDolbySupportDevice: Boolean
        get() = dataStore.isDolbySupportDevice

    fun isPlayingInLiveEdge(): Boolean = dataStore.isPlayingInLiveEdge.value == true

    fun isRenderedFirstFrame(): Boolean = isRenderedFirstFrame.value == true

    /**
     * True when either OS or overlay PIP is on; null values count as off.
     */
    fun isPipAvailable(): Boolean = dataStore.isOsPip.value == true || dataStore.isOverlayPip.value == true

    /**
     * Only an explicit false gives true; a null value, as before any update, gives false.
     */
    fun isOverlayPipBack(): Boolean = isOverlayPip.value == false

    fun isDolby(): Boolean = isDolby.value == true

    fun isLandscape(): Boolean = isLandscape.value == true

    fun isToggled(): Boolean = isToggledValue

    /**
     * A null toggle value reads as false; isToggled() simply forwards here.
     */
    val isToggledValue: Boolean
        get() = isToggled.value ?: false

    fun isModalOpened(): Boolean = isModalOpened.value == true

    fun isSwipeGuideVisible(): Boolean = isSwipeGuideVisible.value == true

    val isDraggingSeekBarValue: Boolean
        get() = isDraggingSeekBar.value ?: false

    fun isZooming(): Boolean = isZooming.value == true

    fun isPageSelected(): Boolean = dataStore.isPageSelected.value == true

    fun isPlayerFinished(): Boolean = dataStore.playerState.value == PrismPlayer.State.FINISHED

    val initConfigurationResultValue: ShoppingLiveInitConfigurationResult?
        get() = initConfigurationResult.value

    /**
     * Alive means the current state is one of the player manager's active states.
     */
    fun isPlayerAlive(): Boolean =
        ShoppingLivePrismPlayerManager.ACTIVE_STATES.contains(playerState.value)

    /**
     * An external viewer shows its SDK-configured login text, and any other viewer shows a bundled
     * resource string. The lambda only posts the login dialog message, and the login manager's
     * Boolean result is returned unchanged.
     */
    fun startLoginIfNeed(): Boolean {
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            return ShoppingLiveViewerLoginManager.startLoginIfNeeded {
                updateShowLoginDialog(ShoppingLiveViewerSdkConfigsManager.getLoginDialogText())
            }
        }
        return ShoppingLiveViewerLoginManager.startNaverLogin {
            updateShowLoginDialog(ResourceUtils.getString(R.string.a5))
        }
    }

    /**
     * Returns the config flag, not the login outcome: when the flag is true, login is started and
     * true comes back whatever happens with the login.
     */
    fun startExternalProductDetailLoginIfNeeded(): Boolean {
        val isMustToLogin = ShoppingLiveViewerSdkUiConfigsManager.isExternalProductDetailNeedToLogin()
        if (isMustToLogin) {
            startLoginIfNeed()
        }
        return isMustToLogin
    }

    /**
     * Overrides must call super, because only this base method posts the error to showErrorDialog.
     */
    @CallSuper
    open fun updateShowErrorDialog(value: ShoppingLiveViewerError) {
        // If the drawer is open, the error is first logged with the viewer id and type; the dialog
        // request is posted in either case.
        if (isDrawerOpened) {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG, "${TAG} > updateShowErrorDialog() > 스와이프중에 뷰어 이탈 발생 > " +
                        "error:${value} > viewerId:${viewerRequestInfo.viewerId} > " +
                        "type:${viewerRequestInfo.viewerType}"
            )
        }
        errorDialogRequests.value = value
    }

    @CallSuper
    override fun onUpdateIsPageSelected(value: Boolean) {
        // Stop pending work once the page is no longer selected
        if (!value) {
            // clear() disposes the current subscriptions but keeps the container usable for the
            // page's later work, unlike the dispose() in onCleared.
            disposables.clear()
            // Cancelling the Job's children stops every coroutine launched in viewModelScope while
            // the Job itself stays active, so the page's launches run again once it is selected again.
            viewModelScope.coroutineContext.cancelChildren(CancellationException(CANCEL_MESSAGE))
            // A page left for its overlay PIP window keeps what it needs to come back.
            if (!ShoppingLiveViewerPipManager.isOverlayPip()) ShoppingLiveViewerOverlayPipBackHelper.clearPipBackInfo()
        }
    }

    /**
     * The store calls back into this view model, including onUpdateIsPageSelected, only after this
     * registration.
     */
    fun addDataUpdateListener() {
        dataStore.addDataUpdateListener(this)
    }

    @CallSuper
    override fun onCleared() {
        // After dispose(), any Disposable added to the container is disposed at once, so late
        // subscriptions cannot outlive the view model.
        disposables.dispose()
        // The store is released after the subscriptions that might still read it are gone, and the
        // ViewModel teardown runs last.
        dataStore.release()
        super.onCleared()
    }
}
