/*
 * toEntryType matches SHORT_CLIP's name exactly, so only "SHORT_CLIP" gives "SHORTCLIP". Null,
 * "LIVE", "REPLAY" and "short_clip" all give "BROADCAST".
 */
package com.navercorp.android.selective.livecommerceviewer.tools

/**
 * The three kinds of viewer, named after the first path segment of a viewer URL
 * ({domain}/lives/{id}, {domain}/replays/{id}, {domain}/shortclips/{id}).
 */
enum class ShoppingLiveViewerType {
    LIVE,
    REPLAY,
    SHORT_CLIP;

    companion object {
        /** The entry type of a product page opened from a viewer: "SHORTCLIP" for a short clip, else "BROADCAST". */
        fun toEntryType(viewerTypeName: String?): String =
            if (viewerTypeName == SHORT_CLIP.name) "SHORTCLIP" else "BROADCAST"
    }
}
