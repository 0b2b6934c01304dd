/*
 * Puts one Player interface in front of a local player and an optional remote player, forwarding
 * most calls to whichever one is active in `player`. selectPlayer switches the active player
 * through attachPlayer or detachPlayer. Any assignment of a different instance to `player` runs
 * swapPlayer through PlayerDelegate. swapPlayer reads the old player's position, state, duration
 * and tracks, moves the listeners across, releases the old player and, when playback was ready,
 * prepares the new one from the same source. Events from the active player pass through
 * bindListeners, which turns state changes into this player's own state and falls back to the
 * local player on a disconnect error.
 */
package com.naver.prismplayer.playback

import android.content.Context
import android.view.Surface
import com.naver.prismplayer.AdStream
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.playback.PlayerEvent.ErrorEvent
import com.naver.prismplayer.playback.PlayerEvent.PlayerChanged
import com.naver.prismplayer.playback.PlayerEvent.StateChanged
import com.naver.prismplayer.core.effect.AudioEffectParams
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.player.PrismPlayer
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Player Bridge
 *
 * 여러 Player 기능을 지원하기 위한 브릿지
 *
 */
class BridgePlayer(private val localPlayer: Player) : Player by localPlayer {
  /**
   * Wraps every player built by the given factory in a BridgePlayer, so switching is available
   * whatever player type the factory makes.
   */
  class BridgePlayerFactory(
    private val playerFactory: Player.PlayerFactory
  ) : Player.PlayerFactory {
    /**
     * The source argument is ignored; the player is always built for the application context from
     * DefaultConfig.
     */
    override fun createForSource(mediaStreamSource: PlaybackSource?): Player {
      return create(Player.DefaultConfig.get().application)
    }

    override fun create(context: Context, extra: Any?): Player {
      return BridgePlayer(playerFactory.create(context, extra))
    }
  }

  private val stateDelegate = StateDelegate(PrismPlayer.State.IDLE)
  private val playerDelegate = PlayerDelegate(localPlayer)

  private var remotePlayer: Player? = null
  /**
   * The currently active player, which every forwarding member reads. Assigning a different
   * instance triggers swapPlayer, while assigning the same one does nothing.
   */
  private var player by playerDelegate

  /**
   * These fallbacks for position and duration are filled by swapPlayer and zeroed once the bound
   * player reports a state change while prepared.
   */
  private var lastPlayedPosition = 0L
  private var lastPlayedDuration = 0L
  /**
   * Set from the "LIVE_EDGE" message and cleared to null by prepare, stop and release. A
   * non-Boolean value also stores null.
   */
  private var playingInLiveEdge: Boolean? = null

  override val playingAd: Boolean = false
  override var state by stateDelegate
  override var eventListener: ((playerEvent: PlayerEvent) -> Unit)? = null
  override var analyticsEventListener: ((analyticsEvent: AnalyticsEvent) -> Unit)? = null
  override var mediaStreamSource: PlaybackSource? = null
  override var playbackParams: PlaybackParams? =
      create()

  /**
   * The value is kept here so swapPlayer can give it to a newly attached player.
   */
  override var surface: Surface? = null
    set(value) {
      field = value
      player.surface = value
    }

  override var throwable: Throwable? = null
    get() = player.throwable
    set(value) {
      field = value
    }

  override var currentStream: MediaStream? = null
    get() = player.currentStream
    set(value) {
      field = value
    }

  /**
   * The stored fallback covers the gap after a swap: if the new player has contentPosition 0 and
   * swapPlayer stored 42000, the result is 42000 until the new player reports progress.
   */
  override val currentPosition: Long
    get() = if (player.contentPosition > 0) {
      player.currentPosition
    } else {
      lastPlayedPosition
    }

  override val duration: Long
    get() = if (player.duration > 0) {
      player.duration
    } else {
      lastPlayedDuration
    }

  /**
   * Content position and duration mirror the overall values, so ad and content time are not told
   * apart here.
   */
  override val contentPosition: Long
    get() = currentPosition

  override val contentDuration: Long
    get() = duration

  /**
   * The stored value is handed to a new player in swapPlayer, but only when the old player was in
   * a ready state.
   */
  override var playWhenReady: Boolean = false
    set(value) {
      field = value
      player.playWhenReady = value
    }

  override val bufferedPosition: Long
    get() = player.bufferedPosition

  override var prepared: Boolean = false
    get() = player.prepared
    set(value) {
      field = value
    }

  override var volume: Float = 1f
    set(value) {
      field = value
      player.volume = value
    }

  override var playbackSpeed = 100
    set(value) {
      field = value
      player.playbackSpeed = value
    }

  override var audioEffectParams: Set<AudioEffectParams>?
    get() = player.audioEffectParams
    set(value) {
      player.audioEffectParams = value
    }


  override val videoHeight: Int
    get() = player.videoHeight

  override val videoWidth: Int
    get() = player.videoWidth

