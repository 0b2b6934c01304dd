package com.naver.prismplayer

import com.naver.prismplayer.util.DisposableRunnable

/**
 * 앱의 Lifecycle 상태 정보를 제공합니다.
 */
enum class LifecycleState {

    CREATED,

    STARTED,

    STOPPED,

    DESTROYED;

    /**
     * This flag is stored on the enum constant itself, so every holder of the same state sees the
     * same value.
     */
    internal var isChangingConfigurations: Boolean = false
        get
        set

    /**
     * Activity 혹은 Fragment가 Background에서 작동중인지 확인합니다.
     *
     * [STOPPED]가 구성 변경에 의해 유발된 경우는 Background로 간주하지 않습니다.
     *
     * @return Activity가 Background에서 작동중이면 true, 아니면 false
     */
    val isInBackground: Boolean
        get() = when (this) {
            // A STOPPED state caused by a configuration change is not treated as background.
            STOPPED -> !isChangingConfigurations
            else -> false
        }

    /**
     * Activity 혹은 Fragment가 Foreground에서 작동중인지 확인합니다.
     *
     * @return Activity가 Foreground에서 작동중이면 true, 아니면 false
     */
    val isInForeground: Boolean
        get() = when (this) {
            // STOPPED and DESTROYED are never foreground, even during a configuration change.
            CREATED, STARTED -> true
            else -> false
        }

    /**
     * Activity 혹은 Fragment가 파괴되었는지 확인합니다.
     *
     * [DESTROYED]가 구성 변경에 의해 유발된 경우는 파괴된 것으로 간주하지 않습니다.
     *
     * @return Activity가 파괴되면 true, 아니면 false
     */
    val isDestroyed: Boolean
        get() = when (this) {
            // A DESTROYED state caused by a configuration change is not treated as destroyed.
            DESTROYED -> !isChangingConfigurations
            else -> false
        }

    companion object {
        @JvmStatic
        fun from(clazz: Class<*>): LifecycleState {
            return LifecycleOwner.instance.stateOf(clazz)
        }

        /**
         * 현재 Lifecycle 상태
         */
        val current: LifecycleState
            get() = LifecycleOwner.instance.currentState()

        /**
         * [clazz]에 해당하는 Activity 혹은 Fragment의 Lifecycle 상태변화를 관찰하는 리스너를 등록합니다.
         *
         * @param clazz 관찰할 Activity 혹은 Fragment의 클래스
         * @param observer Lifecycle 상태 변화를 관찰하는 리스너
         *
         * @return 등록된 구독에 연결된 [Runnable] 객체가 반환됩니다.
         */
        @JvmStatic
        fun subscribe(clazz: Class<*>, observer: (LifecycleState) -> Unit): Runnable {
            // Only events whose owner, resolved through get(), is an instance of clazz reach the
            // observer.
            val disposable = LifecycleOwner.instance.ownerEvents()
                    .filter { clazz.isInstance(it.owner().get()) }
                    .subscribe { observer(it.state()) }
            // Running the returned Runnable disposes the subscription; until then the observer
            // keeps receiving states.
            return DisposableRunnable(disposable)
        }

        @JvmStatic
        fun subscribe(observer: (LifecycleState) -> Unit): Runnable {
            // Receives every state change, whatever the owner.
            val disposable = LifecycleOwner.instance.stateChanges()
                    .subscribe { observer(it) }
            return DisposableRunnable(disposable)
        }
    }
}
