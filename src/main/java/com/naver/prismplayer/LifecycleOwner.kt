/*
 * Tracks every activity and fragment of one Application through lifecycle callbacks and derives
 * one application state from the activities alone. Both activity and fragment callbacks go through
 * onOwnerState, which updates ownerStates and emits an Event. Activity callbacks also update
 * activityStates, which onActivityState folds into appStates. Both maps hold their keys weakly, so
 * an owner that is collected leaves without a callback. One instance is kept per configured
 * application.
 */
package com.naver.prismplayer

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.naver.prismplayer.playback.Player
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Follows the lifecycle of the application's activities and their fragments: the state of each
 * (its [ownerEvents]) and of the application as a whole ([currentState], [stateChanges]): STARTED
 * while an activity is started, STOPPED when every activity left is stopped (the app in the
 * background), DESTROYED when every activity is gone, CREATED before any is seen. Calls come on
 * the main thread.
 */
class LifecycleOwner private constructor(private val application: Application) {

    /** A lifecycle [state] an [owner] (an activity or a fragment) reached. */
    class Event(private val owner: WeakReference<Any>, private val state: LifecycleState) {
        fun owner(): WeakReference<Any> = owner

        fun state(): LifecycleState = state
    }

    /**
     * Holds only activities, because they alone decide the application state. An activity's entry
     * is removed on destroy, after its DESTROYED state has been counted.
     */
    private val activityStates = WeakHashMap<Activity, LifecycleState>()
    /**
     * Holds activities and fragments. A DESTROYED owner is removed instead of stored, so stateOf
     * never finds DESTROYED here.
     */
    private val ownerStates = WeakHashMap<Any, LifecycleState>()
    /**
     * A PublishSubject, so subscribers get only the events that come after they subscribe, with no
     * replay.
     */
    private val events = PublishSubject.create<Event>()
    /**
     * Seeded with CREATED, so currentState has a value before any activity is seen.
     */
    private val appStates = BehaviorSubject.createDefault(LifecycleState.CREATED)

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) =
            onOwnerState(f, LifecycleState.CREATED)

        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) = onOwnerState(f, LifecycleState.STARTED)

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            // STOPPED is one enum constant shared by every owner, so its isChangingConfigurations
            // flag holds the value from the latest stop. It is set before the event goes out so
            // that observers read the value that matches it.
            LifecycleState.STOPPED.isChangingConfigurations = f.activity?.isChangingConfigurations == true
            onOwnerState(f, LifecycleState.STOPPED)
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            // As for STOPPED, the flag is set before the event. A fragment with no activity counts
            // as not changing configurations.
            LifecycleState.DESTROYED.isChangingConfigurations = f.activity?.isChangingConfigurations == true
            onOwnerState(f, LifecycleState.DESTROYED)
        }
    }

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Fragment callbacks are registered with recursive set to true, so nested child
            // fragments report too. An activity that is not a FragmentActivity reports only
            // itself.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
                onActivityState(activity, LifecycleState.CREATED)
            }

            override fun onActivityStarted(activity: Activity) = onActivityState(activity, LifecycleState.STARTED)

            // Resume and pause are not tracked, so a paused activity that is still started stays
            // STARTED.
            override fun onActivityResumed(activity: Activity) = Unit

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivityStopped(activity: Activity) {
                LifecycleState.STOPPED.isChangingConfigurations = activity.isChangingConfigurations
                onActivityState(activity, LifecycleState.STOPPED)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) {
                LifecycleState.DESTROYED.isChangingConfigurations = activity.isChangingConfigurations
                onActivityState(activity, LifecycleState.DESTROYED)
                // The entry is removed only after DESTROYED has been folded into the app state, so
                // activityCount drops afterwards. The removal itself does not recompute the app
                // state.
                activityStates.remove(activity)
            }
        })
    }

    /** The state of the [clazz] (activity or fragment) alive, STARTED if one of them is; DESTROYED when none is. */
    fun stateOf(clazz: Class<*>): LifecycleState {
        // Example: two fragments of one class, one STARTED and one STOPPED, give STARTED. With
        // only STOPPED and CREATED, the first found in the WeakHashMap's unspecified order is
        // returned.
        val states = ownerStates.entries.filter { clazz.isInstance(it.key) }.map { it.value }
        return if (LifecycleState.STARTED in states) LifecycleState.STARTED else states.firstOrNull() ?: LifecycleState.DESTROYED
    }

    /** The application's state. */
    fun currentState(): LifecycleState = appStates.value ?: LifecycleState.CREATED

    /** How many of the application's activities are alive (created and not destroyed). */
    fun activityCount(): Int = activityStates.size

    /** Every state an activity or fragment reaches. */
    fun ownerEvents(): Observable<Event> = events

    /** The application's state as it changes. */
    fun stateChanges(): Observable<LifecycleState> = appStates.skip(1).distinctUntilChanged()

    private fun onActivityState(activity: Activity, state: LifecycleState) {
        activityStates[activity] = state
        onOwnerState(activity, state)
        // This is read after the update so the activity's new state counts. A destroying
        // activity's DESTROYED entry matches none of the cases below.
        val states = activityStates.values
        // STARTED outranks STOPPED, which outranks CREATED. For example, one STOPPED and one
        // STARTED activity give STARTED, all stopped gives STOPPED (the background), and only
        // destroyed entries or none give DESTROYED.
        val appState = when {
            LifecycleState.STARTED in states -> LifecycleState.STARTED
            LifecycleState.STOPPED in states -> LifecycleState.STOPPED
            LifecycleState.CREATED in states -> LifecycleState.CREATED
            else -> LifecycleState.DESTROYED
        }
        // Emits only on a change. stateChanges also drops the seeded value and repeats.
        if (appStates.value != appState) appStates.onNext(appState)
    }

    private fun onOwnerState(owner: Any, state: LifecycleState) {
        if (state == LifecycleState.DESTROYED) ownerStates.remove(owner) else ownerStates[owner] = state
        events.onNext(Event(WeakReference(owner), state))
    }

    companion object {
        /**
         * The cached owner. It is read and replaced only inside the synchronized getter.
         */
        private var owner: LifecycleOwner? = null

        /** The owner following the application the player runs in. */
        @JvmStatic
        val instance: LifecycleOwner
            get() = synchronized(this) {
                val application = Player.DefaultConfig.get().application
                // The cached owner is reused only while the configured application is the same
                // object; otherwise a new owner registers its own callbacks. A new owner knows of
                // activities that already exist only from their next callback.
                owner?.takeIf { it.application === application } ?: LifecycleOwner(application).also { owner = it }
            }

        /** The application's state ([currentState]). */
        @JvmStatic
        fun state(): LifecycleState = instance.currentState()
    }
}
