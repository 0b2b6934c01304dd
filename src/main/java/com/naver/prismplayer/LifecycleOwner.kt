package com.naver.prismplayer

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.naver.prismplayer.playback.Player
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Follows the app's activities and tells the [LifecycleState] of each one and of the app as a whole:
 * [LifecycleState.STARTED] while some activity is started, [LifecycleState.STOPPED] when the last one
 * stops, [LifecycleState.DESTROYED] when the last one is destroyed.
 */
class LifecycleOwner private constructor(application: Application) {

    /** A change of one owner's (an activity's) state. */
    class OwnerEvent(private val owner: WeakReference<Any>, private val state: LifecycleState) {
        fun owner(): WeakReference<Any> = owner

        fun state(): LifecycleState = state
    }

    companion object {
        @JvmStatic
        val instance: LifecycleOwner by lazy { LifecycleOwner(Player.DefaultConfig.get().application) }
    }

    private val states = WeakHashMap<Activity, LifecycleState>()
    private var startedCount = 0
    private val appState = BehaviorSubject.createDefault(LifecycleState.CREATED)
    private val events = PublishSubject.create<OwnerEvent>()

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                update(activity, LifecycleState.CREATED)
            }

            override fun onActivityStarted(activity: Activity) {
                startedCount++
                update(activity, LifecycleState.STARTED)
                if (startedCount == 1) changeAppState(LifecycleState.STARTED, false)
            }

            override fun onActivityStopped(activity: Activity) {
                startedCount = (startedCount - 1).coerceAtLeast(0)
                update(activity, LifecycleState.STOPPED)
                if (startedCount == 0) changeAppState(LifecycleState.STOPPED, activity.isChangingConfigurations)
            }

            override fun onActivityDestroyed(activity: Activity) {
                update(activity, LifecycleState.DESTROYED)
                states.remove(activity)
                if (states.isEmpty()) changeAppState(LifecycleState.DESTROYED, activity.isChangingConfigurations)
            }

            override fun onActivityResumed(activity: Activity) = Unit

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
    }

    private fun update(activity: Activity, state: LifecycleState) {
        states[activity] = state
        events.onNext(OwnerEvent(WeakReference(activity), state))
    }

    private fun changeAppState(state: LifecycleState, changingConfigurations: Boolean) {
        state.isChangingConfigurations = changingConfigurations
        appState.onNext(state)
    }

    /** The state of the last activity of [clazz]; [LifecycleState.DESTROYED] when there is none. */
    fun stateOf(clazz: Class<*>): LifecycleState =
        states.entries.lastOrNull { clazz.isInstance(it.key) }?.value ?: LifecycleState.DESTROYED

    fun currentState(): LifecycleState = appState.value ?: LifecycleState.CREATED

    fun ownerEvents(): Observable<OwnerEvent> = events

    /** The app's state changes, from the next one on. */
    fun stateChanges(): Observable<LifecycleState> = appState.skip(1)
}
