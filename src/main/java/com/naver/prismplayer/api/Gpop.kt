/*
 * Holds the process-wide GPOP options and the code that loads and applies them. load tries the
 * server first and saves the raw body in shared preferences. If the server yields nothing usable,
 * load falls back to the stored body. Every path parses through gpopOptionsOf, and onLoaded then
 * sets the shared options field and passes any A/B test block to AbTestManager. The remaining
 * members only read that field to adjust playback parameters, swap URL hosts, match exception
 * names and expose log and live settings, returning defaults while options is null.
 */
package com.naver.prismplayer.api

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import com.naver.prismplayer.abtest.AbTestManager
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlaybackParams
import com.naver.prismplayer.service.ServiceType
import com.naver.prismplayer.util.JsonFieldReader
import com.naver.prismplayer.util.TextUtils2.toUri
import com.naver.prismplayer.util.rebuild
import com.naver.prismplayer.util.singleIoToUi
import com.naver.prismplayer.util.toDateString
import io.reactivex.Single
import org.json.JSONObject

/**
 * Malformed JSON text is logged and becomes null instead of throwing, so callers only need a null
 * check.
 */
internal fun gpopOptionsOf(data: String): GpopOptions? {
    return runCatching { gpopOptionsOf(JSONObject(data)) }
        .onFailure { Logger2.error("GPOP", "Failed to parse GPOP!", it) }
        .getOrNull()
}

internal fun gpopOptionsOf(json: JSONObject): GpopOptions? {
    return runCatching {
        // The !! on url and ssl makes a missing required field throw, which the runCatching below
        // turns into null; the fallback fields may be null and buildDate defaults to -1.
        GpopOptions(
            JsonFieldReader.getString(json, "/connection/apis/url")!!,
            JsonFieldReader.getString(json, "/connection/apis/ssl")!!,
            JsonFieldReader.getString(json, "/connection/apis/fallback/url"),
            JsonFieldReader.getString(json, "/connection/apis/fallback/ssl"),
            JsonFieldReader.jsonObjectOrNull(json, "/optional/1")?.let {
                // An absent /optional/1 object makes the whole parse return null, so options
                // without version-1 settings are never produced.
                OptionsV1.parse(it)
            } ?: return@runCatching null,
            JsonFieldReader.getLong(json, "/buildDate") ?: -1L,
            CRIMINALS
        )
    }.onFailure {
        // Any exception inside the block, including the null assertions, is logged here and
        // converted to null.
        Logger2.error("GPOP", "Failed to parse GPOP!", it)
    }.getOrNull()
}

/**
 * Attached unchanged to every parsed GpopOptions; entries with no version match any installed
 * version of the package, while the audio_focus entry matches only version 1143 when
 * getInstalledCriminals checks them.
 */
private val CRIMINALS = listOf(
    // SCREEN RECORDER
    Criminal("com.nll.screenrecorder", "screen_recorder"),
    Criminal("uk.org.invisibility.recordable", "screen_recorder"),
    Criminal("com.hecorat.screenrecorder", "screen_recorder"),
    Criminal("com.rivulus.screenrecording", "screen_recorder"),
    Criminal("com.blogspot.byterevapps.lollipopscreenrecorder", "screen_recorder"),
    Criminal("com.rsupport.mvagent", "screen_recorder"),
    Criminal("com.spectrl.rec", "screen_recorder"),
    Criminal("com.drivergenius.screenrecorder", "screen_recorder"),
    Criminal("us.screen.record", "screen_recorder"),
    Criminal("com.iscreenrecorder", "screen_recorder"),
    Criminal("com.nll.screenrecorder", "screen_recorder"),
    Criminal("com.mobzapp.recme", "screen_recorder"),
    Criminal("com.vj.screenrecord.easy", "screen_recorder"),
    Criminal("com.fantasticdroid.videoscreenrecorder", "screen_recorder"),
    Criminal("com.youshixiu.rectools", "screen_recorder"),
    Criminal("us.lollipop.screen.grabber", "screen_recorder"),
    Criminal("us.capturevideo.screenrecorder", "screen_recorder"),
    Criminal("com.devmobile.ScreenRecorderVideoForMobile", "screen_recorder"),
    Criminal("com.ayce", "screen_recorder"),
    Criminal("com.ayce.minecast", "screen_recorder"),
    Criminal("com.selfieu.screenrecordervideoformobile", "screen_recorder"),
    Criminal("tv.shou.android", "screen_recorder"),
    Criminal("com.kerby.screencast", "screen_recorder"),
    Criminal("app.akexorcist.screenrecorder", "screen_recorder"),
    Criminal("com.vyda.stream", "screen_recorder"),
    Criminal("com.makeez.oneshot", "screen_recorder"),
    Criminal("com.ms.screencast", "screen_recorder"),
    Criminal("com.ahranta.android.scrd.m", "screen_recorder"),
    Criminal("com.mobilescreen.recorder", "screen_recorder"),
    Criminal("com.rsupport.mobizen.cn", "screen_recorder"),
    Criminal("com.rsupport.mobizen.sec", "screen_recorder"),
    Criminal("com.rsupport.mvagent", "screen_recorder"),

    // AUDIO FOCUS
    Criminal("com.bmwgroup.connected.bmw", "audio_focus", 1143),

    // MEDIA BUTTON
    Criminal("org.android.kunulee.podsmaster", "media_button")
)

