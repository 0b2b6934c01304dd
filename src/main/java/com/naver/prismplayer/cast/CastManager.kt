package com.naver.prismplayer.cast

import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.MediaPlayer
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * # CastManager
 *
 * Caster 의 라이프 사이클을 관리
 *
 * [start], [stop]
 * [CastProvider] 의 스캔 시작
 * 두 함수를 여러 번 호출할 수 있으며 [stop] 함수는 [start] 호출 횟수와 동일한 횟수만큼 호출되어야
 * 실제 스캔이 중단됩니다.
 *
 * [registerProviders]
 * 특정 타입의 [CastProvider] 를 등록하면 해당 Provider 가 작동합니다.
 * 등록하지 않는 Provider 는 동작하지 않습니다.
 *
 * [getDevices]
 * Provider 로 부터 발견한 캐스팅 가능한 디바이스 목록을 반환합니다.
 * 디바이스가 발견되지 않으면 빈 목록을 리턴합니다.
 *
 * [selectDevice]
 * 사용자가 디바이스 선택 요청을 보내면 이 함수를 호출합니다. device 가 null 이면 현재 선택되어 있는
 * Provider 의 선택 해제를 수행하고, 아니면 해당 Device 를 가진 Provider 에 선택 요청을 전달합니다.
 *
 * [CastEvent]
 * 모든 Provider 가 전달한 이벤트를 수신합니다.
 *
 */
object CastManager {
    /**
     * Number of start() calls not yet matched by stop(). It never goes below zero, so extra stop()
     * calls are ignored.
     */
    private val requestCount = AtomicInteger(0)
    /**
     * True while the providers are started. It keeps startScan and stopScanning from starting or
     * stopping them twice.
     */
    private val running = AtomicBoolean(false)
    private val providers = CopyOnWriteArraySet<CastProvider>()
    private val eventListeners = CopyOnWriteArraySet<CastProvider.CastEventListener>()
    private var enabled = true

    @Synchronized
    @JvmStatic
    fun start() {
        Logger2.e(TAG, "start:")
        requestCount.incrementAndGet()
        // This is always true right after the increment. startScan still returns early when
        // disabled or already running.
        if (requestCount.get() > 0) {
            startScan()
        }
    }

    @Synchronized
    @JvmStatic
    fun stop() {
        Logger2.e(TAG, "stop:")
        // The count is guarded so that an unmatched stop() cannot push it negative and require an
        // extra start().
        if (requestCount.get() > 0) {
            requestCount.decrementAndGet()
        }
        // Scanning stops only when every start() has been matched. For example, start, start, stop
        // leaves the count at 1 and keeps scanning.
        if (requestCount.get() == 0) {
            stopScanning()
        }
    }

    @Synchronized
    @JvmStatic
    fun selectDevice(device: CastProvider.CastDevice?) {
        if (device == null) {
            selectedProvider?.selectDevice(null)
        } else {
            // A device is routed to the first provider whose device map contains its id. With no
            // matching provider the request is dropped.
            providersWithDevices
                ?.firstOrNull { it.devices[device.id] != null }
                ?.selectDevice(device)
        }
    }

    @JvmStatic
    fun registerProviders(vararg castProvider: CastProvider) {
        addProviders(*castProvider)
    }

    @JvmStatic
    fun registerFactories(vararg castProviderFactory: CastProvider.Factory) {
        castProviderFactory.forEach {
            addProvider(it.create())
        }
    }

    @JvmStatic
    fun getDevices(): List<CastProvider.CastDevice>? {
        return providersWithDevices?.flatMap { it.devices.values }
    }

    // 디바이스가 선택된 Provider
    @JvmStatic
    val selectedProvider: CastProvider?
        get() {
            return providers.firstOrNull { it.selectedDevice != null }
        }

    @JvmStatic
    val selectedDevice: CastProvider.CastDevice?
        get() {
            return selectedProvider?.selectedDevice
        }

    @JvmStatic
    fun isSelected(): Boolean {
        return selectedDevice != null
    }

    /**
     * Disabling stops scanning but keeps the request count. Re-enabling restarts scanning only if
     * start() calls are still outstanding.
     */
    var isEnabled: Boolean
        @Synchronized
        get() {
            return enabled
        }
        @Synchronized
        set(enabled) {
            if (enabled == this.enabled) {
                return
            }
            this.enabled = enabled
            if (enabled) {
                if (requestCount.get() > 0) {
                    startScan()
                }
            } else {
                stopScanning()
            }
        }

    @JvmStatic
    fun addEventListener(castEventListener: CastProvider.CastEventListener) {
        eventListeners.add(castEventListener)
    }

    @JvmStatic
    fun removeEventListener(castEventListener: CastProvider.CastEventListener) {
        eventListeners.remove(castEventListener)
    }

    private fun notifyListeners(event: CastEvent) {
        eventListeners.forEach {
            it.onCastEvent(event)
        }
    }

    private fun addProviders(vararg provider: CastProvider) {
        providers.addAll(provider)
    }

    private fun addProvider(provider: CastProvider) {
        providers.add(provider)
    }

    private fun removeProvider(provider: CastProvider) {
        providers.remove(provider)
    }

    private const val TAG = "CastOn"

    private fun startScan() {
        if (!enabled) {
            return
        }
        if (requestCount.get() == 0) {
            return
        }
        if (running.get()) {
            return
        }
        running.set(true)
        Logger2.e(TAG, "startScan:")

        // Each provider gets a listener that forwards to all registered listeners. Providers added
        // after this point are not started until the next scan.
        providers.forEach {
            with(it) {
                // Provider 이벤트를 등록된 리스너들에게 전달
                castEventListener = object : CastProvider.CastEventListener {
                    override fun onCastEvent(castEvent: CastEvent) {
                        notifyListeners(castEvent)
                    }
                }
                start()
            }
        }
    }

    private fun stopScanning() {
        if (!running.get()) {
            return
        }
        running.set(false)
        Logger2.e(TAG, "stopScan:")

        providers.forEach{
            with(it) {
                // The listener is cleared before stop(), so events a provider emits while stopping
                // are not forwarded.
                castEventListener = null
                stop()
            }
        }
    }

    @JvmStatic
    fun isPlayerCasting(player: MediaPlayer?): Boolean {
        return player?.castDevice?.isCasting?.value == true && selectedDevice?.isCasting?.value == true
    }

    @JvmStatic
    val providersWithDevices: List<CastProvider>?
        get() {
            // This never returns null. It returns an empty list when no provider has devices.
            return providers.filter {
                !it.devices.isEmpty()
            }
        }
}
