/*
 * Keeps one WebSocket session per live broadcast in step with the viewer's mode. updateConnection
 * decides whether to be joined, connect asks the repository for the session address and token, and
 * openSession opens the socket. Every socket callback moves to the main thread before touching
 * state. wantConnected records the caller's intent, so retries and network callbacks know whether
 * to rejoin, and failedAttempts counts consecutive failures up to config.reconnectionAttempts.
 * After release the manager never connects again and has no listeners.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.socket

import android.net.Network
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionDataResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveSessionIoPromotionWinnerDataResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveVideoPlayBackResult
import com.navercorp.android.selective.livecommerceviewer.data.live.ShoppingLiveViewerLiveRepository
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerSocketGroupLiveCountResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerSocketGroupLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveReplyChatSocketResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatListResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.LiveSessionIoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveSessionIoBroadcastResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveSessionIoShareRebateResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveViewerLiveNoticeType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveViewerSessionIoNoticeResult
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetWorkCallbackListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

/**
 * 라이브 세션(실시간) 연결 관리
 *
 * While the broadcast runs and the server does not ask for polling, the manager joins the
 * broadcast's live session: the auth API names the session's address and token, the session's
 * messages (`{"event": name, "data": {...}}`) are handed to the listeners on the main thread. A
 * session that cannot be joined after the configured attempts turns the viewer to polling
 * ([ShoppingLiveViewerSocketListener.onUpdatePollingModeForce]).
 */
