/*
 * Maps Player.State to case numbers, PAUSED to 1 and FINISHED to 2; STOPPED, which
 * PipPlaybackStateOrdinalMap numbers 1, reads 0 here.
 */
package com.naver.prismplayer.video;

import com.naver.prismplayer.playback.Player;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 2})
final public class VideoPlaybackStateOrdinalMap {
  public static final int[] $SwitchMap$com$naver$prismplayer$playback$Player$State = new int[Player.State.values().length];

  static {
    $SwitchMap$com$naver$prismplayer$playback$Player$State[Player.State.PAUSED.ordinal()] = 1;
    $SwitchMap$com$naver$prismplayer$playback$Player$State[Player.State.FINISHED.ordinal()] = 2;
  }
}
