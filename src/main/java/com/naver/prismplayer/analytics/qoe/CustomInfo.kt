/*
 * Carries optional service identifiers that Gson serializes under the short keys scid, scc and
 * stid, and print hands the set ones to a printObject block labeled CustomInfo.
 */
package com.naver.prismplayer.analytics.qoe

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class CustomInfo(
        @Expose
        @SerializedName("scid")
        var serviceContentId: String? = null,

        @Expose
        @SerializedName("scc")
        var serviceCategoryCode: List<String>? = null,

        @Expose
        @SerializedName("stid")
        var serviceTrackingID: String? = null
) {

    fun print(simple : Boolean = false) {
        printObject("CustomInfo", simple) {
            // Each null field is skipped, so an instance with every field null prints no field
            // lines.
            serviceContentId?.let {
                print("serviceContentId: $it")
            }

            serviceCategoryCode?.let {
                print("serviceCategoryCode: $it")
            }

            serviceTrackingID?.let {
                print("serviceTrackingID: $it")
            }
        }
    }

}
