/*
 * Two corner choices only, with no bottom-only or per-corner option.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

/**
 * Which corners View.setCornerRadius rounds: the top two only (for sheets at the bottom), or all.
 */
enum class RoundStyle {
    TOP_ONLY,
    ALL
}
