/*
 * Searches outward from a view for the closest view of a given class.
 */
package com.naver.prismplayer.utils

import android.view.View
import android.view.ViewGroup
import com.naver.prismplayer.util.TextUtils2

/**
 * The first view of [type] in this view's subtree, else in its parent's, and so on up the
 * hierarchy: the nearest such view around this one; null when none is found.
 */
fun <T : View> View.findViewByTypeToBubbleUp(type: Class<T>): T? {
    var view: View? = this
    while (view != null) {
        // Each step searches a whole subtree again, including the one just searched.
        TextUtils2.findDescendantOfType(view, type)?.let { return it }
        // The walk ends when a parent is not a ViewGroup, as at the view root.
        view = view.parent as? ViewGroup
    }
    return null
}
