/*
 * Tracks whether a live status source is started and paused, and passes status and error updates
 * to subscribed observers. start runs onStart once and then applies the current paused flag
 * through pause() or resume(). resume() sends the cached status again before onResume. New
 * subscribers get the cached status at once. stop runs onPause if needed, then onStop, and clears
 * the cache.
 */
package com.naver.prismplayer.live

import com.naver.prismplayer.Media
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.Subscription
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseLiveProvider : LiveProvider {

    private val TAG = javaClass.simpleName

    private val started = AtomicBoolean(false) // 시작 / 멈춤 여부 확인 락
    protected var currentStatus: LiveStatus? = null // 가장 최근에 제공한 상태
    protected var currentExtra: Any? = null // 가장 최근에 제공한 추가 정보

    // 소유한 상태를 제공할 리스너
    private val observers = CopyOnWriteArraySet<CancelableObserver>()

    private var _paused: Boolean = false

    /**
     * 처리 대기 여부
     */
    override var paused: Boolean
        get() = _paused
        set(value) {
            // Setting the same value does nothing. The hooks run only while started; otherwise
            // start() applies the flag later.
            if (_paused == value) return
            _paused = value
            if (started.get()) {
                if (value) {
                    pause()
                } else {
                    resume()
                }
            }
        }

    /**
     * 라이브 정보 제출
     */
    protected fun publish() {
        currentStatus?.apply {
            publish(this, currentExtra, false)
        }
    }

    /**
     * 라이브 정보 제출
     *
     * @param status 라이브 상태
     */
    @JvmOverloads
    protected fun publish(status: LiveStatus, extra: Any? = null, filtering: Boolean = true) {
        // With filtering, a repeat of the same status and extra is dropped. The no-argument
        // publish() passes false, so resume sends the cached status even when it is unchanged.
        if (!filtering || currentStatus != status || currentExtra != extra) {
            currentStatus = status
            currentExtra = extra
            Logger2.d(TAG, "live-status=$status, extra=$extra")
            // Canceled observers are removed before each delivery. CopyOnWriteArraySet lets this
            // iteration run while observers are added or removed.
            observers.filter { it.canceled.get() }
                .let {
                    observers.removeAll(it)
                }
            observers.forEach {
                it.onLiveStatusUpdated(status, extra)
            }
        }
    }

    /**
     * 에러를 발생 시킨다.
     */
    protected fun publishError(e: Throwable) {
        observers.filter { it.canceled.get() }
            .let {
                observers.removeAll(it)
            }
        observers.forEach {
            it.onError(e)
        }
    }

    protected open fun onPause() {

    }

    protected open fun onResume() {

    }

    protected abstract fun onStart(media: Media)

    protected open fun onStop(playbackFinished: Boolean) {

    }

    fun pause() {
        Logger2.e(TAG, "pause")
        onPause()
    }

    fun resume() {
        Logger2.e(TAG, "resume")
        publish()
        onResume()
    }

    override fun start(media: Media) {
        // getAndSet lets only the first start after a stop run onStart; later calls are ignored.
        if (!started.getAndSet(true)) {
            Logger2.e(TAG, "start")
            onStart(media)
            if (paused) {
                pause()
            } else {
                resume()
            }
        }
    }

    override fun stop(playbackFinished: Boolean) {
        if (started.getAndSet(false)) {
            // A running provider gets onPause before onStop. A paused one already had it.
            if (!paused) {
                pause()
            }
            Logger2.e(TAG, "stop")
            onStop(playbackFinished)
            // Clearing the cache means a later subscriber, or the resume after the next start,
            // sends nothing until the subclass publishes again.
            currentStatus = null
            currentExtra = null
        }
    }

    override fun subscribe(observer: LiveProvider.Observer): Subscription {
        val cObserver = CancelableObserver(observer)
        observers.add(cObserver)
        // A new subscriber gets the cached status at once, without filtering.
        currentStatus?.apply {
            cObserver.onLiveStatusUpdated(this, currentExtra)
        }
        return cObserver
    }
}
