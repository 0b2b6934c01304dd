/*
 * Lets a view join the player UI: it receives the shared context on bind and lets go of it on
 * unbind.
 */
package com.naver.prismplayer.ui

/**
 * A view of the player UI. [PrismPlayerView] binds every such view inside it to its [PrismUiContext]
 * when a player is attached and unbinds it when the player is detached.
 * (`ui.h` is this type, with `a(uiContext)` bind and `b(uiContext)` unbind.)
 */
interface PrismPlayerUi {
    fun bind(uiContext: PrismUiContext)

    /**
     * Called with the same context the view was bound to.
     */
    fun unbind(uiContext: PrismUiContext)
}

/** The player components' name for [PrismPlayerUi]. */
typealias UiComponent = PrismPlayerUi
