/*
 * Extension forms of view-tree searches: the upward search delegates to TextUtils2, and the
 * downward one walks breadth-first itself.
 */
package com.naver.prismplayer.util

import android.view.View
import android.view.ViewGroup

/** The nearest ancestor of this view that [predicate] accepts ([TextUtils2.findAncestor]). */
fun View.findParent(predicate: (ViewGroup) -> Boolean): ViewGroup? = TextUtils2.findAncestor(this, predicate)

/** The first view under this one (breadth first, itself included) that [predicate] accepts. */
fun View.findChild(predicate: (View) -> Boolean): View? {
    // The receiver is queued first, so it can match itself. The queue returns the match nearest
    // this view in depth.
    val queue = ArrayDeque<View>().apply { add(this@findChild) }
    while (queue.isNotEmpty()) {
        val next = queue.removeFirst()
        if (predicate(next)) return next
        if (next is ViewGroup) {
            for (i in 0 until next.childCount) queue.add(next.getChildAt(i))
        }
    }
    return null
}
