/*
 * Maps the viewer's ShoppingLiveStatus values onto three solution states and returns the matching
 * state's name as a string.
 */
package com.navercorp.android.selective.livecommerceviewer.livesolution

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus

enum class ShoppingLiveSolutionLiveStatus {
    READY, ONAIR, END;

    companion object {
        /**
         * A null status, or any status not listed below, gives null rather than a default. For
         * example, STANDBY gives "READY" and BLOCK gives "END".
         */
        fun getStatusStringByLiveStatus(status: ShoppingLiveStatus?): String? {
            return when (status) {
                ShoppingLiveStatus.NONE,
                ShoppingLiveStatus.STANDBY -> READY.name

                ShoppingLiveStatus.ONAIR,
                ShoppingLiveStatus.TEMPORARY -> ONAIR.name

                ShoppingLiveStatus.END,
                ShoppingLiveStatus.BLOCK -> END.name

                else -> null
            }
        }
    }
}
