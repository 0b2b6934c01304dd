/*
 * Collects the UI's resource ids into nested objects grouped by kind and role. Code of the player
 * UI reads an id here instead of naming R directly. Every entry is a getter that reads the R field
 * each time it is accessed, not a stored copy. The styleable entries come in pairs: an IntArray to
 * pass to obtainStyledAttributes, and Int indices into the TypedArray it returns.
 */
package com.naver.prismplayer.ui

/**
 * The resources the player UI's views use, in one place: strings, colours and drawables by role.
 */
object UiResources {

    /** No resource. */
    const val NONE = 0

    /** The ids of the views inside the UI's own layouts. */
    object id {
        /**
         * Each id getter returns the R.id field as it is at the moment of the read.
         */
        val liveStopStateView: Int get() = R.id.liveStopStateView
        val finishedLiveView: Int get() = R.id.finishedLiveView
        val beforeStartLiveView: Int get() = R.id.beforeStartLiveView
        val lessThanOneDayDescription: Int get() = R.id.lessThanOneDayDescription
        val moreThanOneDayDescription: Int get() = R.id.moreThanOneDayDescription
        val startDayText: Int get() = R.id.startDayText
        val startTimeText: Int get() = R.id.startTimeText
        /**
         * The ad_ ids name views of the inner text banner ad layout: its fold, close and link
         * buttons, its texts and its click and background layouts.
         */
        val ad_btn_banner_fold: Int get() = R.id.ad_btn_banner_fold
        val ad_btn_banner_close: Int get() = R.id.ad_btn_banner_close
        val ad_text_link: Int get() = R.id.ad_text_link
        val ad_text_view: Int get() = R.id.ad_text_view
        val ad_text_body: Int get() = R.id.ad_text_body
        val ad_click_layout: Int get() = R.id.ad_click_layout
        val ad_background_layout: Int get() = R.id.ad_background_layout
    }

    /**
     * Layouts of the UI by role: the simple live-state view and the inner text banner ad view.
     */
    object layout {
        val simpleLiveStateView: Int get() = R.layout.prism_simple_live_state_view
        val inner_text_banner_ad_view: Int get() = R.layout.prism_inner_text_banner_ad_view
    }

    /** The text banner ad's buttons. */
    object drawable {
        /**
         * The close, link and fold drawables of the text banner ad.
         */
        val ad_banner_close: Int get() = R.drawable.prism_ad_banner_close
        val ad_banner_link: Int get() = R.drawable.prism_ad_banner_link
        val ad_banner_fold: Int get() = R.drawable.prism_ad_banner_fold
    }

