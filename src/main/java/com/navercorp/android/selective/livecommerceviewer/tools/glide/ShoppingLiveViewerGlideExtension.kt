/*
 * Builds Glide requests for ImageViews. Every public loader goes into the private load. load
 * applies the options from ShoppingLiveViewerGlideOptions, then the bitmap transformations from
 * roundedTransformations, then an optional cross-fade, and finally targets the view. The public
 * variants differ only in the crop flag, the corner settings, the options they pass and the fade.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.glide

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import android.graphics.Bitmap

/**
 * Image loading of the viewer's views through Glide: plain, with rounded corners (radius in dp),
 * center-cropped, with placeholder and error images.
 */

/** Options shared by the viewer's image loads. */
class ShoppingLiveViewerGlideOptions(
    @DrawableRes val placeholderResId: Int = 0,
    @DrawableRes val errorResId: Int = 0,
    val cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
) {
    /**
     * The disk cache strategy is always set. A resource id of 0 means none, so a placeholder or
     * error image is added only for a non-zero id.
     */
    fun toRequestOptions(): RequestOptions {
        var options = RequestOptions().diskCacheStrategy(cacheStrategy)
        if (placeholderResId != 0) options = options.placeholder(placeholderResId)
        if (errorResId != 0) options = options.error(errorResId)
        return options
    }
}

/**
 * cacheStrategy keeps its AUTOMATIC default, as this takes only the two drawables.
 */
fun createGlideOptions(
    @DrawableRes placeholderResId: Int = 0,
    @DrawableRes errorResId: Int = 0
): ShoppingLiveViewerGlideOptions = ShoppingLiveViewerGlideOptions(placeholderResId, errorResId)

private fun roundedTransformations(
    cornerRadius: Int,
    cornerType: RoundedCornersTransformation.CornerType,
    crop: Boolean
): Transformation<Bitmap>? {
    // The crop goes first so the corners are cut from the cropped bitmap. With crop and radius 8,
    // CenterCrop runs, then RoundedCornersTransformation with 8.dpToPx() pixels and margin 0.
    val list = mutableListOf<Transformation<Bitmap>>()
    if (crop) list.add(CenterCrop())
    if (cornerRadius > 0) list.add(RoundedCornersTransformation(cornerRadius.dpToPx(), 0, cornerType))
    // With no crop and radius 0 there is nothing to apply, so null is returned. A single
    // transformation is used directly instead of being wrapped in MultiTransformation.
    return when (list.size) {
        0 -> null
        1 -> list[0]
        else -> MultiTransformation(list)
    }
}

private fun ImageView.load(
    url: String?,
    cornerRadius: Int,
    cornerType: RoundedCornersTransformation.CornerType,
    crop: Boolean,
    options: ShoppingLiveViewerGlideOptions = createGlideOptions(),
    addCrossFade: Boolean = false
) {
    var request = Glide.with(this).load(url).apply(options.toRequestOptions())
    // transform is only called when roundedTransformations returns one, so a plain load stays
    // untransformed.
    roundedTransformations(cornerRadius, cornerType, crop)?.let { request = request.transform(it) }
    if (addCrossFade) request = request.transition(DrawableTransitionOptions.withCrossFade())
    // into starts the load with the view as its target. Glide.with(this) ties the request to the
    // lifecycle of the view's host.
    request.into(this)
}

/**
 * With the default radius 0, this is a plain load with no transformation.
 */
fun ImageView.loadImage(
    url: String?,
    cornerRadius: Int = 0,
    cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
) = load(url, cornerRadius, cornerType, crop = false)

/**
 * Same path as loadImage, except that the radius must be given. A radius of 0 or less still adds
 * no corners.
 */
fun ImageView.loadRoundedImage(
    url: String?,
    cornerRadius: Int,
    cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
) = load(url, cornerRadius, cornerType, crop = false)

/**
 * Center-crops first; corners are added on top only when cornerRadius is above 0.
 */
fun ImageView.loadCroppedImage(
    url: String?,
    cornerRadius: Int = 0,
    cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
) = load(url, cornerRadius, cornerType, crop = true)

/**
 * The default errorDrawable of 0 sets no error image.
 */
fun ImageView.loadImageUrl(url: String?, @DrawableRes errorDrawable: Int = 0) =
    load(url, 0, RoundedCornersTransformation.CornerType.ALL, crop = false, options = createGlideOptions(errorResId = errorDrawable))

/**
 * errorResId defaults to the placeholder, so a failed load keeps showing the loading image.
 */
fun ImageView.loadImageWithPlaceholder(url: String?, @DrawableRes placeholderResId: Int, @DrawableRes errorResId: Int = placeholderResId) =
    load(url, 0, RoundedCornersTransformation.CornerType.ALL, crop = false, options = createGlideOptions(placeholderResId, errorResId))

/**
 * Applies no transformation. It differs from loadImage only in the cross-fade, which is on by
 * default.
 */
fun ImageView.loadResizedImage(url: String?, addCrossFade: Boolean = true) =
    load(url, 0, RoundedCornersTransformation.CornerType.ALL, crop = false, addCrossFade = addCrossFade)