internal fun Uri.addPop() = Gpop.addPop(this)
/**
 * Round-trips the string through Uri so the host swap in addPop also works on plain URL strings.
 */
internal fun String.addPop() = Gpop.addPop(toUri(this)).toString()

@SuppressLint("StaticFieldLeak")
object Gpop {
    private const val TAG = "Gpop"

    // Written by onLoaded and cleared by resetForTest; every getter below reads it and falls back
    // to a default when it is null.
    internal var options: GpopOptions? = null
    // loaded reports true when this flag is set, even if options is still null.
    internal var markLoaded = false

    /** The player's preferences, where the last GPOP read from the server is kept. */
    private val preference
        get() = Player.DefaultConfig.get().context.getSharedPreferences("com.naver.prismplayer.pref", Context.MODE_PRIVATE)

    /**
     * GPOP 로딩 여부
     */
    val loaded: Boolean
        get() = markLoaded || options != null

    /**
     * 저장된 Preference로부터 로딩할 때 사용
     */
    private fun loadFromPreference(): GpopOptions? =
        preference.getString("gpop", null).let {
            // Both null and empty mean nothing is stored; a stored string that fails to parse also
            // ends as null through gpopOptionsOf.
            if (it.isNullOrEmpty()) {
                Logger2.bi(TAG, msg = "No stored GPOP data.")
                null
            } else gpopOptionsOf(it)
        }

    /**
     * GPOP 로딩
     */
    fun load(): Single<Boolean> = load(false)

    /**
     * GPOP 로딩
     *
     * @param force 로딩된 GPOP 여부와 관계없이 다시 로딩할지 여부
     */
    internal fun load(force: Boolean): Single<Boolean> {
        // When already loaded, the call returns true without any request unless force is set.
        return if (force || !loaded) {
            Logger2.bi(TAG, msg = "GPOP loading...")
            // The server body is written to preferences before it is used, so a later failed fetch
            // can fall back to it; the preference copy is read only when the server result is
            // null.
            Single.create<GpopOptions> { emitter ->
                // 서버 로딩에 실패하면 저장된 값을 사용
                val loadedOptions = loadFromServer()?.let { (options, body) ->
                    preference.edit().putString("gpop", body).apply()
                    options
                } ?: loadFromPreference()
                if (loadedOptions != null) {
                    emitter.onSuccess(loadedOptions)
                } else {
                    // Neither source gave options, so onErrorReturn maps this to false and the
                    // current options stay unchanged.
                    emitter.onError(NoSuchElementException())
                }
            }
                .singleIoToUi()
                .doOnSuccess { onLoaded(it, if (it.fromServer) "Server" else "Preference") }
                .map { true }
                .onErrorReturn { false }
        } else {
            Single.just(true)
        }
    }

