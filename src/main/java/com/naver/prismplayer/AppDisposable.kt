package com.naver.prismplayer

import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 앱이 종료된 후 dispose 할 이벤트 목록
 * 1. [isApplicationTerminated] 가 true 인 상태에서 [disposeAllLogged] 가 호출되면 [disposeOnTerminate] 에 남아있는 모든 이벤트는 dispose 처리
 * 2. activity 가 destroy 되지 않고 백그라운드로 가는 경우를 위해 act event process count 가 0 인지 함께 체크
 */
private val disposeOnTerminate = CompositeDisposable()

/**
 * Already-disposed handles are dropped so they never enter the terminate set.
 */
fun disposeWhenTerminated(disposable: Disposable) {
    if (disposable.isDisposed) {
        return
    }
    val currentPlayer = Player.current()
    // While the current player is retained, the disposable is neither disposed nor tracked here.
    if (currentPlayer != null && currentPlayer.isRetained()) return

    // 이미 종료된 상태면 바로 dispose, 아니면 종료 시점까지 보관
    if (isApplicationTerminated()) {
        disposable.dispose()
    } else disposeOnTerminate.add(disposable)
}


/**
 * Counts as terminated only when the lifecycle is DESTROYED and no act event is still being
 * processed, so an app merely in the background keeps its disposables.
 */
private fun isApplicationTerminated(): Boolean {
    // 라이프사이클이 DESTROYED 이고 처리 중인 act event 가 없으면 종료로 판단
    val uState = LifecycleOwner.state() === LifecycleState.DESTROYED
    return uState && ProcessCounter.count() == 0
}

fun <T> Single<T>.subscribeUntilTerminate(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
    // d is null until subscribe returns, so a Single that completes synchronously skips removal
    // and is then handed to disposeWhenTerminated already disposed.
    var d: Disposable? = null
    // 완료되면 종료 시 dispose 목록에서 제거
    d = subscribe({ t: T ->
        onSuccess(t)
        d?.let { disposeOnTerminate.delete(it) }
    }, { throwable: Throwable ->
        onError(throwable)
        d?.let { disposeOnTerminate.delete(it) }
    })
    // Registered after subscribe because the handle only exists once subscribe returns.
    disposeWhenTerminated(d)
}


private fun disposeAllLogged(reason: String) {
    // Does nothing unless terminated; clear() disposes every remaining entry and leaves the set
    // reusable.
    if (!isApplicationTerminated()) return
    val disposables = disposeOnTerminate
    val size = disposables.size()
    if (size == 0) {
        Logger2.e("@lifecycle", "`$reason` nothing to be disposed!")
        return
    }
    Logger2.p("@lifecycle", "`$reason` dispose!! size=$size")
    disposables.clear()
}
