/*
 * A plain mutable holder. Every field is a reference type that starts null, each getter returns
 * its field, and each setter overwrites it without any check, so null is the only way to say a
 * field is not set. Nothing here merges or validates values. toString prints every field in
 * declaration order, with unset ones shown as null.
 */
package com.naver.prismplayer.analytics;

import android.util.Size;

/**
 * How a player is watched, as its analytics report it: its play mode (normal, PIP, background, cast),
 * the scale of its view ({@code scaleBias}, 1 or more: full screen), its view mode (feed, end), ad
 * settings, viewport size, auto play, content id and display mode. A player holds the kinds it plays
 * with now; the player settings name kinds for each focus priority, and {@link ScreenModeController}
 * applies those of a priority the focus moves to (a null value keeps what was set).
 */
public class ViewKinds {
    private PlayMode playMode;
    /**
     * Boxed Float, so unset stays apart from any number. Unboxing a null value into a primitive
     * float throws NullPointerException.
     */
    private Float scaleBias;
    private ViewMode viewMode;
    private AdParams adConfig;
    /**
     * android.util.Size is immutable, so a different viewport means setting a new Size object.
     */
    private Size viewportSize;
    /**
     * As a Boolean object, null, false and true are three distinct states. Assigning getAutoPlay()
     * to a primitive boolean while it is null throws NullPointerException.
     */
    private Boolean autoPlay;
    private String contentId;
    private DisplayMode displayMode;

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    public Float getScaleBias() {
        return scaleBias;
    }

    public void setScaleBias(Float scaleBias) {
        this.scaleBias = scaleBias;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public AdParams getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdParams adConfig) {
        this.adConfig = adConfig;
    }

    public Size getViewportSize() {
        return viewportSize;
    }

    public void setViewportSize(Size viewportSize) {
        this.viewportSize = viewportSize;
    }

    public Boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(Boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public String toString() {
        return "ViewKinds(playMode=" + playMode + ", scaleBias=" + scaleBias + ", viewMode=" + viewMode
                + ", adConfig=" + adConfig + ", viewportSize=" + viewportSize + ", autoPlay=" + autoPlay
                + ", contentId=" + contentId + ", displayMode=" + displayMode + ")";
    }
}
