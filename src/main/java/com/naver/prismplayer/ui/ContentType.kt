/*
 * Maps each stream kind (main content, in-stream ad, out-stream ad) to the primary color and seek
 * bar resource ids the UI uses for it.
 */
package com.naver.prismplayer.ui

/**
 * Every constant must override all three abstract properties, so a new constant fails to compile
 * until it supplies them.
 */
enum class ContentType {
    CONTENT {
        // Custom getters read UiResources on each access instead of storing the value when the
        // enum is initialized.
        override val primaryColor: Int get() = UiResources.ColorResources.contentPrimary
        override val seekBarProgressDrawableId: Int get() = UiResources.Strings.contentSeekBarProgress
        override val seekBarThumbDrawableId: Int get() = UiResources.Strings.contentSeekBarThumb
    },
    AD {
        override val primaryColor: Int get() = UiResources.ColorResources.adPrimary
        override val seekBarProgressDrawableId: Int get() = UiResources.Strings.adSeekBarProgress
        override val seekBarThumbDrawableId: Int get() = UiResources.Strings.adSeekBarThumb
    },
    OUT_STREAM_AD {
        override val primaryColor: Int get() = UiResources.ColorResources.outStreamAdPrimary
        override val seekBarProgressDrawableId: Int get() = UiResources.Strings.outStreamAdSeekBarProgress
        override val seekBarThumbDrawableId: Int get() = UiResources.Strings.outStreamAdSeekBarThumb
    };

    abstract val primaryColor: Int

    abstract val seekBarProgressDrawableId: Int

    abstract val seekBarThumbDrawableId: Int
}

/** The viewer's name for [ContentType]: whether the content or an ad plays. */
typealias StreamType = ContentType
