/*
 * Turns page events reported by a modal web view into LiveData that its screen observes: the
 * header title type, a throttled error message, an external state code and a URL to switch the
 * live stream to. Title, URL and back-navigation updates go into three subjects, are merged into
 * one stream, and each merged value picks a title type from an ordered list of URL plugins and may
 * set the external state. Both subscriptions are created in init, so events pushed later are never
 * missed, and both are disposed together in onCleared.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addTo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.subscribeFlowableOnMain
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.IWebPlugin
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveBridgeWebPlugin
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveCartWebPlugin
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveChannelHomeWebPlugin
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveEtcWebPlugin
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveLoginWebPlugin
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLivePurchaseWebPlugin
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveShoppingWebPlugin
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveStoreWebPlugin
import com.navercorp.android.selective.livecommerceviewer.tools.webplugin.ShoppingLiveViewerWebModalTitleType
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

internal class ShoppingLiveViewerModalWebViewViewModel : ViewModel() {

    /**
     * Holds both subscriptions made in init so that onCleared can end them in one call.
     */
    private val disposable = CompositeDisposable()

    private val titleSubject = PublishSubject.create<String>()
    private val urlSubject = PublishSubject.create<String>()
    private val canGoBackSubject = PublishSubject.create<Boolean>()
    /**
     * Carries error message strings that are rate-limited before they reach showErrorMessage.
     */
    private val webErrorThrottle = PublishSubject.create<String>()

    private val _showErrorMessage = MutableLiveData<String>()
    val showErrorMessage: LiveData<String> = _showErrorMessage

    private val _webTitleType = MutableLiveData<ShoppingLiveViewerWebModalTitleType>()
    /**
     * An observer is not notified again when a new title type equals the previous one.
     */
    val webTitleType: LiveData<ShoppingLiveViewerWebModalTitleType> =
        _webTitleType.distinctUntilChanged()

    private val _changeLive = MutableLiveData<String>()
    val changeLive: LiveData<String> = _changeLive

    private val _stateExternal = MutableLiveData<Int>()
    val stateExternal: LiveData<Int> = _stateExternal


    /**
     * Order matters: getWebModalTitle returns the title of the first plugin whose URL matches, so
     * the store plugin is checked before the others and ShoppingLiveEtcWebPlugin is checked last.
     */
    private val webPluginList: MutableList<IWebPlugin> = mutableListOf(
        ShoppingLiveStoreWebPlugin(),
        ShoppingLivePurchaseWebPlugin(),
        ShoppingLiveCartWebPlugin(),
        ShoppingLiveBridgeWebPlugin(),
        ShoppingLiveShoppingWebPlugin(),
        ShoppingLiveChannelHomeWebPlugin(),
        ShoppingLiveLoginWebPlugin(),
        ShoppingLiveEtcWebPlugin()
    )

    /**
     * The subjects are PublishSubjects that keep no past values, so subscribing here, before any
     * update call can happen, ensures that no early event is lost.
     */
    init {
        initUrlInfoUpdateSubject()
        initErrorMessageThrottleSubject()
    }

    private fun initUrlInfoUpdateSubject() {
        val title = titleSubject.toFlowable(BackpressureStrategy.LATEST)
        val url = urlSubject.toFlowable(BackpressureStrategy.LATEST)
        val canGoBack = canGoBackSubject.toFlowable(BackpressureStrategy.LATEST)
        // Nothing is emitted until title, URL and canGoBack have each been pushed at least once;
        // after that, any single update re-emits with the latest values of the other two.
        Flowable.combineLatest(
            title,
            url,
            canGoBack
        ) { t1: String?, t2: String, t3: Boolean ->
            Triple(
                t1,
                t2,
                t3
            )
        }
            .subscribeFlowableOnMain()
            .subscribe({
                onChangeWebTitleType(it.first, it.second, it.third)
                // Runs after the title type is set, so a login URL also updates stateExternal on
                // every emission that carries it, even when only the title or canGoBack changed.
                changeStateByUrl(it.second)
                Logger.d(TAG, "ShoppingLiveViewerModalWebViewViewModel > initUrlInfoUpdateSubject > Success ==> $it")
            }, { e1 ->
                ShoppingLiveViewerLogger.eWithNelo(TAG, "ShoppingLiveViewerModalWebViewViewModel > initUrlInfoUpdateSubject > 구독에러 ==> ${e1.message}", e1)
            }).addTo(disposable)
    }


    private fun initErrorMessageThrottleSubject() {

        // throttleFirst passes only the first message in each one-second window; for errors at 0
        // ms, 300 ms and 1200 ms, only the ones at 0 ms and 1200 ms are shown.
        webErrorThrottle.throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            _showErrorMessage.value = it
        }, { e1 ->
            ShoppingLiveViewerLogger.eWithNelo(TAG, "ShoppingLiveViewerModalWebViewViewModel > initErrorMessageThrottleSubject > onError > message=${e1?.message}", e1)
        }).addTo(disposable)
    }

    /**
     * Only the login plugin's own URL rule is used, and the result is false if no such plugin is
     * in the list.
     */
    private fun isLoginUrl(url: String): Boolean =
        webPluginList.firstOrNull {
            it is ShoppingLiveLoginWebPlugin
        }?.isMatchedURL(url) ?: false

    private fun changeStateByUrl(url: String) {
        if (isLoginUrl(url)) {
            // The state is only ever set here, never cleared, so it keeps its last value after the
            // page leaves the login URL.
            setStateExternal(6)
        }
    }

    private fun setStateExternal(state: Int) {
        _stateExternal.value = state
    }

    private fun getWebModalTitle(title: String?, url: String, canGoBack: Boolean):
            ShoppingLiveViewerWebModalTitleType {

        // This starting value is returned only if the plugin list is empty; otherwise the loop
        // either returns a match or leaves WebEtcType.
        var type: ShoppingLiveViewerWebModalTitleType =
            ShoppingLiveViewerWebModalTitleType.WebStoreType()

        webPluginList.forEach {
            if (it.isMatchedURL(url)) {
                type = it.getHeaderTitleInfo(title, url, canGoBack)

                // Returning exits getWebModalTitle at the first match, so any later plugin that
                // would also match is never asked.
                return type
            } else {
                // Each miss overwrites type, so if no plugin matches the result is WebEtcType for
                // this URL.
                type = ShoppingLiveViewerWebModalTitleType.WebEtcType(url = url)
            }

        }

        return type
    }

    fun onChangeWebTitleType(title: String?, url: String, canGoBack: Boolean) {
        // LiveData.setValue must run on the main thread, so a direct caller of this public method
        // has to be on it as well.
        _webTitleType.value = getWebModalTitle(title, url, canGoBack)
    }

    fun showWebViewError(errorCode: Int?) {
        // -2: host lookup failure, -6: connection failure
        if (errorCode == -2 || errorCode == -6) {
            // Only codes -2 and -6 produce a message; null and any other code are ignored.
            webErrorThrottle.onNext(ResourceUtils.getString(R.string.f1))
        }
    }

    fun updateCanGoBack(canGoBack: Boolean) = canGoBackSubject.onNext(canGoBack)

    /**
     * A null title becomes an empty string because the subject cannot emit null.
     */
    fun updateTitle(title: String?) = titleSubject.onNext(title ?: "")

    fun updateUrl(url: String) = urlSubject.onNext(url)


    override fun onCleared() {
        // Disposing ends both subscriptions, so updates pushed after this point no longer reach
        // the LiveData.
        disposable.dispose()
        super.onCleared()
    }

    /**
     * Passes the URL straight to observers; nothing in this class checks or parses it.
     */
    fun changeLive(url: String) {
        _changeLive.value = url
    }

    companion object {
        val TAG: String = ShoppingLiveViewerModalWebViewViewModel::class.java.simpleName
    }
}
