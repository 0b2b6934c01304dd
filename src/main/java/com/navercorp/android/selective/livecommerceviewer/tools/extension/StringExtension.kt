/*
 * Extension helpers for cleaning strings, parsing numbers, building styled text and editing URLs
 * for the live-commerce viewer. Parsers such as safeToInt and secondToMillis return zero on bad
 * input instead of throwing. The span helpers follow two conventions: the SpannableStringBuilder
 * "append" variants mutate and return the receiver, returning null or the receiver untouched on a
 * bad range, while the CharSequence "make" variants style a fresh copy. The URL helpers rebuild
 * queries with Uri and Uri.Builder. They read shared state from ShoppingLiveViewerUrl.phase and
 * the session id in ShoppingLiveViewerPreferenceManager, and log failures through
 * ShoppingLiveViewerLogger rather than throwing them.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.util.Patterns
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.BaseLineChangeSpan
import com.navercorp.android.selective.livecommerceviewer.tools.CenteredImageSpan
import com.navercorp.android.selective.livecommerceviewer.tools.ServerPhase
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerShadowSpan
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType
import com.navercorp.android.selective.livecommerceviewer.tools.ThumbnailResizer
import com.navercorp.android.selective.livecommerceviewer.tools.UnderLineClickableSpan
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.tools.url.UrlEncoder
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import java.text.NumberFormat
import java.util.Locale

internal const val TAG_STRING_EXTENSION = "StringExtension"

/**
 * Requires the first WEB_URL match to start at index 0 of the receiver; text after the match is
 * allowed, so only the prefix has to look like a URL.
 */
internal fun String.isUrl(): Boolean {
    with(Patterns.WEB_URL) {
        with(matcher(this@isUrl)) {
            // indexOf resolves to the receiver String here, so this checks where the matched text
            // first occurs in the original input.
            if (find() && indexOf(group(), 0) == 0) {
                return true
            }
        }
    }
    return false
}

internal fun String?.getOrEmpty() = this ?: ""

internal fun String?.isNotNullAndNotEmpty() = this != null && this.isNotEmpty()

internal fun String?.isNotNullAndNotBlank() = this != null && this.isNotBlank()

/**
 * Collapses only runs of the ASCII space character; tabs and newlines are kept. Null or empty
 * input is returned as is.
 */
internal fun String?.removeDoubleSpace(): String? {
    if (this.isNullOrEmpty()) {
        return this
    } else {
        return this.replace(" +".toRegex(), " ")
    }
}

/**
 * Unlike removeDoubleSpace, \s+ also folds tabs and newlines, so "a\n\tb" becomes "a b".
 */
internal fun String?.removeDoubleWhiteSpace(): String? {
    if (this.isNullOrEmpty()) {
        return this
    } else {
        return this.replace("\\s+".toRegex(), " ")
    }
}

internal fun String.replaceNewLine() = this.replace("\n", "")

/**
 * The elvis branch only runs when the receiver is null, so null stays null.
 */
internal fun String?.removeNewLine(): String? {
    return this?.replace("\n", "") ?: this
}

internal fun String?.replaceNewLineAsSpace(): String? {
    return this?.replace("\n", " ") ?: this
}

/**
 * 영문, 숫자 이외의 문자와 공백 문자를 제거합니다.
 */
internal fun String?.replaceSpecialCharacters(): String {
    if (this == null) {
        return ""
    }
    return this.replace("[^A-Za-z0-9]".toRegex(), "").filter { !it.isWhitespace() }
}

/**
 * Only null or "" is replaced; a blank string such as " " is returned unchanged.
 */
fun String?.isEmptyThen(value: String): String {
    return if (isNullOrEmpty()) {
        value
    } else {
        this
    }
}

/**
 * Non-numeric text makes toLong throw, and the catch turns that into 0L. A null receiver passes
 * null on to Long?.secondToMillis.
 */
internal fun String?.secondToMillis() = try {
    this?.toLong().secondToMillis()
} catch (t: Throwable) {
    0L
}

