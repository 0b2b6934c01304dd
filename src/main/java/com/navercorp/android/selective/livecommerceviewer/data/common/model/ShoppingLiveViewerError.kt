/*
 * Picks which error dialog the viewer shows for a failed RetrofitError, with one finder each for
 * live, replay and short-clip content. Every finder returns null for an ignorable error, checks
 * the adult, service and deleted cases in that order, and falls back to SERVICE_ERROR. Each
 * entry's info carries the dialog text. That text is resolved through ResourceUtils when the enum
 * class is first initialised. ADULT_ERROR's info is instead rebuilt on every adult match, so the
 * entry keeps whatever the latest adult error wrote into it.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveCommonDialog

/**
 * info is a var on enum entries, which are singletons, so a write to it is seen by every later
 * user of that entry.
 */
enum class ShoppingLiveViewerError(var info: ShoppingLiveViewerErrorDialogInfo? = null) {
    NETWORK_ERROR(
        ShoppingLiveViewerErrorDialogInfo(
            title = ResourceUtils.getString(R.string.P5),
            desc = ResourceUtils.getString(R.string.O5),
        ),
    ),

    SERVICE_ERROR(
        ShoppingLiveViewerErrorDialogInfo(
            title = ResourceUtils.getString(R.string.p8),
            desc = ResourceUtils.getString(R.string.o8),
        ),
    ),

    /**
     * Starts with null info, and the finders fill it in before returning this entry.
     */
    ADULT_ERROR(),

    DELETED_ERROR(
        ShoppingLiveViewerErrorDialogInfo(
            title = ResourceUtils.getString(R.string.O4),
            desc = ResourceUtils.getString(R.string.N4),
        ),
    ),

    REPLAY_PREPARING_ERROR(
        ShoppingLiveViewerErrorDialogInfo(
            title = ResourceUtils.getString(R.string.y7),
            desc = ResourceUtils.getString(R.string.x7),
        ),
    ),

    SHORT_CLIP_PREPARING_ERROR(
        ShoppingLiveViewerErrorDialogInfo(
            title = ResourceUtils.getString(R.string.D8),
            desc = ResourceUtils.getString(R.string.C8),
        ),
    );

    companion object {
        /**
         * Order decides overlaps. An error that is both adult and service reports ADULT_ERROR, and
         * anything unmatched becomes SERVICE_ERROR rather than null.
         */
        internal fun findLiveError(error: RetrofitError): ShoppingLiveViewerError? {
            return when {
                error.isIgnorableError() -> {
                    null
                }

                error.isAdultError() -> {
                    // apply changes the shared entry in place. A null errorMessage becomes an
                    // empty dialog description.
                    ADULT_ERROR.apply { info = makeAdultLiveErrorInfo(error.errorMessage.orEmpty()) }
                }

                error.isServiceError() -> {
                    SERVICE_ERROR
                }

                error.isDeletedError() -> {
                    DELETED_ERROR
                }

                else -> SERVICE_ERROR
            }
        }

        /**
         * Same order as the live finder, with replay-preparing tried only after deleted, so a
         * deleted replay reports DELETED_ERROR.
         */
        internal fun findReplayError(error: RetrofitError): ShoppingLiveViewerError? {
            return when {
                error.isIgnorableError() -> {
                    null
                }

                error.isAdultError() -> {
                    ADULT_ERROR.apply { info = makeAdultLiveErrorInfo(error.errorMessage.orEmpty()) }
                }

                error.isServiceError() -> {
                    SERVICE_ERROR
                }

                error.isDeletedError() -> {
                    DELETED_ERROR
                }

                error.isReplayPreparingError() -> {
                    REPLAY_PREPARING_ERROR
                }

                else -> SERVICE_ERROR
            }
        }

        /**
         * Uses the short-clip adult check instead of isAdultError and has no preparing case, so
         * such errors fall to SERVICE_ERROR.
         */
        internal fun findShortClipError(error: RetrofitError): ShoppingLiveViewerError? {
            return when {
                error.isIgnorableError() -> {
                    null
                }

                error.isShortClipAdultError() -> {
                    ADULT_ERROR.apply { info = makeAdultLiveErrorInfo(error.errorMessage.orEmpty()) }
                }

                error.isServiceError() -> {
                    SERVICE_ERROR
                }

                error.isDeletedError() -> {
                    DELETED_ERROR
                }

                else -> SERVICE_ERROR
            }
        }
    }

    /**
     * Login state at build time picks the buttons: logged in gives a single button with Q4, logged
     * out gives two buttons with b5. The server message becomes desc.
     */
    private fun makeAdultLiveErrorInfo(message: String): ShoppingLiveViewerErrorDialogInfo {
        val buttonTextIds: Int
        val buttonType: ShoppingLiveCommonDialog.Builder.ButtonType
        if (ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()) {
            buttonTextIds = R.string.Q4
            buttonType = ShoppingLiveCommonDialog.Builder.ButtonType.SINGLE
        } else {
            buttonTextIds = R.string.b5
            buttonType = ShoppingLiveCommonDialog.Builder.ButtonType.DOUBLE
        }
        return ShoppingLiveViewerErrorDialogInfo(
            title = ResourceUtils.getString(R.string.u4),
            desc = message,
            content = ResourceUtils.getString(R.string.t4),
            buttonType = buttonType,
            buttonText = buttonTextIds,
        )
    }

    /**
     * Reads login state at call time, so it can disagree with the buttons built earlier if login
     * changed in between.
     */
    fun hasLoginButton(): Boolean {
        return this@ShoppingLiveViewerError == ADULT_ERROR && ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn().not()
    }
}