    /** The styleable attributes of the UI's views. */
    object StyleableAttrs {
        /**
         * This array is what obtainStyledAttributes takes. The Int entries below are positions in
         * the TypedArray it returns, so each index only works with the array of its own view.
         */
        val SeekingLayout: IntArray get() = R.styleable.SeekingLayout
        val SeekingLayout_animateDurationMs: Int get() = R.styleable.SeekingLayout_animateDurationMs
        val SeekingLayout_animationType: Int get() = R.styleable.SeekingLayout_animationType
        val SeekingLayout_horizontalMargin: Int get() = R.styleable.SeekingLayout_horizontalMargin
        val SeekingLayout_includeForBottomOverlayHeight: Int get() = R.styleable.SeekingLayout_includeForBottomOverlayHeight
        val SeekingLayout_portraitBottomMargin: Int get() = R.styleable.SeekingLayout_portraitBottomMargin
        val SeekingLayout_landscapeBottomMargin: Int get() = R.styleable.SeekingLayout_landscapeBottomMargin
        val CircleProgressImageView: IntArray get() = R.styleable.CircleProgressImageView
        /**
         * These three drop the CircleProgressImageView prefix from their names but still index
         * into CircleProgressImageView's array.
         */
        val ProgressDuration: Int get() = R.styleable.CircleProgressImageView_progressDuration
        val ProgressColor: Int get() = R.styleable.CircleProgressImageView_progressColor
        val StrokeWidth: Int get() = R.styleable.CircleProgressImageView_strokeWidth
        /**
         * ZoomMiniMapView's attributes: a default size and an inner background drawable.
         */
        val ZoomMiniMapView: IntArray get() = R.styleable.ZoomMiniMapView
        val ZoomMiniMapView_defaultSize: Int get() = R.styleable.ZoomMiniMapView_defaultSize
        val ZoomMiniMapView_innerBackground: Int get() = R.styleable.ZoomMiniMapView_innerBackground
        /**
         * HoverZoomLayout's array. Its indices are hoverZoomMaxScale, hoverZoomBorderless and
         * hoverZoomBackgroundColor, listed after the banner ad's attributes.
         */
        val styleableHoverZoomLayout: IntArray get() = R.styleable.HoverZoomLayout
        val InnerTextBannerAdView: IntArray get() = R.styleable.InnerTextBannerAdView
        val InnerTextBannerAdView_foldButtonDrawable: Int get() = R.styleable.InnerTextBannerAdView_foldButtonDrawable
        /**
         * Maps the framework attribute android:textColor, declared in the view's styleable, which
         * is why the R name carries the android_ prefix.
         */
        val InnerTextBannerAdView_textColor: Int get() = R.styleable.InnerTextBannerAdView_android_textColor
        /**
         * The XML attribute behind this index is bannerAnimationDuration, not animationDuration.
         */
        val InnerTextBannerAdView_animationDuration: Int get() = R.styleable.InnerTextBannerAdView_bannerAnimationDuration
        val hoverZoomMaxScale: Int get() = R.styleable.HoverZoomLayout_hoverZoomMaxScale
        val hoverZoomBorderless: Int get() = R.styleable.HoverZoomLayout_hoverZoomBorderless
        val hoverZoomBackgroundColor: Int get() = R.styleable.HoverZoomLayout_hoverZoomBackgroundColor
    }

    /**
     * The start date format and the live-ended text that the live-state views show.
     */
    object StringResources {
        val startDateFormat: Int get() = R.string.prism_start_date_format
        val liveEnded: Int get() = R.string.prism_live_ended
    }

    /** Texts of the controls, and the seek bar's drawables by content type. */
    object Strings {
        val play: Int get() = R.string.prism_play
        val pause: Int get() = R.string.prism_pause
        val nextMedia: Int get() = R.string.prism_next_media
        val audioMode: Int get() = R.string.prism_audio_mode
        /**
         * These six are R.drawable ids, to be loaded as drawables rather than strings. There is
         * one progress drawable and one thumb drawable per content type: content, ad and
         * out-stream ad.
         */
        val contentSeekBarProgress: Int get() = R.drawable.prism_seek_bar_progress_content
        val contentSeekBarThumb: Int get() = R.drawable.prism_seek_bar_thumb_content
        val adSeekBarProgress: Int get() = R.drawable.prism_seek_bar_progress_ad
        val adSeekBarThumb: Int get() = R.drawable.prism_seek_bar_thumb_ad
        val outStreamAdSeekBarProgress: Int get() = R.drawable.prism_seek_bar_progress_out_stream_ad
        val outStreamAdSeekBarThumb: Int get() = R.drawable.prism_seek_bar_thumb_out_stream_ad
    }

    /**
     * The default inner background of the zoom mini map.
     */
    object Drawables {
        val mini_map_inner_background: Int get() = R.drawable.prism_mini_map_inner_background
    }

    /**
     * Primary colours per content type, matching the seek bar drawables above, plus the progress
     * and next-video colours.
     */
    object ColorResources {
        val contentPrimary: Int get() = R.color.prism_content_primary
        val adPrimary: Int get() = R.color.prism_ad_primary
        val outStreamAdPrimary: Int get() = R.color.prism_out_stream_ad_primary
        /**
         * An R.color id, unlike the styleable index of the same name in StyleableAttrs.
         */
        val ProgressColor: Int get() = R.color.prism_progress
        val NextVideoColor: Int get() = R.color.prism_next_video
    }
}
