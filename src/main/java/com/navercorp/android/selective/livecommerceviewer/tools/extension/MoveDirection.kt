/*
 * Names the direction that slideWithListeners hands on to moveAndFadeAlternate as its type
 * argument.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

/**
 * Which way a view moves while it fades in and back (View.moveAndFadeAlternate), e.g. a tooltip's
 * nudge toward what it points at.
 */
enum class MoveDirection {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
