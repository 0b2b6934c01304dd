/*
 * Finds URL-like words in text by checking whether each word's parsed host ends in one of a fixed
 * list of suffixes. getValidUrl returns the first such word. getClickableUrlString rebuilds the
 * whole text with those words wrapped in ClickableSpans. Both split the input on whitespace and
 * send each piece through checkEndWithValidUrlDomain.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.utils

import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

object UrlUtils {

    /**
     * Matched with a plain endsWith on the host, so the leading dot matters: "shop.kr" matches
     * ".kr", but "notacom" does not match ".com".
     */
    private val SHOPPING_LIVE_VALID_URL_END_DOMAIN = listOf(
        ".com",
        ".me",
        ".net",
        ".kr",
        ".site",
        ".org",
        ".info",
        ".xyz",
        ".tw",
        ".co.kr",
        ".pe.kr"
    )

    /**
     * @param string Domain 을 체크할 String
     * @return URL 에서 parsing 한 도메인이 유효한 도메인으로 끝나는지 여부
     */
    private fun checkEndWithValidUrlDomain(string: String): Boolean {
        val formattedString =
            if (string.startsWith("https://") || string.startsWith("http://")) string else "https://$string"
        val host = Uri.parse(formattedString).host
        if (host == null || host.isEmpty()) return false

        for (domain in SHOPPING_LIVE_VALID_URL_END_DOMAIN) {
            if (host.endsWith(domain)) {
                return true
            }
        }
        return false
    }

    fun getClickableUrlString(
        targetString: String?,
        @ColorInt linkTextColor: Int? = null,
        onClickLink: ((url: String) -> Unit)? = null
    ): SpannableStringBuilder {
        val words = targetString ?: run {
            // do nothing if null
            return SpannableStringBuilder()
        }

        if (words.isBlank()) {
            // do nothing if blank
            return SpannableStringBuilder()
        }

        // The lookbehind/lookahead pair splits at both edges of each whitespace character and
        // keeps the whitespace as its own piece: "see a.com now" gives ["see", " ", "a.com", " ",
        // "now"]. Joining the pieces restores the text exactly.
        return words.split("(?<=\\s)|(?=\\s)".toRegex())
            .map { URL ->
                // String to CharSequence
                SpannableStringBuilder(URL).also { spannableString ->
                    if (checkEndWithValidUrlDomain(URL)) {
                        try {
                            // The span covers the whole piece, and onClick passes that piece text
                            // unchanged, without the scheme that the check added.
                            spannableString.setSpan(
                                object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        if (onClickLink != null) {
                                            onClickLink.invoke(URL)
                                        }
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        // Without a colour, the text keeps the default
                                        // ClickableSpan styling applied by super.
                                        if (linkTextColor != null) {
                                            ds.color = linkTextColor
                                        }
                                    }
                                },
                                0,
                                URL.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } catch (e: Throwable) {
                            // If setSpan throws, the error is logged and the piece stays in the
                            // output as plain text.
                            ShoppingLiveViewerLogger.eWithNelo(
                                UrlUtils::class.java.simpleName,
                                "UrlUtils > getClickableUrlString > targetString=$targetString, URL=$URL, message=${e.message}",
                                e
                            )
                        }
                    }
                }
            }.run {
                // The blank check above guarantees at least one piece, so reduce has an element to
                // start from. It appends every later piece into that first builder and returns it.
                reduce { acc, cur -> acc.append(cur) }
            }
    }

    /**
     * This split drops the whitespace, and consecutive spaces leave empty pieces that fail the
     * host check. The first matching piece is returned as written, or null if no piece matches.
     */
    fun getValidUrl(targetString: String): String? {
        targetString.split("\\s".toRegex()).forEach { string ->
            if (checkEndWithValidUrlDomain(string)) {
                return string
            }
        }

        return null
    }
}
