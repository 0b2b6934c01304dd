package com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error

import com.google.gson.annotations.SerializedName

/**
 * The error body the viewer's API server answers with on a failed call: {"code": ..., "message": ...}.
 */
data class ApiError(
    @SerializedName("code") val code: String? = null,
    @SerializedName("message") val message: String? = null
)
