package com.naver.prismplayer.cast

import com.naver.prismplayer.util.ObservableValue

/**
 * Finds the cast devices of one kind while started, selects one to cast to and tells its
 * [castEventListener] what happens. [CastManager] runs the providers registered with it.
 */
interface CastProvider {

    /** The devices found, by [CastDevice.id]. */
    val devices: Map<String, CastDevice>

    /** The device selected to cast to, or null. */
    val selectedDevice: CastDevice?

    /** Receives the provider's events while it is started. */
    var castEventListener: CastEventListener?

    /** Selects [device] to cast to; null deselects the selected one. */
    fun selectDevice(device: CastDevice?)

    /** Starts looking for devices. */
    fun start()

    /** Stops looking for devices. */
    fun stop()

    /** A device that can be cast to. */
    interface CastDevice {
        val id: String

        /** Whether the device is casting now. */
        val isCasting: ObservableValue<Boolean>
    }

    fun interface CastEventListener {
        fun onCastEvent(castEvent: CastEvent)
    }

    /** Makes a provider, for [CastManager.registerFactories]. */
    fun interface Factory {
        fun create(): CastProvider
    }
}