class ShoppingLiveSocketManager(
    private val liveId: Long,
    private val disposables: CompositeDisposable,
) : NetWorkCallbackListener {

    /** How the session is joined: attempts before polling takes over, the wait between them, the connect timeout. */
    data class SocketConfig(
        val reconnectionAttempts: Int = 3,
        val reconnectionDelayMs: Long = 1_000L,
        val timeoutMs: Long = 10_000L,
    )

    /**
     * Created on first use, so a manager that never connects builds no repository.
     */
    private val repository by lazy { ShoppingLiveViewerLiveRepository() }
    private val gson = Gson()

    /**
     * Read again on every failure and whenever a client is built. It can be replaced only through
     * setSocketConfig.
     */
    private var config = SocketConfig()
    /**
     * Built by the first openSession with the config's connect timeout and reused for later
     * sessions. setSocketConfig sets it back to null, so the next session uses the new timeout.
     */
    private var client: OkHttpClient? = null
    /**
     * Set as soon as OkHttp is asked for a session, before it opens, and cleared by disconnect,
     * onFailure or onClosed. isConnected reports only this field, so it is already true while the
     * handshake is still pending.
     */
    private var socket: WebSocket? = null
    /**
     * The pending session-auth request. While it is not disposed, connect does not start a second
     * one.
     */
    private var authDisposable: Disposable? = null
    private var socketListeners: List<ShoppingLiveViewerSocketListener> = emptyList()
    /**
     * Counts consecutive failed joins. It is reset only by a successful open or by onAvailable.
     */
    private var failedAttempts = 0
    /**
     * The caller's wish to be joined, kept separate from whether a socket exists.
     */
    private var wantConnected = false
    /**
     * Set by release. Once it is true, connect and onConnectFailed return at once.
     */
    private var isReleased = false

    fun getSocketConfig(): SocketConfig = config

    fun setSocketConfig(config: SocketConfig) {
        this.config = config
        // An open session keeps its old settings. Only the next openSession builds a client with
        // the new timeout.
        client = null
    }

    fun setSocketListeners(listeners: List<ShoppingLiveViewerSocketListener>) {
        socketListeners = listeners
    }

    fun isConnected(): Boolean = socket != null

    /** Joins the session while the broadcast runs outside polling mode; leaves it otherwise. */
    fun updateConnection(isPollingMode: Boolean, status: ShoppingLiveStatus?) {
        // Example: isPollingMode false with a started or paused status gives connect. Polling
        // mode, a null status or any other status gives disconnect.
        val connect = !isPollingMode && status != null && (status.isStarted() || status.isPaused())
        Logger.d(TAG, "[$TAG]::updateConnection ==> liveId:$liveId isPollingMode:$isPollingMode status:$status connect:$connect")
        if (connect) connect() else disconnect()
    }

    fun connect() {
        if (isReleased) return
        // Intent is recorded before the guard below, so calling connect during a pending auth or
        // an open session still counts as wanting to be joined.
        wantConnected = true
        // A null authDisposable compares as false here and lets a new request start.
        if (socket != null || authDisposable?.isDisposed == false) return
        // Empty when no live info is loaded. The same id is sent again when the opened session is
        // reported.
        val statUniqueId = ShoppingLiveViewerSdkConfigsManager.getLiveInfoResult()?.statUniqueId.orEmpty()
        // Added to the shared CompositeDisposable, so clearing that container cancels a pending
        // auth too.
        authDisposable = repository.requestConnectSessionIo(liveId, statUniqueId).subscribe(
            { result -> openSession(result, statUniqueId) },
            { error ->
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > requestConnectSessionIo > liveId:$liveId > ${error.message}", error)
                // An auth failure counts as one failed attempt, just like a socket failure.
                onConnectFailed()
            }
        ).also { disposables.add(it) }
    }

    fun disconnect() {
        // Clearing intent first makes scheduled retries and late auth results stop. The socket is
        // set to null at once, so its later callbacks fail the identity checks and are ignored.
        wantConnected = false
        authDisposable?.dispose()
        authDisposable = null
        // 1000 is the WebSocket normal-closure code.
        socket?.close(NORMAL_CLOSURE, null)
        socket = null
    }

    fun release() {
        // disconnect runs before isReleased is set. Dropping the listeners means any events
        // already posted to the main thread reach no one.
        disconnect()
        isReleased = true
        socketListeners = emptyList()
    }

    override fun onAvailable(network: Network?) {
        if (wantConnected && socket == null) {
            // A newly available network gets the full number of attempts again.
            failedAttempts = 0
            connect()
        }
    }

    override fun onLost(network: Network?) {
        // disconnect clears wantConnected, so the intent is saved first and restored afterwards.
        // onAvailable can then rejoin.
        val keep = wantConnected
        disconnect()
        wantConnected = keep
    }

    private fun openSession(result: LiveSessionIoResult, statUniqueId: String) {
        // The auth request has finished. Clearing it lets a later connect start another one.
        authDisposable = null
        val url = result.url
        // If disconnect came while auth was pending, nothing opens and no failure is counted. A
        // blank address while the session is still wanted counts as a failed attempt.
        if (!wantConnected || url.isNullOrBlank()) {
            if (wantConnected) onConnectFailed()
            return
        }
        val request = Request.Builder().url(url).apply {
            // The token is sent as a Bearer Authorization header. Without a token the request has
            // no such header.
            result.token?.let { header("Authorization", "Bearer $it") }
        }.build()
        val http = client ?: OkHttpClient.Builder()
            .connectTimeout(config.timeoutMs, TimeUnit.MILLISECONDS)
            .build().also { client = it }
        // OkHttp calls this listener on its own threads, so every callback posts its work to the
        // main thread before reading or changing fields.
        socket = http.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                AndroidSchedulers.mainThread().scheduleDirect {
                    // A successful open clears the failure count and reports the joined session to
                    // the server. The result and error of that report are ignored.
                    failedAttempts = 0
                    disposables.add(repository.requestConnectedSessionIo(liveId, statUniqueId).subscribe({}, {}))
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // Messages are posted in the order they are received and decoded on the main
                // thread.
                AndroidSchedulers.mainThread().scheduleDirect { dispatch(text) }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > session failed > liveId:$liveId > ${t.message}", t)
                AndroidSchedulers.mainThread().scheduleDirect {
                    // Only the current socket's failure counts. A socket already replaced, or
                    // dropped by disconnect, is ignored.
                    if (socket === webSocket) {
                        socket = null
                        onConnectFailed()
                    }
                }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                AndroidSchedulers.mainThread().scheduleDirect {
                    // A close from either side only clears the socket. No retry starts from here.
                    if (socket === webSocket) socket = null
                }
            }
        })
    }

    /** Another attempt after the configured wait; past the attempts, the viewer polls. */
    private fun onConnectFailed() {
        if (!wantConnected || isReleased) return
        // Example with reconnectionAttempts 3: the first and second failures each schedule connect
        // after reconnectionDelayMs. The third failure reaches 3, stops retrying and forces
        // polling. With a value of 1 or less, the first failure goes straight to polling.
        failedAttempts++
        if (failedAttempts < config.reconnectionAttempts) {
            // The retry checks wantConnected again when it fires, so a disconnect during the wait
            // cancels it.
            AndroidSchedulers.mainThread().scheduleDirect({ if (wantConnected) connect() }, config.reconnectionDelayMs, TimeUnit.MILLISECONDS)
        } else {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > session unavailable after $failedAttempts attempts > liveId:$liveId > polling")
            // Clears intent, so network callbacks do not rejoin. failedAttempts keeps its count
            // here and is reset only by onOpen or onAvailable.
            disconnect()
            socketListeners.forEach { it.onUpdatePollingModeForce() }
        }
    }

    private fun dispatch(text: String) {
        // Text that is not a JSON object, or has no event field, is dropped without telling
        // anyone.
        val message = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
        val event = message.get("event")?.asString ?: return
        // data counts only when it is a JSON object. An array or a plain value is treated as
        // absent.
        val data: JsonObject? = message.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
        Logger.d(TAG, "[$TAG]::onMessage ==> liveId:$liveId event:$event")
        // Unknown event names are ignored.
        when (event) {
            // Events that need data call no listener when data is absent. Only playback and
            // pollingMode are forwarded without it.
            EVENT_BROADCAST -> data?.let { gson.fromJson(it, ShoppingLiveSessionIoBroadcastResult::class.java) }
                ?.let { result -> socketListeners.forEach { it.onUpdateSocketLiveInfoEvent(result) } }
            EVENT_PLAYBACK -> {
                val result = data?.let { gson.fromJson(it, ShoppingLiveVideoPlayBackResult::class.java) }
                socketListeners.forEach { it.onUpdateSocketPlayback(result) }
            }
            EVENT_GROUP_LIVE -> data?.let { gson.fromJson(it, ShoppingLiveViewerSocketGroupLiveInfoResult::class.java) }
                ?.let { result -> socketListeners.forEach { it.onUpdateSocketGroupLiveResult(result) } }
            EVENT_GROUP_LIVE_COUNT -> data?.let { gson.fromJson(it, ShoppingLiveViewerSocketGroupLiveCountResult::class.java) }
                ?.let { result -> socketListeners.forEach { it.onUpdateSocketGroupLiveCountResult(result) } }
            // Only the likeCount number inside data is read, as a Long.
            EVENT_LIKE_COUNT -> data?.get("likeCount")?.asLong
                ?.let { count -> socketListeners.forEach { it.onUpdateSocketLikeCount(count) } }
            // Unlike the path after exhausted attempts, this leaves the session open and
            // wantConnected unchanged.
            EVENT_POLLING_MODE -> socketListeners.forEach { it.onUpdatePollingModeForce() }
            EVENT_PROMOTION_WINNER -> data?.let { gson.fromJson(it, ShoppingLiveSessionIoPromotionWinnerDataResult::class.java) }
                ?.let { result -> socketListeners.forEach { it.onUpdateSocketPromotionWinner(result) } }
            EVENT_PROMOTION -> data?.let { gson.fromJson(it, ShoppingLivePromotionDataResult::class.java) }
                ?.let { result -> socketListeners.forEach { it.onUpdateSocketPromotion(result) } }
            EVENT_REPLY_CHAT -> data?.let { gson.fromJson(it, ShoppingLiveReplyChatSocketResult::class.java) }
                ?.let { result -> socketListeners.forEach { it.onUpdateSocketReplyChat(result) } }
            EVENT_REBATE_NOTICE -> data?.let { gson.fromJson(it, ShoppingLiveSessionIoShareRebateResult::class.java) }
                ?.let { result -> socketListeners.forEach { it.onUpdateSocketRebateNotice(result) } }
            EVENT_CHAT -> data?.let { gson.fromJson(it, ShoppingLiveViewerLiveChatListResult::class.java) }
                ?.let { result -> socketListeners.forEach { it.onUpdateSocketChatList(result) } }
            EVENT_NOTICE -> data?.let { gson.fromJson(it, ShoppingLiveViewerSessionIoNoticeResult::class.java) }?.let { notice ->
                socketListeners.forEach {
                    // Each listener gets one callback chosen by noticeType. Layer notices pass
                    // only the id and message, and a null type calls nothing.
                    when (notice.noticeType) {
                        ShoppingLiveViewerLiveNoticeType.CHAT -> it.onUpdateSocketChatNotice(notice)
                        ShoppingLiveViewerLiveNoticeType.FIXED_CHAT -> it.onUpdateSocketFixedNotice(notice)
                        ShoppingLiveViewerLiveNoticeType.LAYER -> it.onUpdateSocketPopUpLayerNotice(notice.id, notice.message)
                        ShoppingLiveViewerLiveNoticeType.SINGLE_USE -> it.onUpdateSocketSingleUseLayerNotice(notice.id, notice.message)
                        ShoppingLiveViewerLiveNoticeType.MAINTENANCE -> it.onUpdateSocketMaintenanceLayerNotice(notice.id, notice.message)
                        null -> Unit
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = ShoppingLiveSocketManager::class.java.simpleName
        private const val NORMAL_CLOSURE = 1000
        private const val EVENT_BROADCAST = "broadcast"
        private const val EVENT_PLAYBACK = "playback"
        private const val EVENT_GROUP_LIVE = "groupLive"
        private const val EVENT_GROUP_LIVE_COUNT = "groupLiveCount"
        private const val EVENT_LIKE_COUNT = "likeCount"
        private const val EVENT_POLLING_MODE = "pollingMode"
        private const val EVENT_PROMOTION = "promotion"
        private const val EVENT_PROMOTION_WINNER = "promotionWinner"
        private const val EVENT_REPLY_CHAT = "replyChat"
        private const val EVENT_REBATE_NOTICE = "rebateNotice"
        private const val EVENT_CHAT = "chat"
        private const val EVENT_NOTICE = "notice"
    }
}
