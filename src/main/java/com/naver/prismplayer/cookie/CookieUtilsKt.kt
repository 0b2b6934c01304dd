package com.naver.prismplayer.cookie

import android.net.Uri
import java.net.HttpCookie
import java.net.URI

/**
 * Map 에서 HttpCookie 을 파씽해 성공한 HttpCookie list 를 반환합니다
 * @param this Map<String, String>
 * @return List<HttpCookie>
 */
fun Map<String, String>.toCookies(): List<HttpCookie> {
    return parseCookieEntries(this)
}

/**
 * 주어진 [uri] 에 대한 요청 시 사용해야 하는 쿠키 헤더 값을 반환합니다
 * [CookieSynchronizer] 를 이용해 쿠키를 추출합니다. 업데이트 할 때 마다 lock 을 걸기 때문에
 * blocking 이슈가 있을 수 있습니다.
 * @param uri Uri
 * @return String?
 */
internal fun getCookieHeaderForUri(uri: Uri) =
    getCookieHeaderForString(uri.toString())

/**
 * 주어진 [uri] 에 대한 요청 시 사용해야 하는 쿠키 헤더 값을 반환합니다
 * [CookieSynchronizer] 를 이용해 쿠키를 추출합니다. 업데이트 할 때 마다 lock 을 걸기 때문에
 * blocking 이슈가 있을 수 있습니다.
 * @param uri String
 * @return String?
 */
internal fun getCookieHeaderForString(uri: String) =
    getCookieHeader(URI(uri))

/**
 * 주어진 [uri] 에 대한 요청 시 사용해야 하는 쿠키 헤더 값을 반환합니다
 * [CookieSynchronizer] 를 이용해 쿠키를 추출합니다. 업데이트 할 때 마다 lock 을 걸기 때문에
 * blocking 이슈가 있을 수 있습니다.
 * @param uri URI
 * @return String?
 */
internal fun getCookieHeader(uri: URI) =
    CookieSynchronizer.getCookieHeader(uri)

/**
 * Each map value may hold several "name=value" pairs separated by ';'; a ';' inside a value would
 * split it.
 */
private fun parseCookies(source: String, line: String): List<HttpCookie> =
    line.split(";")
        .asSequence()
        .mapNotNull(
            CookieLineParser(
                source
            )
        )
        .toList()

/**
 * The output follows the map's iteration order, and the cookies from each key are appended in line
 * order.
 */
private fun parseCookieEntries(cookies: Map<String, String>): List<HttpCookie> =
    mutableListOf<HttpCookie>().apply {
        cookies.forEach {
            addAll(parseCookies(it.key, it.value))
        }
    }

/**
 * Cookie line 에서 쿠키 정보를 추출합니다
 * - 쿠키 name 과 쿠키 value 쌍을 = 을 이용해 분리합니다
 * - 앞, 뒤 공백을 제거합니다
 * - 쿠키의 호스트는 [cookieSource] 를 또는 등록합니다
 * - 고정 path 값 (/) 값을 등록합니다
 * - 고정 version (1) 값을 등록합니다
 * @property cookieSource String
 *
 */
private class CookieLineParser(
    private val cookieSource: String
) : (String) -> HttpCookie? {

    override fun invoke(it: String): HttpCookie? {
        // Splits only at the first '=', so "a=b=c" gives the name "a" and the value "b=c".
        val separatorIndex = it.indexOf('=')
        // A segment without '=' is dropped rather than treated as a name with an empty value.
        if (separatorIndex <= -1) {
            return null
        }
        return HttpCookie(
            it.substring(0, separatorIndex)
                .trim(),
            it.substring(separatorIndex + 1)
                .trim()
        ).apply {
            // The map key becomes the cookie domain, so each key must be a host the cookie store
            // can match against request URIs.
            domain = cookieSource
            path = "/"
            version = 1
        }
    }
}