internal fun String?.minuteToMillis() = try {
    this?.toLong().minuteToMillis()
} catch (t: Throwable) {
    0L
}

internal fun String?.hourToMillis() = try {
    this?.toLong().hourToMillis()
} catch (t: Throwable) {
    0L
}

/**
 * Mutates the receiver in place. Any invalid range (empty, negative start, end past length)
 * returns null instead of the receiver, so callers chaining with ?. lose the builder.
 */
internal fun SpannableStringBuilder?.appendTextSizeSpan(
    @DimenRes dimenRes: Int, start: Int, end: Int
): SpannableStringBuilder? {
    val spannable = this
    return when {
        spannable == null -> null
        start >= end -> null
        start < 0 -> null
        end > spannable.length -> null
        else -> {
            spannable.setSpan(
                AbsoluteSizeSpan(
                    ResourceUtils.getDimensionPixelSize(dimenRes)
                ), start, end, 18
            )
            spannable
        }
    }
}

/**
 * Styles a copy, so the receiver is never modified. Range errors thrown by setSpan are logged, and
 * the unstyled copy is returned.
 */
internal fun CharSequence?.makeTextSizeSpan(
    dp: Int,
    start: Int,
    end: Int,
    flag: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
): SpannableStringBuilder {
    val spannable = this
    val spannableStringBuilder = SpannableStringBuilder(spannable)
    try {
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(dp.dpToPx()),
            start,
            end,
            flag
        )
    } catch (t: Throwable) {
        ShoppingLiveViewerLogger.eWithNelo(
            message = "makeTextSizeSpan error > $spannable > start:$start end:$end > flag:$flag",
            throwable = t,
            tag = "makeTextSizeSpan"
        )
    }

    return spannableStringBuilder
}

/**
 * Same copy-and-log pattern as makeTextSizeSpan, with the dp offset converted to pixels before
 * building BaseLineChangeSpan.
 */
internal fun CharSequence?.makeBaseLineChangeSpan(
    dp: Float, start: Int, end: Int, flag: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
): SpannableStringBuilder {
    val spannable = this
    val spannableStringBuilder = SpannableStringBuilder(spannable)
    try {
        spannableStringBuilder.setSpan(
            BaseLineChangeSpan(
                dp.dpToPx()
            ),
            start,
            end,
            flag
        )
    } catch (t: Throwable) {
        ShoppingLiveViewerLogger.eWithNelo(
            message = "makeBaseLineChangeSpan error > $spannable > start:$start end:$end > flag:$flag",
            throwable = t,
            tag = "makeBaseLineChangeSpan"
        )
    }

    return spannableStringBuilder
}

/**
 * Locale.US gives comma grouping no matter what the device locale is, e.g. 1234567 becomes
 * "1,234,567".
 */
internal fun Int.getPriceFormat(): String {
    return NumberFormat.getInstance(Locale.US).format(this)
}

/**
 * Values are truncated, not rounded. For example, 12345 gives "1.2만", 20500 gives "2만", 123456
 * gives "12만", 9999 gives "9,999", and negatives are returned as plain digits.
 */
internal fun Int.getCommonNumberFormat(): String {
    return when {
        (this < 0) -> this.toString()
        (this < 10000) -> this.getPriceFormat()
        (this < 100000) -> {
            // thousand / 10 is the whole 만 count, and thousand % 10 is the single decimal digit; a
            // zero digit omits the ".0".
            val thousand = this / 1000
            val thousandMod = thousand % 10

            if (thousandMod == 0) {
                (thousand / 10).toString() + "만"
            } else {
                (thousand / 10).toString() + '.' + thousandMod + "만"
            }
        }
        else -> (this / 10000).toString() + "만"
    }
}

/**
 * 예) {domain}/lives/1841022 -> LIVE
 * 예) {domain}/replays/449781 -> REPLAY
 * 예) {domain}/shortclips/... -> SHORT_CLIP
 * 해당 조건이 아닌 경우 [null] 가 나옵니다.
 */