    /**
     * 통신을 통해 GPOP를 로딩
     */
    private fun loadFromServer(buildDate: Long? = null, realGpop: Boolean = true): Pair<GpopOptions, String>? {
        try {
            // realGpop selects the base URI, and buildDate is appended as a query parameter only
            // when given; load passes neither, so the defaults apply.
            val uri = GpopUri.uriOf(realGpop).rebuild {
                buildDate?.let { appendQueryParameter("buildDate", it.toString()) }
            }
            // A network failure is logged and returns null, which lets load fall back to the
            // stored copy.
            val response = kotlin.runCatching {
                uri.httpGet(logging = "GPOP").execute()
            }.onFailure {
                Logger2.e(TAG, "GPOP error", it)
            }.getOrNull() ?: return null

            // With a 200 response, an empty or unparsable body returns null; otherwise fromServer
            // is set so onLoaded labels the source "Server", and the body is returned for
            // persisting.
            if (response.responseCode == 200) {
                val body = response.body
                if (body.isEmpty()) {
                    Logger2.p(TAG, msg = "Empty body!: buildDate=${buildDate?.toDateString()}")
                    return null
                }
                return gpopOptionsOf(body)?.let {
                    it.fromServer = true
                    it to body
                }
            }
            // A 204 response returns null quietly; any other code is logged as an HTTP error and
            // also ends in null.
            if (response.responseCode == 204) {
                Logger2.p(TAG, msg = "No Content: buildDate=${buildDate?.toDateString()}")
                return null
            }
            Logger2.w(TAG, "HTTP error: code=${response.responseCode}")
        } catch (e: Throwable) {
            // Any other throwable is logged as a warning, and the method ends in null like the
            // other failures.
            Logger2.w(TAG, "Unknown error: $e")
        }
        return null
    }

    /**
     * 로딩된 GPOP를 적용
     */
    private fun onLoaded(options: GpopOptions, from: String?) {
        Logger2.bi(TAG, msg = "GPOP loaded: `$from`")
        // The whole options object is replaced, and A/B tests are loaded only when both v1 and
        // abTest are present.
        this.options = options
        options.v1?.abTest?.also {
            AbTestManager.loadDefault(it)
        }
        Logger2.bi(TAG, msg = options.toString())
    }

    /**
     * 테스트를 위해 쓰임
     */
    internal fun resetForTest(data: String? = preference.getString("gpop", null)) {
        // By default this clears options and reapplies the stored preference string; with null
        // data, options stays null.
        options = null
        if (data != null && !apply(data, "Preference")) {
            Logger2.w(TAG, "Failed to apply gpop (preference)")
        }
    }

    /**
     * 재생용 Parameter 계산
     */
    fun updatePlaybackParams(
        playbackParams: PlaybackParams,
        wifi: Boolean,
        serviceId: Int,
        serviceName: String = ""
    ) {
        // Without v1 settings nothing is written, and playbackParams keep their existing values.
        options?.v1?.also {
            val params = when {
                wifi -> it.playback.wifi
                else -> it.playback.cellular
            }

            with(playbackParams) {
                initialBitrate = params.initialBitrate
                initialResolution = params.initialResolution
                maxResolution = params.maxResolution
                defaultResolution = params.defaultResolution
                // The timeouts come from millisecond Long values narrowed with toInt.
                connectionTimeout = it.playback.connectionTimeoutMs.toInt()
                readTimeout = it.playback.readTimeoutMs.toInt()
            }

            // Only the first override matching the service id, with either no service name or a
            // case-insensitively equal one, is applied. Its non-null fields overwrite the network
            // profile's values. For example, an override carrying only maxResolution = 720 changes
            // maxResolution alone.
            it.playbackOverride.firstOrNull { opt ->
                ServiceType.matches(opt.serviceId, serviceId)
                    && (opt.serviceName.isNullOrEmpty() || opt.serviceName.equals(serviceName, true))
            }?.also { params ->
                with(playbackParams) {
                    params.initialBitrate?.also { b1 ->
                        initialBitrate = b1
                    }
                    params.initialResolution?.also { r1 ->
                        initialResolution = r1
                    }
                    params.maxResolution?.also { r2 ->
                        maxResolution = r2
                    }
                    params.defaultResolution?.also { r3 ->
                        defaultResolution = r3
                    }
                }
            }
        }
    }

