/*
 * Percent-encodes text as UTF-8 for URLs, writing spaces as %20 and returning a fallback value
 * when the encoding fails.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.url

import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import kotlin.jvm.JvmOverloads

object UrlEncoder {
    @JvmOverloads
    fun encode(string: String, defaultValue: String = string): String {
        // URLEncoder writes spaces as +, and a literal + is already escaped to %2B, so only spaces
        // change: "a b+c" becomes "a%20b%2Bc".
        return try {
            // 유니코드 공백(00A0)을 일반 공백으로 변환
            URLEncoder.encode(string.replace("\u00a0", " "), "UTF-8").replace("+", "%20")
        } catch (e: UnsupportedEncodingException) {
            Logger.e("UrlEncoder", "input string :: $string", e)
            defaultValue
        }
    }
}
