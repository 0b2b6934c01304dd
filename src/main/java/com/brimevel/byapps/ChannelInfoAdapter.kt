/*
 * Shows ChannelInfoData items as BaseQuickAdapter rows: onCreateViewHolder makes a ViewHolder that
 * inflates its own ChannelInfoBinding, and onBindViewHolder fills it. Images go through
 * loadRoundImage and the product price through formatNumber. The live badge, times block and
 * product block get their visibility set on every bind, shown or hidden, so recycled rows drop the
 * previous item's state.
 */
package com.brimevel.byapps

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brimevel.byapps.databinding.ChannelInfoBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseQuickAdapter
import java.text.NumberFormat

class ChannelInfoAdapter : BaseQuickAdapter<ChannelInfoData, ChannelInfoAdapter.ViewHolder>() {

    /**
     * Digit grouping follows the context's locale; with comma grouping, 12000 gives "12,000".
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
    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: ChannelInfoData?) {
        // On a null item the row keeps what the previous bind left in it.
        if(item == null){
            return
        }
        val url = item.imageUrl // Glide가 지원하는 이미지 링크
        // Channel image radius comes from ByappsFunLib.dpToPx for 16, twice the product image's 8.
        loadRoundImage(context, url, ByappsFunLib.dpToPx(context, 16f).toFloat(), holder.binding.infoImage)
        holder.binding.liveText.visibility = if (item.isLive) View.VISIBLE else View.GONE
        holder.binding.liveNameText.text = item.liveName
        if(item.isTimeVisible == false){
            holder.binding.timesLayout.visibility = View.GONE
        } else {
            holder.binding.timesLayout.visibility = View.VISIBLE
            holder.binding.timeText.text = item.time
            holder.binding.dateText.text = item.date
        }
        // The product block shows only when name, image URL and price are all non-empty.
        if(TextUtils.isEmpty(item.productName)||TextUtils.isEmpty(item.productImageUrl)||TextUtils.isEmpty(item.productPrice)){
            holder.binding.productLayout.visibility = View.GONE
        }else{
            holder.binding.productNameText.text=item.productName
            loadRoundImage(context, item.productImageUrl, ByappsFunLib.dpToPx(context, 8f).toFloat(), holder.binding.productImage)
            // toLong throws NumberFormatException on non-digit text; "12000" shows as "12,000원"
            // under comma grouping.
            holder.binding.productStateText.text = formatNumber((item.productPrice.toLong())) + "원"
            holder.binding.productLayout.visibility = View.VISIBLE
        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * parent serves only for its context; the binding is inflated unattached and its root becomes
     * itemView.
     */
    class ViewHolder(parent: ViewGroup, val binding: ChannelInfoBinding = ChannelInfoBinding.inflate(LayoutInflater.from(parent.context), null, false)) : RecyclerView.ViewHolder(binding.root)
}
