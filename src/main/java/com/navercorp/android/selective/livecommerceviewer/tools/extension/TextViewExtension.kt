/*
 * Extension functions for TextView that set text, color, size, font, visibility and compound
 * drawables, so callers need only one call for each change. Most act at once on the view.
 * loadCompoundDrawable is the exception: it only starts a Glide request, and the drawable is
 * applied later in the target's callback. compareAndSetText and isEllipsized read the view's
 * current paint, layout parameters and layout, so their results depend on the view's state at call
 * time.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.AnyRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.glide.createGlideOptions
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.UrlUtils
import kotlin.math.ceil

internal const val TAG_TEXTVIEW_EXTENSION = "TextViewExtension"
/**
 * ellipsize 가 없으면 측정한 텍스트 폭으로 width 를 맞추고, text 가 다를 때만 setText 한다
 */
internal fun TextView.compareAndSetText(text: String) {
    // The width is only adjusted when no ellipsize is set. For example, a measured width of 41.2
    // px rounds up to 42. A zero width, as from an empty string, leaves the layout width
    // unchanged.
    if (ellipsize == null) {
        val textWidth = ceil(this.paint.measureText(text)).toInt()
        if (textWidth > 0 && layoutParams.width != textWidth) {
            layoutParams = layoutParams.apply {
                width = textWidth
            }
        }
    }
    // Comparing first skips the setText call when the text already matches.
    if (this.text != text) {
        this.text = text
    }
}

internal fun TextView.isEllipsized(): Boolean {
    val lineNumber = maxLines - 1
    if (lineNumber < 0) return false
    return layout?.let { it.lineCount > 0 && it.getEllipsisCount(minOf(lineNumber, it.lineCount - 1)) > 0 } ?: false
}

internal fun TextView.loadCompoundDrawable(
    resId: Int = 0,
    imageUrl: String = "",
    widthDp: Int = 28,
    heightDp: Int = 28,
    side: TextViewDrawableDirection = TextViewDrawableDirection.LEFT
){
    // A non-zero resId wins over imageUrl. With neither given, nothing is loaded.
    val glide = if (resId != 0){
        Glide.with(this).load(resId)
    } else {
        if (imageUrl.isEmpty()) return
        Glide.with(this).load(imageUrl)
    }.apply(createGlideOptions().toRequestOptions())
    val widthpx = widthDp.dpToPx()
    val heightpx = heightDp.dpToPx()
    // The target requests the image at the pixel size of the dp values. On success only the chosen
    // side gets the drawable, and the other three sides are cleared.
    glide.into(object : CustomTarget<Drawable>(widthpx, heightpx) {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            when(side){
                TextViewDrawableDirection.LEFT -> setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
                TextViewDrawableDirection.TOP -> setCompoundDrawablesWithIntrinsicBounds(null, resource, null, null)
                TextViewDrawableDirection.RIGHT -> setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null)
                TextViewDrawableDirection.BOTTOM -> setCompoundDrawablesWithIntrinsicBounds(null, null, null, resource)
                else -> {}
            }
        }

        // When the load is cleared, the drawable already shown stays in place.
        override fun onLoadCleared(placeholder: Drawable?) {
            // nothing
        }
    })
}

@Deprecated(message = "과거 쇼라앱 font 분기 위해 추가됐던 코드, 네앱에서는 시스템폰트 사용하기에 사용금지")
internal fun TextView.setFont(@AnyRes fontResId: Int, typeface: Typeface = Typeface.DEFAULT) {
    // The resource font is used only when the system-font flag is off. Otherwise the given
    // typeface is used.
    this.typeface = if (!ShoppingLiveViewerSdkUiConfigsManager.useSystemFont) {
        ResourcesCompat.getFont(context, fontResId)
    } else {
        typeface
    }
}

internal fun TextView.setHtmlText(text: String) {
    this.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * 커스터마이징한 멤버 함수
 */
internal fun TextView.setLinksCustomClickable(onClickLink: ((String) -> Unit)? = null) {
    // The text is rebuilt from its plain string form, so any existing spans are lost. The link
    // movement method is what lets taps reach the clickable spans.
    text =
        UrlUtils.getClickableUrlString(text.toString(), currentTextColor, onClickLink)
    movementMethod = LinkMovementMethod()
}

internal fun TextView.setTextAndVisible(content: String?) {
    text = content
    // The text is set even when it is blank. Visibility follows from whether the content is null
    // or blank.
    setVisibilityTrueGone(content.isNullOrBlank())
}

internal fun TextView.setTextColorResource(resId: Int) {
    setTextColor(ResourcesCompat.getColor(resources, resId, null))
}

internal fun TextView.setTextColorWithString(colorString: String?) {
    // A null string is ignored. An unparsable one throws inside Color.parseColor, and the error is
    // logged while the old color stays.
    colorString ?: return
    try {
        val parsedColor = Color.parseColor(colorString)
        setTextColor(parsedColor)
    } catch (throwable: Throwable) {
        ShoppingLiveViewerLogger.eWithNelo(
            tag = TAG_TEXTVIEW_EXTENSION,
            message = "TextViewExtension > setTextColorWithString > colorString:$colorString > message:${throwable.message}",
            throwable = throwable,
        )
    }
}

/**
 * The size is interpreted in density-independent pixels.
 */
internal fun TextView.setTextSizeDp(dp: Float) = setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp)

internal fun TextView.setTextSizePixel(
    px: Float
) {
    setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        px
    )
}

internal fun TextView.setTvSubtitleNonToggledVisibility(isVisible: Boolean) {
    // Changing only alpha keeps the view's space in the layout and leaves its visibility
    // unchanged.
    alpha = if (isVisible) 1f else 0f
}
