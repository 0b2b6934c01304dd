/*
 * ClickableSpan's own updateDrawState runs first and sets the link colour and underline. This then
 * forces the underline and, when a colour resource is given, replaces the colour with it; with
 * none, the link colour stays.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * An underlined part of a text that runs action when tapped, in the given colour (or the text's
 * own colour when none is given).
 */
class UnderLineClickableSpan(
    private val context: Context,
    @ColorRes private val color: Int?,
    private val action: () -> Unit
) : ClickableSpan() {
    override fun onClick(widget: View) {
        action()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        color?.let { ds.color = ContextCompat.getColor(context, it) }
    }
}
