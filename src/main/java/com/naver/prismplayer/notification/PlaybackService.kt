/*
 * Runs background playback as numbered sessions inside a media browser service. A client's
 * ServiceSession.startSession sends a start intent with a fresh request id and parks its callback.
 * onStartCommand then creates and initializes the session, brings the service to the foreground if
 * asked, and completes the callback through that id. While sessions run, the service holds one
 * media session, audio focus and at most one foreground notification, and it fans transport
 * controls, focus changes and messages out to every session. Closing removes a session from the
 * map before releasing it; a task removal or a full-viewer hand-off closes them all.
 */
package com.naver.prismplayer.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import androidx.media.MediaBrowserServiceCompat
import com.naver.prismplayer.log.Logger2
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * 백그라운드 재생 서비스.
 *
 * Each started service holds sessions by id ([onCreateSession]); a session owns its player focus, its
 * window (PIP) and its media notification. Clients start a session through [serviceSession]; the
 * service runs in the foreground while a session shows its notification, and stops itself when its
 * last session is closed.
 */
abstract class PlaybackService : MediaBrowserServiceCompat() {

    companion object {
        private const val TAG = "PlaybackService"

        /**
         * Public extra keys a client may set: the service class to start, and whether to start it
         * in the foreground.
         */
        const val MSG_EXTRA_CLASS_NAME = "MSG_EXTRA_CLASS_NAME"
        const val MSG_EXTRA_START_FOREGROUND = "MSG_EXTRA_START_FOREGROUND"
        private const val MSG_EXTRA_SESSION_ID = "MSG_EXTRA_SESSION_ID"
        private const val MSG_EXTRA_REQUEST_ID = "MSG_EXTRA_REQUEST_ID"
        /**
         * onStartCommand acts only on intents with this action.
         */
        private const val ACTION_START_SESSION = "com.naver.prismplayer.notification.action.START_SESSION"

        /**
         * The channel is created with low importance on first use, by notificationChannelId.
         */
        const val NOTIFICATION_CHANNEL_ID = "prismplayer_playback"

        /** How long a player handed back to the full viewer is kept alive. */
        const val FULL_VIEWER_KEEP_ALIVE_MS = 5_000L

        /**
         * Shared by all services; sendMessage delivers through it on the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Services join in onCreate and leave in onDestroy; anyMatch and hasSession search all of
         * them.
         */
        private val runningServices = CopyOnWriteArrayList<PlaybackService>()

        /**
         * One client object per process, matching service replies to callbacks by request id.
         */
        @JvmStatic
        val serviceSession = ServiceSession()

        /** True when a session of any running service matches. */
        @JvmStatic
        fun anyMatch(predicate: (Session) -> Boolean): Boolean {
            return runningServices.any { service -> service.sessions.values.any(predicate) }
        }

        /** Posts [what] to every session of [service] on the main thread. */
        @JvmStatic
        @JvmOverloads
        fun sendMessage(service: PlaybackService, what: Int, extra: Bundle? = null) {
            mainHandler.post {
                // Delivery waits for a later main-loop turn, and the sessions are copied so a
                // session closing in onMessage does not disturb the loop.
                service.sessions.values.toList().forEach { it.onMessage(what, extra) }
            }
        }
    }

    /** Result of a session start. */
    fun interface ActionCallback {
        fun onResult(sessionId: Int, error: Exception?)
    }

    /**
     * The client side: starts sessions in a [PlaybackService] and tells whether one runs.
     */
    class ServiceSession internal constructor() {
        /**
         * Ids start at 1 and grow with each start, so concurrent starts, even of the same session
         * id, keep separate callbacks.
         */
        private val requestIds = AtomicInteger()
        internal val pendingCallbacks = HashMap<Int, (Int, Exception?) -> Unit>()

        fun hasSession(sessionId: Int): Boolean {
            return runningServices.any { it.sessions.containsKey(sessionId) }
        }

