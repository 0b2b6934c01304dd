/*
 * Carries one referer string that Gson serializes under the short key "r", and print emits it
 * inside a printObject block labeled CampaignInfo.
 */
package com.naver.prismplayer.analytics.qoe

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class CampaignInfo(
        @Expose
        @SerializedName("r")
        var referer: String){

    fun print(simple : Boolean = false) {
        printObject("CampaignInfo", simple) {
            print("referer: $referer")
        }
    }

}
