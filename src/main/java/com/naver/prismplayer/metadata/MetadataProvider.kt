package com.naver.prismplayer.metadata

import com.naver.prismplayer.Media
import com.naver.prismplayer.playback.Player

interface MetadataProvider {
    /**
     * [Player]에서 발용된 메타데이터에 대한 관찰을 시작합니다.
     *
     * @param player 관찰할 [Player]
     * @param media 이 [Player]로 재생된 [Media]
     * @param observer [Metadata2]에 대해 반응한 것을 받기위한 콜백
     * @see Metadata2
     */
    fun startObserving(player: Player, media: Media, observer: (List<Metadata2>) -> Unit)

    /**
     * Stops the observation begun by startObserving.
     */
    fun stop()
}
