/*
 * Hosts the viewer's root fragment and routes every way of reaching the viewer into it. A first
 * start builds the fragment from request info, a later intent switches the running fragment to a
 * new broadcast, and host-app events from the EventBus change the broadcast, close the activity,
 * show a notice or open a modal. The fragment is looked up by tag on each use rather than held.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShowExternalNoticeInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.ActivityLiveViewerShoppingBinding
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveExternalNoticePopup
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.Events
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import io.reactivex.disposables.CompositeDisposable

/**
 * NOTE: SDK 내부 클래스/객체는 반드시 internal 로 사용
 *
 * The viewer's activity: holds ShoppingLiveViewerRootFragment, which holds the pager of viewers.
 * The host app's requests (change broadcast, finish, external notice, web modal) arrive on the EventBus.
 */
internal open class ShoppingLiveViewerRootActivity : AppCompatActivity() {

    companion object {
        private val TAG = ShoppingLiveViewerRootActivity::class.java.simpleName
        /**
         * start(context) sends no info under this key, so onCreate falls back to the configs and
         * onNewIntent returns early.
         */
        private const val EXTRA_REQUEST_INFO = "liveViewerRequestInfo"

        /** Brings an existing viewer to the front, or opens an empty one. */
        fun start(context: Context) {
            context.startActivity(makeIntent(context))
        }

        fun start(context: Context, requestInfo: ShoppingLiveViewerRequestInfo) {
            startWithRequestInfo(context, requestInfo)
        }

        fun startWithRequestInfo(context: Context, requestInfo: ShoppingLiveViewerRequestInfo) {
            context.startActivity(makeIntent(context).putExtra(EXTRA_REQUEST_INFO, requestInfo))
        }

        /**
         * SINGLE_TOP with REORDER_TO_FRONT moves an existing instance to the top of its task and
         * hands it the intent through onNewIntent instead of making a second one.
         */
        private fun makeIntent(context: Context): Intent {
            val intent = Intent(context, ShoppingLiveViewerRootActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an
            // Activity.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    private lateinit var binding: ActivityLiveViewerShoppingBinding
    private val disposables = CompositeDisposable()
    private var externalNoticeLayout: FrameLayout? = null

    private val rootFragment: ShoppingLiveViewerRootFragment?
        get() = supportFragmentManager.findFragmentByTag(ShoppingLiveViewerRootFragment.TAG) as? ShoppingLiveViewerRootFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveViewerShoppingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Subscribed before the fragment exists, so an event arriving first meets a null
        // rootFragment and is dropped by the safe calls; an error is logged.
        disposables.add(EventBus.receive().subscribe({ onEvent(it) }, { ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > event error", it) }))
        // On re-creation the fragment manager restores the fragment itself, so it is added only on
        // a first creation.
        if (savedInstanceState == null) {
            // The intent's info wins; without it, the info stored in the configs is used, and with
            // neither the activity closes.
            val requestInfo = intent.getParcelableExtra<ShoppingLiveViewerRequestInfo>(EXTRA_REQUEST_INFO)
                ?: ShoppingLiveViewerSdkConfigsManager.getViewerRequestInfo()
            if (requestInfo == null) {
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > onCreate > no request info")
                finish()
                return
            }
            // commitNow attaches the fragment before onCreate returns, so rootFragment finds it at
            // once.
            supportFragmentManager.beginTransaction()
                .replace(R.id.k7, ShoppingLiveViewerRootFragment.newInstance(requestInfo), ShoppingLiveViewerRootFragment.TAG)
                .commitNow()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without request info the viewer only comes to the front; with it, the running fragment
        // switches broadcast.
        val requestInfo = intent.getParcelableExtra<ShoppingLiveViewerRequestInfo>(EXTRA_REQUEST_INFO) ?: return
        rootFragment?.startViewer(requestInfo)
    }

    /**
     * Other event types are ignored; a change-live event becomes request info built from its url
     * alone.
     */
    private fun onEvent(event: Any) {
        when (event) {
            is Events.ChangeLive -> rootFragment?.startViewer(ShoppingLiveViewerRequestInfo(event.url))
            is Events.FinishShoppingLiveViewer -> finish()
            is Events.ShowExternalNotice -> showExternalNotice(event.showExternalNoticeInfo)
            is Events.ShowModalWebView -> rootFragment?.showModalWebView(event.modalWebViewRequestInfo)
        }
    }

    /** The host app's notice slides in over the viewer from the top; a tap opens its landing page in a modal. */
    private fun showExternalNotice(info: ShowExternalNoticeInfo) {
        // One container is made on first use, full width and as tall as its content, and reused
        // for every later notice.
        val noticeLayout = externalNoticeLayout ?: FrameLayout(this).also {
            binding.root.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            externalNoticeLayout = it
        }
        // A tap goes round through the EventBus as ShowModalWebView, which onEvent hands to the
        // root fragment.
        ShoppingLiveExternalNoticePopup(noticeLayout, info) { EventBus.send(Events.ShowModalWebView(it)) }.show()
    }

    override fun onStart() {
        super.onStart()
        ShoppingLiveViewerSdkConfigsManager.onLiveViewerStart(this)
    }

    override fun onStop() {
        // Reported before super here and after super in onStart, so the configs see the viewer
        // started only between the two.
        ShoppingLiveViewerSdkConfigsManager.onLiveViewerStop(this)
        super.onStop()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        rootFragment?.onUserLeaveHint()
    }

    override fun onDestroy() {
        // Ends the EventBus subscription so no event reaches a destroyed activity.
        disposables.dispose()
        super.onDestroy()
    }
}