        fun startSession(context: Context, sessionId: Int, extra: Bundle?, callback: (Int, Exception?) -> Unit) {
            val appContext = context.applicationContext ?: context
            // A class name in extra wins; otherwise the first declared service that extends
            // PlaybackService is used.
            val serviceClass = extra?.getString(MSG_EXTRA_CLASS_NAME) ?: findServiceClass(appContext)
            if (serviceClass == null) {
                callback(sessionId, IllegalStateException("no PlaybackService declared in ${appContext.packageName}"))
                return
            }
            // The same flag makes onStartCommand bring the service to the foreground before it
            // replies.
            val foreground = extra?.getBoolean(MSG_EXTRA_START_FOREGROUND, false) == true
            val requestId = requestIds.incrementAndGet()
            // Stored before the start so the service's reply finds it; complete removes it, so it
            // runs at most once.
            pendingCallbacks[requestId] = callback
            val intent = Intent(ACTION_START_SESSION)
                .setClassName(appContext, serviceClass)
                .putExtra(MSG_EXTRA_SESSION_ID, sessionId)
                .putExtra(MSG_EXTRA_REQUEST_ID, requestId)
                .putExtras(extra ?: Bundle())
            try {
                if (foreground) {
                    ContextCompat.startForegroundService(appContext, intent)
                } else {
                    appContext.startService(intent)
                }
            } catch (e: Exception) {
                // background start restrictions, missing declaration ...
                pendingCallbacks.remove(requestId)
                // The failure is reported right here on the caller's thread; with the entry
                // removed, no later reply reaches this callback.
                callback(sessionId, e)
            }
        }

        fun createRunnableWithCallback(
            context: Context, sessionId: Int, extra: Bundle?, callback: (Int, Exception?) -> Unit
        ): Runnable {
            return Runnable { startSession(context, sessionId, extra, callback) }
        }

        fun createRunnable(context: Context, sessionId: Int, extra: Bundle?, callback: ActionCallback): Runnable {
            return createRunnableWithCallback(context, sessionId, extra) { id, error -> callback.onResult(id, error) }
        }

        internal fun complete(requestId: Int, sessionId: Int, error: Exception?) {
            // An unknown or already completed request id does nothing.
            pendingCallbacks.remove(requestId)?.invoke(sessionId, error)
        }

