/*
 * Describes a snack bar as plain data, and showSnackBar turns it into a ShoppingLiveCommonSnackBar
 * anchored to a view. The companion's factories build the common error, alarm and notification
 * messages from string resources. The constructor defaults give a three-second bar with no title,
 * icon, action or bottom margin.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import android.view.View
import androidx.annotation.DrawableRes
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.snackbar.ShoppingLiveCommonSnackBar

/**
 * What a snack bar of the viewer shows: a message (with an optional subject line and time), an
 * optional icon, an optional action button, how long it stays and how far above the bottom.
 */
data class ShoppingLiveViewerSnackBarInfo(
    val message: String,
    val time: String? = null,
    val subject: String? = null,
    @DrawableRes val iconResId: Int = NO_ICON,
    val actionButtonTitle: String? = null,
    val action: (() -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null,
    val autoDismissSeconds: Int = DEFAULT_AUTO_DISMISS_SECONDS,
    val bottomMargin: Int = 0
) {
    companion object {
        /**
         * Sentinel meaning no icon; showSnackBar skips setting a drawable when iconResId equals
         * it.
         */
        const val NO_ICON = -1
        /**
         * Given in seconds and multiplied by 1000 in showSnackBar.
         */
        const val DEFAULT_AUTO_DISMISS_SECONDS = 3

        fun makeApiErrorInfo(): ShoppingLiveViewerSnackBarInfo =
            ShoppingLiveViewerSnackBarInfo(message = ResourceUtils.getString(R.string.error_unknown))

        fun makeTemporaryErrorInfo(): ShoppingLiveViewerSnackBarInfo =
            ShoppingLiveViewerSnackBarInfo(message = ResourceUtils.getString(R.string.shopping_live_viewer_temporary_error))

        /**
         * Of these factories, only this one sets a bottom margin, so the bar can be lifted above
         * something the caller measures.
         */
        fun makeNetworkErrorInfo(bottomMargin: Int): ShoppingLiveViewerSnackBarInfo =
            ShoppingLiveViewerSnackBarInfo(
                message = ResourceUtils.getString(R.string.error_network_disconnected),
                bottomMargin = bottomMargin
            )

        /** After the alarm is turned off; with night push accepted the night-push state stays as it was. */
        fun makeAlarmOffInfo(isNightPushAccepted: Boolean?): ShoppingLiveViewerSnackBarInfo =
            ShoppingLiveViewerSnackBarInfo(message = ResourceUtils.getString(R.string.T8))

        fun makeNotificationSubscribeOnInfo(): ShoppingLiveViewerSnackBarInfo =
            ShoppingLiveViewerSnackBarInfo(message = ResourceUtils.getString(R.string.V8))

        /** Shows the info as a snack bar at the bottom of the given view. */
        fun showSnackBar(info: ShoppingLiveViewerSnackBarInfo, view: View) {
            // Converts autoDismissSeconds to milliseconds; for example, the default 3 gives 3000.
            val builder = ShoppingLiveCommonSnackBar.Builder(view)
                .setDuration(info.autoDismissSeconds * 1000L)
                .setMarginBottom(info.bottomMargin)
            // The title is set only when a subject is given.
            info.subject?.let { builder.setTitle(it) }
            builder.setDescription(info.message)
            if (info.iconResId != NO_ICON) {
                builder.setDrawableStart(info.iconResId)
            }
            // The action button appears only when a title is given. A tap runs action, or
            // onDismiss when action is null, and does nothing when both are null.
            info.actionButtonTitle?.let { title ->
                builder.setActionText(title)
                builder.setActionTextClick { (info.action ?: info.onDismiss)?.invoke() }
            }
            builder.build().show()
        }
    }
}
