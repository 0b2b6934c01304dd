/*
 * Shows ChannelProductData items as BaseQuickAdapter rows, each a ViewHolder that inflates its own
 * ChannelProductBinding in onCreateViewHolder. onBindViewHolder loads the product image with
 * rounded corners through loadRoundImage, then writes the discount, the price formatted by
 * formatNumber, and the name.
 */
package com.brimevel.byapps

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brimevel.byapps.databinding.ChannelProductBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseQuickAdapter
import java.text.NumberFormat

class ChannelProductAdapter : BaseQuickAdapter<ChannelProductData, ChannelProductAdapter.ViewHolder>() {

    /**
     * Uses the adapter context's locale for grouping, so a price of 1500000 shows as "1,500,000"
     * where commas group thousands.
     */
    private fun formatNumber(number: Long): String? {
        val locale = context.resources.configuration.locale
        val formatter = NumberFormat.getNumberInstance(locale)
        return formatter.format(number)
    }

    /**
     * Loads the image center-cropped with all four corners rounded by the given radius.
     */
    private fun loadRoundImage(context: Context, url: String, radius: Float, imageView: ImageView){
        val option = RequestOptions().centerCrop()
        Glide
            .with(context)
            .load(url)
            .apply(option)
            .transform(
                CenterCrop(),
                GranularRoundedCorners(radius, radius, radius, radius)
            )
            .into(imageView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: ChannelProductData?) {
        // A null item returns before any view is touched.
        if(item == null){
            return
        }
        val url = item.productImageUrl // Glide가 지원하는 이미지 링크
        // Corner radius is ByappsFunLib.dpToPx for 16, converted to Float for
        // GranularRoundedCorners.
        loadRoundImage(context, url, ByappsFunLib.dpToPx(context, 16f).toFloat(), holder.binding.productImage)
        // 텍스트 설정
        if(TextUtils.isEmpty(item.discountRate.toString())==false){
            holder.binding.saleText.text = item.discountRate.toString() + "%";
        }
        // item.price is a Long passed straight to formatNumber; 9900 shows as "9,900원" under comma
        // grouping.
        holder.binding.priceText.text = formatNumber(item.price) + "원"
        holder.binding.nameText.text = item.productName
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * Only parent's context is used; the layout is inflated with no root and not attached, leaving
     * attachment to RecyclerView.
     */
    class ViewHolder(parent: ViewGroup, val binding: ChannelProductBinding = ChannelProductBinding.inflate(LayoutInflater.from(parent.context), null, false)) : RecyclerView.ViewHolder(binding.root)
}
