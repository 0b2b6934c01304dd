/*
 * Turns a failure thrown by a Retrofit call into a RetrofitError with a state code, an error code
 * and a localized message, then logs it. handleError is the entry point and checks the conditions
 * in a fixed order. Only for an HTTP error with a non-empty body does it call convertError, which
 * parses the server's error JSON into an ApiError with the sandbox Retrofit instance's converter.
 * Every non-null throwable is logged through logErrorMessage before the result is returned.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.retrofit

import android.util.Log

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.api.sandbox.ShoppingLiveViewerSandBoxRetrofit
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.ApiError
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.HttpStatus
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.ServiceError
import com.navercorp.android.selective.livecommerceviewer.tools.utils.isNetworkUnavailable
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

import java.lang.annotation.Annotation
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response

object RetrofitErrorUtils {
    private const val TAG = "API_ERROR"

    /**
     * Returns a default ApiError when the response or its error body is null. Parse failures never
     * escape: they become a JSON_PARSE or UNKNOWN ApiError with a localized message.
     */
    private fun convertError(response: Response<*>?): ApiError? {
        val responseBody = response?.errorBody() ?: return ApiError()
        val converter: Converter<ResponseBody, ApiError> =
            ShoppingLiveViewerSandBoxRetrofit.retrofit
                .responseBodyConverter(ApiError::class.java, arrayOf<kotlin.Annotation>())
        return try {
            converter.convert(responseBody)
        } catch (e: MalformedJsonException) {
            // Reached only for MalformedJsonException. This handler must stay ahead of the general
            // Exception handler, which would otherwise catch it and report it as UNKNOWN.
            ApiError(
                ServiceError.JSON_PARSE.code,
                ResourceUtils.getString(R.string.error_json_parse)
            )
        } catch (e: Exception) {
            ApiError(
                ServiceError.UNKNOWN.code,
                ResourceUtils.getString(R.string.error_unknown)
            )
        }
    }

    private fun logErrorMessage(throwable: Throwable, error: RetrofitError) {
        Log.e(TAG, "stateCode: ${error.stateCode}, errorCode: ${error.errorCode}, message: ${error.errorMessage}")
        Log.e(TAG, Log.getStackTraceString(throwable))
    }

    /**
     * A null throwable yields a RetrofitError with its default values, and nothing is logged.
     */
    fun handleError(throwable: Throwable?): RetrofitError {
        val retrofitError = RetrofitError()

        if (throwable == null) {
            return retrofitError
        }

        retrofitError.throwable = throwable

        // The first matching branch wins, so a missing network connection is reported as
        // NOT_CONNECTED_NETWORK even when the throwable is an HttpException or a timeout. A
        // throwable that matches no branch keeps the default codes and message, but it is still
        // attached and logged.
        when {
            isNetworkUnavailable() -> {
                retrofitError.stateCode = HttpStatus.NETWORK_ERROR.code
                retrofitError.errorCode = ServiceError.NOT_CONNECTED_NETWORK.code
                retrofitError.errorMessage = ResourceUtils.getString(R.string.error_network_disconnected)
            }

            throwable is UnknownHostException -> {
                retrofitError.stateCode = HttpStatus.UNKNOWN_HOST.code
                retrofitError.errorCode = ServiceError.UNKNOWN_HOST.code
                retrofitError.errorMessage = ResourceUtils.getString(R.string.error_unknown_host)
            }

            throwable is TimeoutException -> {
                retrofitError.stateCode = HttpStatus.TIMEOUT.code
                retrofitError.errorCode = ServiceError.TIMEOUT.code
                retrofitError.errorMessage = ResourceUtils.getString(R.string.error_timeout)
            }

            throwable is HttpException -> {
                val errorBody = throwable.response()?.errorBody()

                // A body with a declared length of 0 carries no error JSON, so only the HTTP
                // status is kept. For example, a 404 with an empty body gives stateCode 404 while
                // errorCode and errorMessage stay at their defaults. A length of -1, meaning
                // unknown, still goes to convertError.
                if (errorBody != null && errorBody.contentLength() != 0L) {
                    val apiError = convertError(throwable.response())
                    // Fields missing from the parsed ApiError fall back to UNKNOWN and the generic
                    // message. stateCode always comes from the HTTP response, not from the body.
                    retrofitError.errorMessage = apiError?.message ?: ResourceUtils.getString(R.string.error_unknown)
                    retrofitError.errorCode = apiError?.code ?: ServiceError.UNKNOWN.code
                    retrofitError.stateCode = throwable.response()?.code() ?: HttpStatus.UNKNOWN.code
                } else {
                    retrofitError.stateCode = throwable.response()?.code() ?: HttpStatus.UNKNOWN.code
                }
            }

            throwable is JsonParseException -> {
                retrofitError.stateCode = HttpStatus.JSON_PARSE.code
                retrofitError.errorCode = ServiceError.JSON_PARSE.code
                retrofitError.errorMessage = ResourceUtils.getString(R.string.error_json_parse)
            }
        }

        logErrorMessage(throwable, retrofitError)

        return retrofitError
    }
}
