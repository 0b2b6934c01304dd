/*
 * Holds one choice of an option list and how its title is decorated: the premium flag decides both
 * the title's drawable and the gap beside it, and the selection can only be switched on.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx

/**
 * One row of a more sheet's option list (a resolution, a subtitle on/off, a latency mode, a
 * playback speed): the text shown and the value that choosing the row applies.
 *
 * @property model the value the row stands for (a video track, a subtitle, a speed ...)
 * @property isPremium a premium (best quality) row carries the Dolby mark after its title
 */
class ShoppingLiveViewerOptionItem(
    val title: String,
    val description: String = "",
    isSelected: Boolean = false,
    val isEnabled: Boolean = true,
    val isPremium: Boolean = false,
    val model: Any? = null,
) {
    /**
     * Written only by select(); nothing here clears it, so an item never goes back to false.
     */
    var isSelected: Boolean = isSelected
        private set

    val titleDrawableResId: Int
        get() = if (isPremium) R.drawable.ic_dolby else 0

    /**
     * 10 dp converted to pixels on each read; 0 without the mark, matching the 0 drawable id
     * above.
     */
    val titleDrawablePadding: Int
        get() = if (isPremium) 10.dpToPx() else 0

    /** Marks this row as the chosen one. */
    fun select() {
        isSelected = true
    }
}
