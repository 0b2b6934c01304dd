package com.naver.prismplayer.download

/**
 * [Runnable] that invokes [block].
 */
internal class InvokeRunnable(
  private val block: () -> Any?
) : Runnable {

  /**
   * The value returned by block is discarded, so any block can be posted where a Runnable is
   * expected.
   */
  override fun run() {
    block()
  }

}
