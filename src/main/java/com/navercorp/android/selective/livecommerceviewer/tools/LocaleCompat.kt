/*
 * Returns the application's current locale, or Korean/Korea when no context is given.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.content.Context

import java.util.Locale

import kotlin.jvm.JvmStatic

object LocaleCompat {

    @JvmStatic
    fun getLocale(context: Context?): Locale {
        if (context == null) {
            return Locale("ko", "KR")
        }
        // From Nougat on, the configuration holds a list of locales and its first entry is used.
        return if (AndroidVersion.isNougatOrHigher()) {
            ShoppingLiveViewerConstants.getApplicationContext(context).resources.configuration.locales[0]
        } else {
            ShoppingLiveViewerConstants.getApplicationContext(context).resources.configuration.locale
        }
    }
}
