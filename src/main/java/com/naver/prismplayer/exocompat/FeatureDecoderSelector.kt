package com.naver.prismplayer.exocompat

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.util.MimeTypes
import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.log.Logger2

/**
 * 활성화된 [PlayerFeature]들에 따라서 선택될 디코더를 선택
 *
 * 선택을 마친후에는 [MediaCodecSelector.DEFAULT]처럼 사용 가능 또는 알맞는 디코더를 선택할 수 있는 순서대로 정렬한다.
 */
internal class FeatureDecoderSelector(val features: Set<PlayerFeature>) : MediaCodecSelector {

    /**
     * Takes a copy of the default list, so the list that is returned can be changed without
     * touching what the default selector gave back.
     */
    override fun getDecoderInfos(
        mimeType: String, requiresSecureDecoder: Boolean,
        requiresTunnelingDecoder: Boolean
    ): MutableList<MediaCodecInfo> {
        val isVideo = MimeTypes.isVideo(mimeType)
        val isAudio = MimeTypes.isAudio(mimeType)
        //organize decoder priority by whether it's hardware/software
        //the first decoder considered to be the primary decoder
        val decoderInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(
            mimeType, requiresSecureDecoder, requiresTunnelingDecoder
        )
        val list = decoderInfos.toMutableList()

        // When the hardware decoder feature for this track type is absent, the first decoder is
        // dropped. A mime type that is neither video nor audio is never filtered.
        if (isVideo && !features.contains(PlayerFeature.VIDEO_HW_DECODER)
            || isAudio && !features.contains(PlayerFeature.AUDIO_HW_DECODER)
        ) {
            //when we have the option where hardware decoder is disabled
            if (list.size > 1) {
                // skip primary decoder if there are multiple decoders to select from
                Logger2.e("OxePlayer", "Ignore primary decoder: `${list[0].name}`")
                list.removeAt(0)
            }
        }
        return list
    }
}