  override val currentTrackMap: Map<Int, String>
    get() = player.currentTrackMap

  /**
   * remotePlayer is still null here, so this keeps localPlayer, which is already the delegate's
   * value, and no swap runs. Only the listeners get bound.
   */
  init {
    player = remotePlayer ?: localPlayer
    bindListeners(player)
  }

  override fun hasTrack(trackType: Int): Boolean {
    return player.hasTrack(trackType)
  }

  override fun selectTrack(trackType: Int, id: String?) {
    PlayerUtils.notifyTrackSelection(this, trackType, id)
    player.selectTrack(trackType, id)
  }

  override fun setTrackDisabled(trackType: Int, disabled: Boolean) {
    player.setTrackDisabled(trackType, disabled)
  }

  override fun seekTo(positionMs: Long) {
    Logger2.e(TAG, "seekTo : positionMs = $positionMs")
    player.seekTo(positionMs)
  }

  /**
   * Returns 1 while a player other than localPlayer is active and 0 otherwise, the same encoding
   * PlayerChanged uses.
   */
  override fun getExtra(key: String): Any? {
    return when (key) {
      EXTRA_PLAYBACK_TYPE -> {
        return if (player != localPlayer) {
          // 원격 재생
          1
        } else {
          // 로컬 재생
          0
        }
      }
      else -> super.getExtra(key)
    }
  }

  /**
   * LIVE_EDGE is recorded for swapPlayer's live start-position choice and is still forwarded to
   * the active player.
   */
  override fun send(name: String, value: Any?) {
    when (name) {
      "LIVE_EDGE" -> {
        playingInLiveEdge = value as? Boolean
      }
    }
    player.send(name, value)
  }

  /**
   * Releases both the local and remote players and clears the cached error and fallback position.
   * The `player` reference itself is not changed.
   */
  override fun release() {
    Logger2.e(TAG, "release :")
    resetLiveEdge()
    localPlayer.release()
    setRemotePlayer(null)
    throwable = null
    lastPlayedPosition = 0L
    lastPlayedDuration = 0L
  }

  override fun stop() {
    Logger2.e(TAG, "stop :")
    player.stop()

    resetLiveEdge()
  }


  /**
   * A non-null factory attaches a new remote player; null switches back to the local player.
   */
  fun selectPlayer(factory: Player.PlayerFactory?) {
    Logger2.e(TAG, "selectPlayer: factory=$factory")

    factory?.let {
      attachPlayer(factory)
    } ?: run {
      detachPlayer()
    }
  }

  /**
   * The source and params are stored so attachPlayer can build for the same source and swapPlayer
   * can prepare the next player with them.
   */
  override fun prepare(
      mediaStreamSource: PlaybackSource,
      playbackParams: PlaybackParams?,
      reset: Boolean
  ) {
    Logger2.e(TAG, "prepare")

    resetLiveEdge()

    this.mediaStreamSource = mediaStreamSource
    this.playbackParams = playbackParams

    preparePlayer(mediaStreamSource, playbackParams, reset)
  }

  @Synchronized
  private fun detachPlayer() {
    Logger2.e(TAG, "detachPlayer")

    player = localPlayer
    setRemotePlayer(null)
  }

  @Synchronized
  private fun attachPlayer(factory: Player.PlayerFactory) {
    Logger2.e(TAG, "attachPlayer: factory = $factory")

    // Gets the source from the last prepare, or null if prepare has not run yet.
    val player = factory.createForSource(mediaStreamSource)

    Logger2.e(TAG, "attachPlayer : remote player")
    // The swap runs before the new player is stored as the remote player, so the previous remote
    // player is released only after the swap has read its state and position. In that swap the old
    // player is released too.
    this.player = player
    setRemotePlayer(player)

  }

  /**
   * Releases any previous remote player before replacing the reference, so at most one remote
   * player is kept.
   */
  private fun setRemotePlayer(player: Player?) {
    val oldPlayer = this.remotePlayer
    oldPlayer?.release()

    this.remotePlayer = player
  }


  private fun resetLiveEdge() {
    playingInLiveEdge = null
  }

  private fun preparePlayer(
      mediaStreamSource: PlaybackSource,
      playbackParams: PlaybackParams?,
      reset: Boolean
  ) {
    player.prepare(
        mediaStreamSource = mediaStreamSource,
        playbackParams = playbackParams,
        reset = reset)
  }

  private fun clearListeners(player: Player) {
    player.eventListener = null
    player.analyticsEventListener = null
  }

