package com.naver.prismplayer.download

import io.reactivex.functions.Function

/**
 * RxJava [Function] that delegates to [function].
 */
internal class ApplyFunction<T : Any, R : Any>(private val function: (T) -> R) : Function<T, R> {

  /**
   * Lets a Kotlin lambda be passed to RxJava operators that take a Function.
   */
  override fun apply(t: T): R = function(t)

}
