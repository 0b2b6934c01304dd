package com.naver.prismplayer.exocompat

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.naver.prismplayer.async.Schedulers
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.hls2.MediaDataSourceFactories
import com.naver.prismplayer.core.track.TrackBundle
import com.naver.prismplayer.util.DisposableHandle
import com.naver.prismplayer.util.Subscription
import java.util.concurrent.TimeUnit
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * [TrackBundle]을 로딩하는 헬퍼 클래스.
 *
 * [ProgressiveTrackLoader]를 생성/준비하고,
 * 결과를 콜백으로 전달한다.
 *
 * ```kotlin
 * val loader = MediaSourceLoader(context)
 * loader.load(uri) { trackBundle, error ->
 *     if (error != null) { /* 에러 처리 */ }
 *     else { /* trackBundle 사용 */ }
 * }
 * ```
 *
 * @param context 애플리케이션 컨텍스트
 * @param timeoutMs MediaSource 로드 타임아웃 (ms, DEFAULT_TIMEOUT_MS)
 */
class MediaSourceLoader(
    context: Context = Player.DefaultConfig.get().application.applicationContext,
    private val timeoutMs: Long = DEFAULT_TIMEOUT_MS
) {

    /**
     * Created on first use, so constructing the loader does no data-source setup until a load
     * actually runs.
     */
    private val dataSourceFactory: DataSource.Factory by lazy {
        MediaDataSourceFactories.createDataSourceFactory(context, null, null)
    }

    /**
     * Holds at most one loader; each new load releases the previous one before preparing its own.
     */
    @Volatile
    private var holder: ProgressiveTrackLoader? = null

    // ─────────────────────────────────────────────
    // PUBLIC API
    // ─────────────────────────────────────────────

    /**
     * URI로부터 트랙 로딩을 시작하고 결과를 콜백으로 전달한다.
     *
     * @param uri 미디어 URI
     * @param callback 로딩 완료/실패 시 호출
     *                 성공 시: (TrackBundle, null)
     *                 실패 시: (null, Throwable)
     * @return 구독 핸들 (disposed → 진행 중인 로딩 취소)
     */
    fun load(
        uri: Uri,
        callback: (TrackBundle?, Throwable?) -> Unit
    ): Subscription {
        // Work runs on the io scheduler and results arrive on main; if no result comes within
        // timeoutMs the call fails with a timeout error.
        val handle = prepareMediaSourceHolder(uri)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(timeoutMs, TimeUnit.MILLISECONDS)
            .doOnDispose { scheduleRelease() }
            .subscribe(
                { trackBundle ->
                    scheduleRelease()
                    // Release is posted rather than done inline, so the holder is never torn down
                    // from inside its own callback.
                    callback(trackBundle, null)
                },
                { error ->
                    scheduleRelease()
                    callback(null, error)
                }
            )
        // Disposing this handle also triggers the dispose hook, which schedules release of the
        // holder.
        return DisposableHandle(handle)
    }

    // ─────────────────────────────────────────────
    // INTERNAL
    // ─────────────────────────────────────────────

    private fun prepareMediaSourceHolder(uri: Uri): Single<TrackBundle> = Single.create { emitter ->
        if (emitter.isDisposed) return@create

        // Drops any loader left by an earlier call, since only one holder is kept at a time.
        releaseHolder()
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(uri))
        // Allocator with trimOnReset true and 64 KiB individual buffers.
        val allocator = DefaultAllocator(true, 64 * 1024)
        val callback = object : ProgressiveTrackLoader.TrackCallback {
            override fun onTracksAvailable(trackBundle: TrackBundle) {
                // The emitter may already be disposed by a timeout or cancel; emitting then would
                // be dropped or rejected.
                if (emitter.isDisposed) return
                emitter.onSuccess(trackBundle)
            }

            override fun onError(error: Throwable) {
                if (emitter.isDisposed) return
                emitter.onError(error)
            }
        }
        val loader = ProgressiveTrackLoader(
            mediaSource,
            allocator,
            callback
        )
        loader.prepare()
        // Stored only after prepare returns, so a prepare that throws leaves holder null.
        synchronized(this@MediaSourceLoader) { holder = loader }
    }

    /**
     * [Schedulers]를 통해 [holder] 해제를 예약한다.
     */
    private fun scheduleRelease() {
        // Release runs later on the scheduler and only drops the holder current at scheduling
        // time, so a load started before it runs keeps its new holder.
        val target = holder
        Schedulers.delay(0L) {
            synchronized(this@MediaSourceLoader) {
                if (holder === target) releaseHolder()
            }
        }
    }

    @Synchronized
    private fun releaseHolder() {
        holder?.release()
        holder = null
    }

    companion object {
        /** MediaSource 로드 기본 타임아웃 (ms) */
        const val DEFAULT_TIMEOUT_MS = 15_000L
    }
}
