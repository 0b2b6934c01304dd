/*
 * Resolves strings, dimensions, colours, drawables and string arrays through the application
 * context held by ShoppingLiveViewerSdkManager. Every call reads that context again. Callers
 * therefore need the SDK to have its context first; until then, each method throws.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager

/**
 * Reads the viewer's resources through the application context the SDK was started with, so
 * that view models and helpers without a context of their own can use them.
 */
object ResourceUtils {

    /**
     * Throws IllegalStateException on every access until the SDK holds an application context, so
     * no resource can be read before that.
     */
    private val context: Context
        get() = ShoppingLiveViewerSdkManager.applicationContext
            ?: throw IllegalStateException("ShoppingLiveViewerSdkManager has no application context yet")

    fun getString(@StringRes resId: Int): String = context.getString(resId)

    /**
     * The arguments are spread into the string's format placeholders; for example, a "%1$s" entry
     * given "3" yields "3".
     */
    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String = context.getString(resId, *formatArgs)

    fun getDimensionPixelSize(@DimenRes resId: Int): Int = context.resources.getDimensionPixelSize(resId)

    /**
     * ContextCompat resolves the colour against the application theme on every API level.
     */
    fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

    fun getDrawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    fun getStringArray(@ArrayRes resId: Int): Array<String> = context.resources.getStringArray(resId)
}
