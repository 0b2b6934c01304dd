/*
 * Carries the current page name, serialized by Gson under the short key cup, and prints it
 * labelled ScreenInfo.
 */
package com.naver.prismplayer.analytics.qoe

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Page Information
 */
internal data class ScreenInfo(
        /**
         * 재생 전송 이벤트 페이지명
         */
        @SerializedName("cup")
        @Expose
        var currentPage: String
) {
    /**
     * The simple flag is passed straight to printObject.
     */
    fun print(simple: Boolean = false) {
        printObject("ScreenInfo", simple) {
            print("currentPage: $currentPage")
        }
    }
}