        private fun findServiceClass(context: Context): String? {
            val services = try {
                // A package that is not found or declares no services gives null, and startSession
                // then reports an IllegalStateException.
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SERVICES).services
            } catch (e: PackageManager.NameNotFoundException) {
                null
            } ?: return null
            // Declaration order decides: the first service class that loads and extends
            // PlaybackService wins; classes that fail to load are skipped.
            return services.map(ServiceInfo::name).firstOrNull { name ->
                try {
                    PlaybackService::class.java.isAssignableFrom(Class.forName(name))
                } catch (e: ClassNotFoundException) {
                    false
                }
            }
        }
    }

    /**
     * One session of the service. Created by [onCreateSession], [initialize]d once, ended by [close]
     * (or by the service stopping) which calls [release].
     */
    abstract class Session(val playbackService: PlaybackService, val sessionId: Int) {

        interface Factory {
            fun create(playbackService: PlaybackService, sessionId: Int, extra: Bundle?): Session?
        }

        val context: Context
            get() = playbackService

        private var active = false
        /**
         * 0 means no notification is shown; showNotification sets it and hideNotification resets
         * it.
         */
        private var notificationId = 0

        /** @return false when the session can't run; the service then drops it. */
        open fun initialize(): Boolean = true

        fun isActive(): Boolean = active

        /** This session's notification holds the service in the foreground. */
        fun isForeground(): Boolean = notificationId != 0 && playbackService.foregroundSession == this

        /** The notification the session shows while in the background: id and notification, or null for none. */
        open fun notificationPair(): Pair<Int, Notification>? = null

        fun showNotification(id: Int, notification: Notification) {
            // The id is kept so hideNotification and updateSession know a notification is up and
            // which one to cancel.
            notificationId = id
            playbackService.showNotification(this, id, notification)
        }

        fun hideNotification() {
            // With no notification shown, or on a second call, this returns at once.
            if (notificationId == 0) return
            playbackService.hideNotification(this, notificationId)
            notificationId = 0
        }

        /** Shows the notification again with the current state, if one is shown. */
        open fun updateSession() {
            if (notificationId == 0) return
            // When notificationPair gives null, the shown notification is removed instead.
            notificationPair()?.let { showNotification(it.first, it.second) } ?: hideNotification()
        }

        /** Ends the session; the service stops when none is left. */
        fun close() {
            // Goes through the service so the session leaves the map before release runs, with a
            // zero keep-alive and no extra.
            playbackService.closeSession(sessionId, 0L, null)
        }

        /**
         * Releases what the session holds. A [keepAliveTimeoutMs] above zero keeps the player alive that
         * long for whoever takes it next.
         */
        open fun release(keepAliveTimeoutMs: Long, extra: Bundle?) {
            // The notification goes first, before the player is handed on or released.
            hideNotification()
            onKeepAliveTimeout(keepAliveTimeoutMs, extra)
        }

        /** The session hands its player on (or releases it when [keepAliveTimeoutMs] is zero). */
        open fun onKeepAliveTimeout(keepAliveTimeoutMs: Long, extra: Bundle?) = Unit

        /** A message sent with [PlaybackService.sendMessage]. */
        open fun onMessage(what: Int, extra: Bundle?) = Unit

        /** The service's audio focus changed ([android.media.AudioManager] AUDIOFOCUS_*). */
        open fun onAudioFocusChanged(focusChange: Int) = Unit

        /** The service's media session received a transport control ([NotificationActionButton.actionType] codes). */
        open fun onAction(actionType: Int) = Unit

        /**
         * The service sets active in startSession and clears it on a failed initialize or on
         * close; sessions only read it through isActive.
         */
        internal fun attach() {
            active = true
        }

        internal fun detach() {
            active = false
        }
    }

    /**
     * A session whose notification carries action buttons (play, pause, close ...); a tap comes back
     * as [onAction] with the button's type.
     */
    open class NotificationAction(service: PlaybackService, sessionId: Int) : Session(service, sessionId) {

        open class NotificationActionButton @JvmOverloads constructor(
            val icon: Int,
            val action: String,
            val actionType: Int = -1,
            val isHidden: Boolean = false
        ) {
            /**
             * A negative actionType, -1 by default, marks a button without a type.
             */
            val hasActionType: Boolean
                get() = actionType >= 0
        }

        /** The buttons of the notification, in order. */
        open val actionButtons: List<NotificationActionButton>
            get() = emptyList()

        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The button's type comes from the broadcast's extra, and is 999 when the extra is
                // missing.
                onAction(intent.getIntExtra("__ACTION_TYPE__", 999))
            }
        }
        private var receiverRegistered = false

        private fun registerReceiver(buttons: List<NotificationActionButton>) {
            // Registers once, with the first non-empty button list; later calls return at once, so
            // buttons added after that are not in the filter.
            if (receiverRegistered || buttons.isEmpty()) return
            val filter = IntentFilter()
            buttons.forEach { filter.addAction(it.intentAction) }
            // Not exported, so broadcasts from other apps do not reach onAction.
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            receiverRegistered = true
        }

        override fun release(keepAliveTimeoutMs: Long, extra: Bundle?) {
            // Unregistered before the base release, so a tap that arrives during release no longer
            // reaches onAction.
            if (receiverRegistered) {
                context.unregisterReceiver(receiver)
                receiverRegistered = false
            }
            super.release(keepAliveTimeoutMs, extra)
        }

        /** A media notification with the session's buttons, shown while the service plays in the background. */
        override fun notificationPair(): Pair<Int, Notification>? {
            // Built anew on each call so the text and the ongoing flag follow
            // isPausedInBackground: a paused notification reads Paused and can be dismissed.
            val builder = NotificationCompat.Builder(context, playbackService.notificationChannelId())
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(playbackService.applicationInfo.loadLabel(playbackService.packageManager))
                .setContentText(if (playbackService.isPausedInBackground) "Paused" else "Playing")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setOngoing(!playbackService.isPausedInBackground)
                .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(playbackService.mediaSession.sessionToken))
            val buttons = actionButtons
            // Building the notification registers the button receiver as a side effect.
            registerReceiver(buttons)
            buttons.forEach { it.addTo(builder) }
            // The id is NOTIFICATION_ID_BASE plus sessionId, so sessions with different ids show
            // separate notifications.
            return (NOTIFICATION_ID_BASE + sessionId) to builder.build()
        }
    }

    /**
     * Insertion order, so sessions get broadcasts, actions and focus changes in the order they
     * started.
     */
    internal val sessions = LinkedHashMap<Int, Session>()
    /**
     * The session whose notification last put the service in the foreground; stopForegroundCompat
     * resets it to null.
     */
    internal var foregroundSession: Session? = null
        private set

    /** The app went to the background and the sessions' playback was paused. */
    var isPausedInBackground = false
        private set

    /** The service handed its playback back to the full viewer. */
    var isFullViewer = false
        private set

    /**
     * Set in onCreate; reading it before then throws.
     */
    internal lateinit var mediaSession: MediaSessionCompat
        private set

    /**
     * Built on first use and kept, since abandoning focus takes the same request object that
     * gained it.
     */
    private val audioFocusRequest: AudioFocusRequestCompat by lazy {
        AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributesCompat.Builder()
                    .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                    .setContentType(AudioAttributesCompat.CONTENT_TYPE_MOVIE)
                    .build()
            )
            .setOnAudioFocusChangeListener { focusChange ->
                sessions.values.toList().forEach { it.onAudioFocusChanged(focusChange) }
            }
            .build()
    }
    /**
     * Whether the last request was granted; requestAudioFocus and abandonAudioFocus return early
     * when it already matches.
     */
    private var hasAudioFocus = false

    /** Creates the session [sessionId] asks for. */
    abstract fun onCreateSession(sessionId: Int, extra: Bundle?): Session

    override fun onCreate() {
        super.onCreate()
        Logger2.d(TAG, "onCreate: ${javaClass.name}")
        // Transport controls reach every session as action codes: play 1, pause 2, stop 0,
        // previous 4, next 5.
        mediaSession = MediaSessionCompat(this, javaClass.simpleName).apply {
            setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlay() = dispatchAction(1)
                override fun onPause() = dispatchAction(2)
                override fun onStop() = dispatchAction(0)
                override fun onSkipToPrevious() = dispatchAction(4)
                override fun onSkipToNext() = dispatchAction(5)
            })
        }
        // Hands the media session's token to the browser service, which passes it on to connected
        // browsers.
        sessionToken = mediaSession.sessionToken
        // From here on, hasSession and anyMatch can see this service.
        runningServices.add(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_START_SESSION) {
            val sessionId = intent.getIntExtra(MSG_EXTRA_SESSION_ID, 0)
            val requestId = intent.getIntExtra(MSG_EXTRA_REQUEST_ID, 0)
            val extra = intent.extras
            // A failed start is caught and handed to the client's callback instead of escaping the
            // service.
            val error = try {
                startSession(sessionId, extra)
                null
            } catch (e: Exception) {
                Logger2.e(TAG, "startSession($sessionId) failed: $e")
                e
            }
            if (extra?.getBoolean(MSG_EXTRA_START_FOREGROUND, false) == true) {
                // a service started with startForegroundService must reach the foreground
                val session = sessions[sessionId]
                val pair = session?.notificationPair()
                if (session != null && pair != null) {
                    session.showNotification(pair.first, pair.second)
                } else {
                    // Without a session notification, a default one is shown and removed at once,
                    // so the foreground start is still met.
                    startForeground(NOTIFICATION_ID_BASE, defaultNotification())
                    stopForegroundCompat(removeNotification = true)
                }
            }
            // The client hears back only after the foreground step.
            serviceSession.complete(requestId, sessionId, error)
            // A start that left no session stops the service at once.
            if (sessions.isEmpty()) stopSelf()
        }
        // Not sticky: a killed service is not recreated unless start intents are pending.
        return Service.START_NOT_STICKY
    }

    private fun startSession(sessionId: Int, extra: Bundle?) {
        // A start for an id already present does nothing and is reported as a success.
        if (sessions.containsKey(sessionId)) return
        val session = onCreateSession(sessionId, extra)
        // Stored and attached before initialize, so the session is already in the map and active
        // while it initializes.
        sessions[sessionId] = session
        session.attach()
        if (!session.initialize()) {
            // On failure the session is taken out and detached, and the exception goes back to
            // onStartCommand.
            sessions.remove(sessionId)
            session.detach()
            throw IllegalStateException("session $sessionId failed to initialize")
        }
        // Any new session ends the full-viewer state and takes the media session and audio focus.
        isFullViewer = false
        mediaSession.isActive = true
        requestAudioFocus()
        updatePlaybackState()
    }

    internal fun closeSession(sessionId: Int, keepAliveTimeoutMs: Long, extra: Bundle?) {
        // Unknown ids are ignored, so closing twice is harmless.
        val session = sessions.remove(sessionId) ?: return
        // Detached before release, so isActive is false while the session releases.
        session.detach()
        session.release(keepAliveTimeoutMs, extra)
        // Audio focus is kept while any session remains.
        if (sessions.isEmpty()) {
            abandonAudioFocus()
            stopSelf()
        }
    }

    /**
     * Playback goes back to the full viewer: the sessions are closed with their player kept alive for
     * it, and the service stops.
     */
    fun setFullViewer(giveUpAudioFocus: Boolean) {
        isFullViewer = true
        if (giveUpAudioFocus) {
            abandonAudioFocus()
        }
        // Keys are copied because closeSession removes from the map; each player is kept alive for
        // FULL_VIEWER_KEEP_ALIVE_MS, 5 s.
        sessions.keys.toList().forEach { closeSession(it, FULL_VIEWER_KEEP_ALIVE_MS, null) }
        // Also covers the case with no sessions, where closeSession never stops the service.
        stopSelf()
    }

    /** The app went to the background without a notification to keep playing under: playback is paused. */
    fun pauseInBackground() {
        isPausedInBackground = true
        abandonAudioFocus()
        // Leaves the foreground but keeps the notification showing, detached from the service.
        stopForegroundCompat(removeNotification = false)
        updatePlaybackState()
        // Each session redraws its notification, which now reads Paused and may be dismissed.
        sessions.values.toList().forEach { it.updateSession() }
    }

    /** The app came back: playback resumes. */
    fun resumeFromBackground() {
        isPausedInBackground = false
        requestAudioFocus()
        updatePlaybackState()
        sessions.values.toList().forEach { it.updateSession() }
    }

    internal fun showNotification(session: Session, id: Int, notification: Notification) {
        // Only one session holds the foreground at a time; another session's notification is
        // posted as an ordinary one.
        if (foregroundSession == null || foregroundSession == session) {
            // From Android Q on, the service declares media playback as its foreground type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            } else {
                startForeground(id, notification)
            }
            foregroundSession = session
        } else {
            NotificationManagerCompat.from(this).notify(id, notification)
        }
    }

    internal fun hideNotification(session: Session, id: Int) {
        // Hiding the foreground session's notification takes the service out of the foreground;
        // other sessions' notifications stay ordinary until they are shown again.
        if (foregroundSession == session) {
            stopForegroundCompat(removeNotification = true)
        }
        NotificationManagerCompat.from(this).cancel(id)
    }

    internal fun notificationChannelId(): String {
        // Channels exist from Android O on; the channel is made on the first call and reused after
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(NOTIFICATION_CHANNEL_ID, "Playback", NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
        return NOTIFICATION_CHANNEL_ID
    }

    private fun defaultNotification(): Notification {
        return NotificationCompat.Builder(this, notificationChannelId())
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(applicationInfo.loadLabel(packageManager))
            .build()
    }

    private fun stopForegroundCompat(removeNotification: Boolean) {
        // Cleared first so the next showNotification from any session can take the foreground.
        foregroundSession = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // DETACH keeps the notification on screen; REMOVE takes it away.
            stopForeground(if (removeNotification) Service.STOP_FOREGROUND_REMOVE else Service.STOP_FOREGROUND_DETACH)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(removeNotification)
        }
    }

    private fun dispatchAction(actionType: Int) {
        // Copied so a session that closes itself in onAction does not disturb the loop.
        sessions.values.toList().forEach { it.onAction(actionType) }
    }

    private fun updatePlaybackState() {
        // Only the background flag decides between playing and paused; the position is always
        // unknown.
        val state = if (isPausedInBackground) PlaybackStateCompat.STATE_PAUSED else PlaybackStateCompat.STATE_PLAYING
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP)
                .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                .build()
        )
    }

    private fun requestAudioFocus() {
        if (hasAudioFocus) return
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
        // Focus counts as held only on AUDIOFOCUS_REQUEST_GRANTED; any other result leaves it
        // false so the next call asks again.
        hasAudioFocus = AudioManagerCompat.requestAudioFocus(audioManager, audioFocusRequest) ==
            android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    private fun abandonAudioFocus() {
        if (!hasAudioFocus) return
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, audioFocusRequest)
        hasAudioFocus = false
    }

    /** Only this app browses the service; it has no browsable items. */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        // Other packages get null, which refuses their connection.
        return if (clientPackageName == packageName) BrowserRoot(packageName, null) else null
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // The root has no children, so the result is always an empty list.
        result.sendResult(ArrayList())
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Removing the app's task ends every session with no keep-alive.
        sessions.keys.toList().forEach { closeSession(it, 0L, null) }
    }

    override fun onDestroy() {
        sessions.keys.toList().forEach { closeSession(it, 0L, null) }
        // Repeats what the last closeSession did, covering a service destroyed with no sessions.
        abandonAudioFocus()
        mediaSession.release()
        runningServices.remove(this)
        Logger2.d(TAG, "onDestroy: ${javaClass.name}")
        super.onDestroy()
    }
}

/**
 * Base of the session notification ids, and the id of the default foreground notification.
 */
private const val NOTIFICATION_ID_BASE = 0x5000
