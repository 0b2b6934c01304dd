package com.naver.prismplayer.util

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 값의 변화를 관찰할 수 있도록 하는 클래스
 */
open class ObservableValue<T>(
  defaultValue: T,
  private val takeCurrentValue: Boolean = true
) {

  companion object {
    /**
     * 값을 생성
     *
     * @param defaultValue 기본 값
     * @param takeCurrentValue 가입 시 현재 값을 바로 전달할 것인지 여부
     */
    fun <T> create(
      defaultValue: T,
      takeCurrentValue: Boolean = true
    ): ObservableValue<T> =
      ObservableValue(defaultValue, takeCurrentValue)

  }

  /**
   * A copy-on-write set lets callbacks subscribe or unsubscribe while a notification is running;
   * each notification loops over a snapshot.
   */
  private val subscriptions = CopyOnWriteArraySet<(T) -> Unit>()

  /**
   * 알림을 한번이라도 던진적이 있으면 `true`, 없다면 `false`
   */
  var emitStarted: Boolean = false

  /**
   * 가입되어 있는 옵저버를 모두 제거
   */
  fun clearSubscriptions() = subscriptions.clear()


  open fun subscribe(
    takeCurrentValue: Boolean = this.takeCurrentValue,
    onChange: (T) -> Unit
  ): Subscription {
    // The same lambda instance is never added twice. A repeat gets getEmptyCancelable(),
    // so cancelling it cannot remove the earlier registration.
    val subscription =
      if (subscriptions.add(onChange))
        WeakSubscription(this, onChange)
      else getEmptyCancelable()

    // This runs even for a repeated callback, so that callback still receives the current value
    // once more.
    if (takeCurrentValue) {
      emitStarted = true
      onChange(value)
    }
    return subscription
  }

  open fun unsubscribe(onChange: (T) -> Unit) {
    subscriptions.remove(onChange)
  }

  /**
   * afterChange runs on every assignment, including one that sets an equal value.
   */
  private val valueDelegate = object : ObservableProperty<T>(defaultValue) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
      // emitStarted stays false for writes made while nobody is subscribed.
      if (subscriptions.isNotEmpty()) {
        emitStarted = true
        subscriptions.forEach { callback ->
          callback(newValue)
        }
      }
    }
  }

  open fun readValue(): T = value

  open fun writeValue(value: T) {
    this.value = value
  }

  /**
   * 현재 값을 가져오거나 세팅
   */
  open var value: T
    get() = valueDelegate.getValue(this, ObservableValue<*>::value)
    set(value) = valueDelegate.setValue(this, ObservableValue<*>::value, value)

  private class WeakSubscription<T>(
    observable: ObservableValue<T>,
    val onChange: (T) -> Unit
  ) : Subscription {
    // The handle holds the observable only weakly. Once the observable is collected, cancel does
    // nothing.
    val ref = WeakReference(observable)
    val canceled = AtomicBoolean(false)

    override fun cancel() {
      // getAndSet makes cancel run once: only the first call, from any thread, unsubscribes.
      if (!canceled.getAndSet(true)) {
        ref.get()?.unsubscribe(onChange)
      }
    }
  }
}