internal fun String?.getViewerType(): ShoppingLiveViewerType? {
    return runCatching {
        val viewerType = Uri.parse(this).pathSegments?.firstOrNull()

        when (viewerType) {
            "lives" -> ShoppingLiveViewerType.LIVE
            "replays" -> ShoppingLiveViewerType.REPLAY
            "shortclips" -> ShoppingLiveViewerType.SHORT_CLIP
            else -> null
        }
    }.onFailure {
        ShoppingLiveViewerLogger.eWithNelo(
            tag = TAG_STRING_EXTENSION,
            message = "getViewerType > $this > message:${it.message}",
            throwable = it
        )
    }.getOrNull()
}

/**
 * Case-insensitive substring test, so the domain text matches anywhere in the string, including
 * the path or query.
 */
internal fun String?.hasShoppingLiveDomainUrl(): Boolean =
    this?.lowercase()?.contains("stream-mall.example") == true

/**
 * Also treats the literal text "null" as missing; "NULL" or " null" do not match.
 */
internal fun String?.isNullOrBlankOrValueNull(): Boolean {
    return this.isNullOrBlank() || this == "null"
}

internal fun String?.isNullOrEmptyOrValueNull(): Boolean {
    return this.isNullOrEmpty() || this == "null"
}

/**
 * Never mutates the receiver. A bad range returns an unstyled copy rather than null; only a null
 * receiver yields null.
 */
