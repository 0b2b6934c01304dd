package com.naver.prismplayer.multiview

import com.naver.prismplayer.playback.Player

/** Hears the multi-view frame metadata of the stream played (the entries of type "MULTIVIEW_FRAME_METADATA"). */
fun interface MultiViewFrameMetadataListener : Player.MetadataListener
