/*
 * Carries a video transaction's ID plus optional timing and service fields, each serialized by
 * Gson under a short key, and prints them labelled TransactionInfo.
 */
package com.naver.prismplayer.analytics.qoe

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Transaction information
 */
internal data class TransactionInfo(
        /**
         * 동영상 트랜젝션 ID.
         */
        @SerializedName("tid")
        @Expose
        var transactionId: String,

        /**
         * 트랜젝션 ID 생성 시간
         */
        @SerializedName("tidgt")
        @Expose
        var tidGenerationTime: Long?,

        /**
         * 서비스 번호
         */
        @SerializedName("sid")
        @Expose
        var serviceId: Int?,

        /**
         * Owner 서비스 번호
         */
        @SerializedName("osid")
        @Expose
        var ownerServiceId: Int?,

        /**
         * 서비스 타입
         */
        @SerializedName("st")
        @Expose
        var serviceType: String?
) {
    /**
     * The simple flag is only forwarded to printObject, and this method itself does not branch on
     * it.
     */
    fun print(simple: Boolean = false) {
        printObject("TransactionInfo", simple) {
            print("transactionId: $transactionId")
            // Each optional field gets a line only when it is non-null, while transactionId is
            // always printed.
            tidGenerationTime?.let { print("tidGenerationTime: $it") }
            serviceId?.let { print("serviceId: $it") }
            ownerServiceId?.let { print("ownerServiceId: $it") }
            serviceType?.let { print("serviceType: $it") }
        }
    }
}
