package com.naver.prismplayer.util

/**
 * 값을 받을 수 있는 Callback
 */
interface ValueCallback<T> {
  /**
   * 값이 들어왔을시
   */
  fun accept(t: T)
}