  /**
   * The closures capture the given player, so `player.prepared` below refers to the bound player,
   * not whatever `player` holds later.
   */
  private fun bindListeners(player: Player) {
    player.eventListener = { event ->
      when (event) {
        is StateChanged -> {
          // IDLE is not propagated, so a stopped or not-yet-prepared player does not reset this
          // bridge's state. Other states reach listeners through StateDelegate.
          if (event.state != PrismPlayer.State.IDLE) {
            state = event.state
          }

          // start new
          if (player.prepared) {
            lastPlayedDuration = 0L
            lastPlayedPosition = 0L
          }
        }
        is ErrorEvent -> {
          // A DISCONNECTED error is absorbed and the bridge falls back to the local player; every
          // other error is passed on to this bridge's listener.
          val playerException = event.error as? PlayerException
          if (playerException?.errorReason == PlayerException.ErrorReason.DISCONNECTED) {
            detachPlayer()
          } else eventListener?.invoke(event)
        }
        else -> {
          eventListener?.invoke(event)
        }
      }
    }
    player.analyticsEventListener = { event ->
      analyticsEventListener?.invoke(event)
    }
  }

  /**
   * Reading the old player must happen before its listeners are cleared and it is stopped and
   * released, since those values feed the new player's preparation.
   */
  private fun swapPlayer(newPlayer: Player, oldPlayer: Player) {
    val playerPositionMs = oldPlayer.currentPosition
    val playerState = oldPlayer.state
    val playerDuration = oldPlayer.duration
    // Records whether track types 0, 1 and 2 exist, so the same tracks can be reapplied after the
    // new player is prepared.
    val trackMap = mapOf(
        0 to oldPlayer.hasTrack(0),
        1 to oldPlayer.hasTrack(1),
        2 to oldPlayer.hasTrack(2)
    )

    clearListeners(oldPlayer)


    val mediaStreamSource = oldPlayer.mediaStreamSource?.copyWith()
    val isLiveContents = mediaStreamSource?.isLive == true
    val adStream: AdStream? = if (isLiveContents) mediaStreamSource?.meta else null
    // An ad counts as playing only for live content whose source meta is a valid AdStream.
    val playingAd = isLiveContents && adStream != null && adStream.isValid()

    val playLiveFromEdge = (isLiveContents
        && playingAd
        && PlayerUtils.isReadyState(playerState)
        && playingInLiveEdge == true)


    // clean
    oldPlayer.stop()
    oldPlayer.release()

    // re setup
    bindListeners(newPlayer)

    // apply settings
    surface?.let { newPlayer.surface = it }
    newPlayer.playbackSpeed = playbackSpeed

    Logger2.e(TAG,
        "setPlayer: state = $playerState positionMs = $playerPositionMs , duration $playerDuration ")

    // When the old player was not ready, the new player only gets listeners, surface and speed,
    // and it stays unprepared.
    if (!PlayerUtils.isReadyState(playerState)) return

    newPlayer.playWhenReady = playWhenReady
    lastPlayedPosition = playerPositionMs
    lastPlayedDuration = playerDuration

    // Reports BUFFERING through StateDelegate until the new player sends its own states.
    state = PrismPlayer.State.BUFFERING

    mediaStreamSource?.let {
      this.mediaStreamSource = it
      // Examples: a VOD stopped at 30000 ms resumes at 30000. Live without an ad, or live with an
      // ad while at the live edge, restarts at 0. Live with an ad away from the edge keeps its
      // position.
      it.startPosition = when {
        playerPositionMs <= 0 -> {
          // 기존 재생위치 없음
          0
        }
        isLiveContents && (!playingAd || playLiveFromEdge) -> {
          // 라이브 재생위치 초기화
          0
        }
        else -> {
          // 기존 재생위치 유지
          playerPositionMs
        }
      }

      // ObservableProperty stores the new value before afterChange runs, so preparePlayer already
      // targets newPlayer. reset is false.
      preparePlayer(it, playbackParams, false)

      PlayerUtils.applyTrackMap(newPlayer, trackMap)



      PlayerUtils.dispatchEvent(this,
          PlayerChanged(if (newPlayer != localPlayer) 1 else 0))
    }
  }

  /**
   * Emits StateChanged only when the value actually differs, so a repeated state from the inner
   * player is not reported twice.
   */
  private inner class StateDelegate(
    initialValue: PrismPlayer.State
  ) : ObservableProperty<PrismPlayer.State>(initialValue) {
    override fun afterChange(
      property: KProperty<*>,
      oldValue: PrismPlayer.State,
      newValue: PrismPlayer.State
    ) {

      if (oldValue != newValue) {
        Logger2.e(TAG, "stateChanged : oldState = $oldValue newState = $newValue")
        eventListener?.invoke(StateChanged(newValue))
      }
    }
  }

  private inner class PlayerDelegate(
    initialValue: Player
  ) : ObservableProperty<Player>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Player, newValue: Player) {
      if (oldValue != newValue) {
        swapPlayer(newValue, oldValue)
      }
    }
  }

  companion object {
    private const val TAG = "BridgePlayer"

    /**
     * Extra
     *
     * Player 타입이 바뀔 수 있을 경우 PLAYBACK_TYPE 으로 재생타입 확인
     */
    const val EXTRA_PLAYBACK_TYPE = "BridgePlayer.PLAYBACK_TYPE"
  }
}