    /**
     * URL 호스트를 GPOP 된 값으로 교체
     */
    fun addPop(uri: Uri): Uri {
        // GPOP URL의 호스트를 (pop, host)로 나눔
        val popOf: (String?) -> Pair<String, String>? = { popUrl ->
            popUrl?.let { Uri.parse(it).host }?.let { popHost ->
                val index = popHost.indexOf('.')
                // The host is split at its first dot, so "pop.host.test" gives ("pop",
                // "host.test"); a host with no dot, or one starting with a dot, gives null.
                if (index > 0) popHost.substring(0, index) to popHost.substring(index + 1) else null
            }
        }
        // For http the lookup uses url, or fallbackUrl when url is null; for https it uses ssl, or
        // fallbackSsl; any other scheme gets no lookup.
        val popLookup = when {
            "http".equals(uri.scheme, ignoreCase = true) -> popOf(options?.run {
                url ?: fallbackUrl
            })
            "https".equals(uri.scheme, ignoreCase = true) -> popOf(options?.run {
                ssl ?: fallbackSsl
            })
            else -> null
        }

        return if (popLookup == null || uri.host != popLookup.second) {
            uri
        } else {
            val (prefix, host) = popLookup
            // replace changes every occurrence of the host text in the full URL string, including
            // any in the path or query.
            Uri.parse(uri.toString()
                .replace(host, "$prefix.$host")
            )
        }
    }

    /**
     * GPOP 데이터를 적용
     */
    internal fun apply(data: String, reason: String): Boolean {
        // Only the first 50 characters are logged. Empty data returns false without parsing, and
        // parsed data is applied with reason as the source label but is not saved to preferences.
        Logger2.bi(TAG, msg = "GPOP=${data.take(50)}")
        return data.isNotEmpty() && data
            .let(::gpopOptionsOf)
            ?.let {
                onLoaded(it, reason)
                true
            } ?: false
    }

    /**
     * GPOP에 적용된 criminal 목록을 가져옴
     */
    val criminals: List<Criminal>
        get() = options?.criminals ?: emptyList()

    /**
     * GPOP에 적용된 error-deny-list에 예외가 포함된 경우 참을 리턴
     */
    fun isDenyListed(e: Throwable) = isDenyListed(e::class.java.name)

    /**
     * GPOP에 적용된 error-deny-list에 해당하는 예외 클래스 이름인 경우 참을 리턴
     */
    fun isDenyListed(errorClassName: String): Boolean {
        // Strict entries need the exact class name, while others match by substring. For example,
        // a non-strict "Timeout" matches "java.net.SocketTimeoutException". With no options or no
        // deny list the result is false.
        return options?.errorDenyList?.any { (name, strict) ->
            when {
                strict -> errorClassName == name
                else -> errorClassName.contains(name)
            }
        } ?: false
    }

    /**
     * Nelo QoE 로그 사용 여부를 리턴
     */
    val neloQoe: Boolean
        get() = options?.v1?.log?.neloQoe ?: false

    /**
     * 디바이스 정보 로그 사용 여부를 리턴
     */
    val enableDeviceInfoLogs: Boolean
        get() = options?.v1?.log?.deviceInfoLog ?: false

    /**
     * Live API 조회 주기 리턴.
     */
    val liveCallIntervalAtStarting: Int
        get() = options?.v1?.live?.callIntervalAtStarting ?: 2

    /**
     * 버퍼링 카운트를 리턴
     */
    fun bufferingThreshold(serviceId: Int, defaultThreshold: Int = 5): Int =
        options?.v1?.log?.bufferingThreshold?.let {
            // An entry for this service wins; otherwise the entry with a null serviceId acts as
            // the default. With entries [{null, 3}, {10, 8}], service 10 gets 8 and service 7 gets
            // 3; no match gives defaultThreshold.
            it.firstOrNull { v1 -> v1.serviceId == serviceId } ?: it.firstOrNull { v1 -> v1.serviceId == null }
        }?.bufferingCount ?: defaultThreshold

    /**
     * 정상적으로 가져온 observable users 목록
     */
    val observableUsers: List<String>
        get() = options?.observableUsers ?: emptyList()

    /**
     * GPOP에 적용된 DVA 메타 정책을 리턴
     */
    val dvaMetaPolicy: OptionsV1.DvaMetaPolicy?
        get() = options?.v1?.dvaMetaPolicy
}