internal fun CharSequence?.makeColoredSpan(
    @ColorRes colorRes: Int,
    start: Int,
    end: Int
): SpannableStringBuilder? {
    val spannable = this
    return when {
        spannable == null -> null
        start >= end -> SpannableStringBuilder(spannable)
        start < 0 -> SpannableStringBuilder(spannable)
        end > spannable.length -> SpannableStringBuilder(spannable)
        else -> {
            val spannableStringBuilder = SpannableStringBuilder(spannable).apply {
                setSpan(
                    ForegroundColorSpan(ResourceUtils.getColor(colorRes)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spannableStringBuilder
        }
    }
}

/**
 * In-place variant of makeColoredSpan. Here a bad range returns null instead of a copy.
 */
internal fun SpannableStringBuilder?.appendColoredSpan(
    @ColorRes colorRes: Int,
    start: Int,
    end: Int
): SpannableStringBuilder? {
    val spannable = this
    return when {
        spannable == null -> null
        start >= end -> null
        start < 0 -> null
        end > spannable.length -> null
        else -> {
            spannable.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(colorRes)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable
        }
    }
}

/**
 * A colour string that Color.parseColor rejects is caught and logged, and the builder is returned
 * without a span. A bad range still returns null.
 */
internal fun SpannableStringBuilder?.appendColoredSpan(
    colorString: String, start: Int, end: Int
): SpannableStringBuilder? {
    val sb = this
    return when {
        sb == null -> null
        start >= end -> null
        start < 0 -> null
        end > sb.length -> null
        else -> {
            runCatching {
                sb.setSpan(
                    ForegroundColorSpan(Color.parseColor(colorString)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }.onFailure { throwable ->
                ShoppingLiveViewerLogger.eWithNelo(
                    tag = TAG_STRING_EXTENSION,
                    message = "appendColoredSpan > colorString:$colorString > start:$start" + " > end:$end > message:${throwable.message}",
                    throwable = throwable
                )
            }
            sb
        }
    }
}

/**
 * On a bad range or a null context, the receiver is returned unchanged rather than null, unlike
 * appendColoredSpan.
 */
internal fun SpannableStringBuilder?.appendCenteredImageSpan(
    context: Context?,
    @DrawableRes drawableRes: Int,
    start: Int,
    end: Int
): SpannableStringBuilder? {
    val spannableStringBuilder = this
    return when {
        spannableStringBuilder == null -> null
        start >= end -> spannableStringBuilder
        start < 0 -> spannableStringBuilder
        end > spannableStringBuilder.length -> spannableStringBuilder
        context == null -> spannableStringBuilder
        else -> {
            spannableStringBuilder.setSpan(
                CenteredImageSpan(context, drawableRes), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder
        }
    }
}

/**
 * Same guards as appendCenteredImageSpan; colorInt is passed to CenteredImageSpan along with the
 * drawable.
 */
internal fun SpannableStringBuilder?.appendCenteredImageSpanWithColor(
    context: Context?, @DrawableRes drawableRes: Int, @ColorInt colorInt: Int, start: Int, end: Int
): SpannableStringBuilder? {
    val spannableStringBuilder = this
    return when {
        spannableStringBuilder == null -> null
        start >= end -> spannableStringBuilder
        start < 0 -> spannableStringBuilder
        end > spannableStringBuilder.length -> spannableStringBuilder
        context == null -> spannableStringBuilder
        else -> {
            spannableStringBuilder.setSpan(
                CenteredImageSpan(context, drawableRes, colorInt), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder
        }
    }
}

internal fun String.lastPathSegment(): String {
    return try {
        Uri.parse(this).lastPathSegment.orEmpty()
    } catch (t: Throwable) {
        ""
    }
}

/**
 * Mutates the receiver and underlines only the first occurrence of clickableText. A null or blank
 * receiver is replaced by a new empty builder, so its contents are dropped.
 */
internal fun SpannableStringBuilder?.makeUnderLineClickableSpan(
    context: Context,
    @ColorRes color: Int?,
    clickableText: String,
    action: () -> Unit
): SpannableStringBuilder {
    return when {
        this == null || this.isBlank() -> {
            SpannableStringBuilder()
        }
        else -> {
            val builderString = this
            val startIndex = builderString.indexOf(clickableText)
            val endIndex = startIndex + clickableText.length

            // When clickableText is absent, the receiver comes back without a span.
            if (startIndex == -1) {
                this
            } else {
                builderString.setSpan(
                    UnderLineClickableSpan(
                        context,
                        color,
                        action
                    ), startIndex, endIndex, 0
                )
                builderString
            }
        }
    }
}

/**
 * Builds a new builder from the string and applies the same first-occurrence rule. It defaults to
 * the underline colour resource when no colour is given.
 */
internal fun String?.makeUnderLineClickableSpan(
    context: Context,
    @ColorRes color: Int? = R.color.underline_clickable_text_color,
    clickableText: String,
    action: () -> Unit
): SpannableStringBuilder {
    return when {
        this.isNullOrBlank() -> {
            SpannableStringBuilder()
        }
        else -> {
            val builderString = SpannableStringBuilder(this)
            val startIndex = this.indexOf(clickableText)
            val endIndex = startIndex + clickableText.length

            if (startIndex == -1) {
                builderString
            } else {
                builderString.setSpan(
                    UnderLineClickableSpan(
                        context,
                        color,
                        action
                    ), startIndex, endIndex, 0
                )
                builderString
            }
        }
    }
}

/**
 * Guards are repeated here so that blank input or a missing target returns a plain copy without
 * going through the builder overload.
 */
internal fun String.makeBold(target: String): SpannableStringBuilder {
    return when {
        this.isBlank() -> {
            SpannableStringBuilder(this)
        }
        // 공백, 비어있는 문자열 그리고 타겟 문자열을 contains 하지 않는 경우 변경 안함.
        target.isBlank() || !this.contains(target) -> {
            SpannableStringBuilder(this)
        }
        else -> {
            SpannableStringBuilder(this).makeBold(target)
        }
    }
}

/**
 * Mutates the receiver and bolds only the first occurrence, e.g. "a b a" with target "a" bolds
 * index 0 to 1 only.
 */
internal fun SpannableStringBuilder.makeBold(target: String): SpannableStringBuilder {
    val stringBuilder = this
    return when {
        stringBuilder.isBlank() -> {
            stringBuilder
        }
        // 공백, 비어있는 문자열 그리고 타겟 문자열을 contains 하지 않는 경우 변경 안함.
        target.isBlank() || !stringBuilder.contains(target) -> {
            stringBuilder
        }
        else -> {
            val start = stringBuilder.indexOf(target)
            stringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                start + target.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            stringBuilder
        }
    }
}

internal fun String?.isHttpsProtocol(): Boolean {
    return this?.lowercase(Locale.getDefault())?.startsWith("http://") == true || this?.lowercase(Locale.getDefault())
        ?.startsWith("https://") == true
}

internal fun String?.needChangeProtocol(): Boolean {
    return this?.lowercase(Locale.getDefault())?.startsWith("http://") == true
}

/**
 * Negates isHttpsProtocol, so null, scheme-less and non-web schemes all return true.
 */
internal fun String?.isNotHttpProtocol(): Boolean {
    return !this.isHttpsProtocol()
}

/**
 * 현재 서버 환경 기준으로 포토 인프라 서버의 URL 인지 확인합니다.
 */
internal fun String.isPhotoInfraUrl(): Boolean {
    return when (ShoppingLiveViewerUrl.phase) {
        ServerPhase.STAGE,
        ServerPhase.REAL -> {
            this.startsWith("https://img-cdn-a.example") ||
                    this.startsWith("https://img-cdn-b.example/dthumb")
        }

        else -> {
            this.startsWith("https://img-cdn-test.example/dthumb") || this.startsWith("https://img-cdn-test.example/selected")
        }
    }
}

/**
 * Url 뒤에 파라미터를 추가합니다.
 * ex) 1) url?a=1 ->  url?a=1&b=2
 * ex) 1) url -> url?b=2
 */
internal fun String.addParameter(key: String, value: String): String {
    // The skip check is a plain substring test, so "a?type=f1" already counts as containing type=f
    // and is left unchanged. A key that exists with a different value gets a second copy appended.
    // Neither key nor value is encoded.
    return when {
        this.contains("$key=$value") -> this

        this.contains("?") -> {
            "$this&$key=$value"

        }

        else -> {
            "$this?$key=$value"

        }
    }
}

/**
 * Mutates the receiver through apply. An invalid range or a missing resource is logged, and the
 * builder is returned without the image.
 */
internal fun SpannableStringBuilder.appendImageSpan(
    context: Context,
    @DrawableRes resId: Int,
    start: Int,
    end: Int,
    flag: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
): SpannableStringBuilder {
    return this.apply {
        try {
            setSpan(
                ImageSpan(context, resId),
                start,
                end,
                flag
            )
        } catch (t: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(
                tag = "ImageSpan",
                message = "appendImageSpan error > this:$this > start:$start, end:$end > flag:$flag",
                throwable = t
            )
        }
    }
}

/**
 * Url 뒤에 파라미터를 추가합니다.
 * ex) 1) url?a=1 ->  url?a=1&b=2
 * ex) 1) url -> url?b=2
 * value 가 null, blank 인 경우엔 추가하지 않습니다.
 */
internal fun String.addParameterIfHasValue(key: String, value: String?): String {
    // Guards addParameter so that null or blank values never produce a dangling "key=".
    if (value.isNullOrBlank()) {
        return this
    }

    return addParameter(key, value)
}

/**
 * Rebuilds the query from queryParameterNames, so a repeated key keeps only its first value. The
 * target value is decoded by getQueryParameter, passed through UrlEncoder.encode, then appended by
 * appendQueryParameter, which encodes its own input.
 */
fun String?.encodingSpecificParamValueIfHas(paramName: String): String {
    if (this.isNullOrBlank()) {
        return ""
    }

    return runCatching {
        val url = this
        val uri = Uri.parse(url)
        val builder: Uri.Builder = uri.buildUpon().clearQuery()
        val keys = uri.queryParameterNames

        // When the parameter is absent, the parsed URI's string form is returned and the query is
        // not rebuilt.
        if (!keys.contains(paramName)) {
            // 원본 URL 반환
            uri.toString()
        } else {
            keys.forEach { key ->
                if (key == paramName) {
                    builder.appendQueryParameter(
                        key, uri.getQueryParameter(paramName)?.let { UrlEncoder.encode(it) } ?: ""
                    )
                } else {
                    builder.appendQueryParameter(key, uri.getQueryParameter(key))
                }
            }
            builder.toString()
        }
    }.onFailure {
        ShoppingLiveViewerLogger.eWithNelo(
            tag = TAG_STRING_EXTENSION,
            message = "$TAG_STRING_EXTENSION > encodingSpecificParamValueIfHas > errorMessage=${it.message}",
            throwable = it
        )
    }.getOrElse {
        // On any failure, the unmodified receiver is returned; it is non-null here because of the
        // blank check above.
        this
    }
}

/**
 * Text that does not parse, including overflow such as "99999999999" or untrimmed " 12", is logged
 * and yields 0. Null or blank yields 0 without logging.
 */
internal fun String?.safeToInt(): Int {
    return when {
        this.isNullOrBlank() -> 0
        else -> {
            runCatching {
                this.toInt()
            }.onFailure {
                ShoppingLiveViewerLogger.eWithNelo(
                    tag = "StringExtension", message = "StringExtension > safeToInt > this:$this", throwable = it
                )
            }.getOrDefault(0)
        }
    }
}

/**
 * Same rules as safeToInt but for Long, with 0L as the fallback.
 */
internal fun String?.safeToLong(): Long {
    return when {
        this.isNullOrBlank() -> 0L
        else -> {
            runCatching {
                this.toLong()
            }.onFailure {
                ShoppingLiveViewerLogger.eWithNelo(
                    tag = "StringExtension", message = "StringExtension > safeToLong > this:$this", throwable = it
                )
            }.getOrDefault(0L)
        }
    }
}

/**
 * Mutates the receiver. A bad range returns it without the span, and only a null receiver returns
 * null.
 */
internal fun SpannableStringBuilder?.appendSuperScriptSpan(start: Int, end: Int): SpannableStringBuilder? {
    return when (val spannable = this) {
        null -> null
        else -> {
            if (start >= end || start < 0 || end > spannable.length) {
                this
            } else {
                spannable.setSpan(SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable
            }
        }
    }
}

/**
 * Runs the block even for an empty Editable, since only null is skipped.
 */
internal fun Editable?.runIfNotNull(block: (String) -> Unit) {
    if (this != null) {
        block(this.toString())
    }
}

internal fun String?.runIfNotNullAndNotBlank(block: (String) -> Unit) {
    if (this.isNullOrBlank()) {
        return
    }
    block(this)
}

/**
 * The margin span covers the whole text: the first line is indented by marginFirstLine dp and
 * every wrapped line by marginNextLines dp.
 */
internal fun String?.createIndentedText(
    marginFirstLine: Int,
    marginNextLines: Int,
): SpannableString {
    val result = SpannableString(this)

    result.setSpan(
        LeadingMarginSpan.Standard(
            marginFirstLine.dpToPx(),
            marginNextLines.dpToPx()
        ),
        0,
        result.length,
        0
    )

    return result
}

internal fun String.toFullUrl(): String {
    return buildString {
        val viewerUrl = this@toFullUrl

        val urlWithScheme = when {
            viewerUrl.startsWith("http") -> viewerUrl
            else -> "https://$viewerUrl"
        }

        append(urlWithScheme)

        if (urlWithScheme.endsWith("/").not()) {
            append("/")
        }
    }
}

/**
 * Styles the range 0 to target.length of the receiver wherever target actually occurs. The target
 * must therefore be no longer than the receiver, or setSpan throws.
 */
internal fun String.setTargetTextBoldAndColor(context: Context, target: String, @ColorRes color: Int): SpannableString {
    return when {
        this.isBlank() -> {
            SpannableString(this)
        }
        // 타겟 문자열이 공백이거나 비어있는 경우 변경 안함.
        target.isBlank() -> {
            SpannableString(this)
        }
        else -> {
            SpannableString(this).apply {
                this.setSpan(StyleSpan(Typeface.BOLD), 0, target.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                this.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, color)), 0, target.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}

/**
 * Folds null and whitespace-only strings into "".
 */
internal fun String?.safeValue(): String {
    return when {
        this.isNullOrBlank() -> ""
        else -> this
    }
}

/**
 * A null receiver gives a new empty builder; otherwise the shadow spans the whole copy, and
 * setSpan errors are logged.
 */
internal fun CharSequence?.makeShadowSpan(
    radius: Float, dx: Float, dy: Float, @ColorInt color: Int, flag: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
): SpannableStringBuilder {
    val spannable = this ?: return SpannableStringBuilder("")
    val spannableStringBuilder = SpannableStringBuilder(spannable)
    try {
        spannableStringBuilder.setSpan(
            ShoppingLiveViewerShadowSpan(
                radius, dx, dy, color
            ), 0, spannable.length, flag
        )
    } catch (t: Throwable) {
        ShoppingLiveViewerLogger.eWithNelo(
            tag = TAG_STRING_EXTENSION,
            message = "$TAG_STRING_EXTENSION > makeShadowSpan message:${t.message} " + "> radius:$radius > dx:$dx" + " > dy:$dy > color:$color > flag:$flag",
            throwable = t
        )
    }
    return spannableStringBuilder
}

/**
 * Blank input is returned untouched. An invalid range returns the whole string, e.g. "hello" with
 * (1, 3) gives "el" but with (2, 9) gives "hello". A start equal to the length is rejected, so an
 * empty tail substring is never produced.
 */
fun String?.safeSubstring(startIndex: Int, endIndex: Int): String {
    return when {
        this.isNullOrBlank() -> this ?: ""
        else -> {
            return if (startIndex < 0 || startIndex >= length || endIndex < 0 || endIndex > length || endIndex - startIndex < 0) {
                this
            } else {
                this.substring(startIndex, endIndex)
            }
        }
    }
}

/**
 * Like safeToLong but without logging; null also yields 0L.
 */
internal fun String?.getLongOrZero(): Long {
    return runCatching {
        this?.toLong() ?: 0L
    }.getOrDefault(0L)
}

internal fun String?.removeDoubleSpaceAndTrim(): String? {
    return removeDoubleSpace()?.trim()
}

/**
 * Unlike safeSubstring, a start equal to the length is accepted, so "abc" with (3, 3, "d") appends
 * to give "abcd". Any out-of-range index returns the text unchanged, and null gives "".
 */
internal fun String?.safeReplaceRange(startIndex: Int, endIndex: Int, replacement: String): String {
    val text = this ?: return ""

    return when {
        startIndex < 0 -> text
        startIndex > text.length -> text
        endIndex < 0 -> text
        endIndex > text.length -> text
        startIndex > endIndex -> text
        else -> {
            text.replaceRange(startIndex, endIndex, replacement)
        }
    }
}

/**
 * Photo-infra URLs for the current phase get a type query parameter; all others go through the
 * ThumbnailResizer path.
 */
internal fun String.getResizeUrl(thumbnailType: ThumbnailType = ThumbnailType.THUMBNAIL): String {
    return when {
        this.isPhotoInfraUrl() -> {
            this.addParameter(
                key = "type",
                value = thumbnailType.urlPath
            )
        }
        else -> {
            this.getThumbnailResizerDthumbUrl(thumbnailType.urlPath)
        }
    }
}

/**
 * The cut applies when length is at least count, so an exact fit still gains the suffix: "abc"
 * with count 3 gives "abc...".
 */
internal fun String?.makeEllipsize(count: Int): String {
    return when {
        this.isNullOrBlank() -> {
            ""
        }
        else -> {
            if (this.length >= count) {
                this.substring(0, count) + "..."
            } else {
                this
            }
        }
    }
}

/**
 * 줄바꿈을 공백으로 치환하고 중복 공백 제거 및 앞뒤 공백 트림을 진행합니다
 */
internal fun String?.getTrimmedString(): String? {
    // Newlines become spaces before the spaces are collapsed and trimmed, so "a\n\nb " becomes "a
    // b". Tabs are left as is.
    return this
        ?.replaceNewLineAsSpace()
        ?.removeDoubleSpaceAndTrim()
}

internal fun String.getThumbnailResizerDthumbUrl(type: String): String {
    // ThumbnailResizer.getDthumbUrl runs before then is called, even for a blank receiver, because
    // arguments are evaluated first; a null result falls back to the receiver.
    return (this.isNotBlank()).then(ThumbnailResizer.getDthumbUrl(this, type)) ?: this
}

/**
 * Same pattern as getThumbnailResizerDthumbUrl, passing both the low and high values to
 * ThumbnailResizer.getUrl.
 */
fun String.getThumbnailResizerUrl(low: String, high: String): String {
    return (this.isNotBlank()).then(ThumbnailResizer.getUrl(this, low, high)) ?: this
}

/**
 * 특정 파라미터 name, value 형태로 현재 쿼리 파라미터에 추가합니다.
 *
 * value 가 null 이거나 빈값이면 값 변경 안함.
 * 이미 존재하는 key 인 경우 값을 교체하고, 존재하지 않는 key인 경우 마지막에 추가
 */
internal fun String?.updateUrlParameter(key: String, value: String?): String {
    // Null yields "" here, while a null or blank value returns the URL unchanged.
    if (this == null) {
        return ""
    }

    if (value.isNullOrBlank()) {
        return this
    }

    return runCatching {
        val uri = Uri.parse(this)
        val queryParameterNameList = uri.queryParameterNames
        val uriBuilder = uri.buildUpon().clearQuery()

        // An existing key is replaced in its original position, e.g. "a?x=1&y=2" with x=3 gives
        // "a?x=3&y=2". A new key goes last, e.g. z=4 gives "a?x=1&y=2&z=4". A repeated key keeps
        // only one entry.
        if (queryParameterNameList.contains(key)) {
            queryParameterNameList.forEach { tempKey ->
                if (tempKey == key) {
                    uriBuilder.appendQueryParameter(tempKey, value)
                } else {
                    uriBuilder.appendQueryParameter(tempKey, uri.getQueryParameter(tempKey))
                }
            }
        } else {
            queryParameterNameList.forEach { tempKey ->
                uriBuilder.appendQueryParameter(tempKey, uri.getQueryParameter(tempKey))
            }
            uriBuilder.appendQueryParameter(key, value)
        }

        uriBuilder.toString()
    }.onFailure {
        ShoppingLiveViewerLogger.eWithNelo(
            tag = TAG_STRING_EXTENSION,
            message = "$TAG_STRING_EXTENSION > updateUrlParameter > url=$this, message:${it.message}",
            throwable = it
        )
    }.getOrElse {
        // A parse or build failure is logged, and the original URL is returned.
        this
    }
}

/**
 * 특정 파라미터 name, value 형태로 세션 정보를 쿼리 파라미터에 추가합니다.
 */
internal fun String.addSlSessionIdParam(): String {
    // With no stored session id, the URL is returned untouched. The id is added through
    // addParameter, so its skip-if-present rule applies.
    val sessionId = ShoppingLiveViewerPreferenceManager.getSlSessionIdInfo() ?: return this

    return addParameter(
        key = "slSessionId",
        value = sessionId.value
    )
}

/**
 * 특정 파라미터 name, value 형태로 스와이프 정보를 쿼리 파라미터에 추가합니다.
 */
internal fun String.addSwipeParam(viewerRequestInfo: ShoppingLiveViewerRequestInfo): String {
    // A null swipe leaves the URL unchanged; otherwise it is added with the same addParameter
    // rules.
    val swipe = viewerRequestInfo.swipe ?: return this

    return addParameter(
        key = "swipe",
        value = swipe
    )
}
