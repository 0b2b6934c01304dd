/*
 * Lists the modal pager tabs, with labels read from string resources when the enum initializes,
 * and makes each tab Parcelable by writing only its constant name.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager

import android.os.Parcel
import android.os.Parcelable
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

enum class ShoppingLiveViewerModalPagerTab(val tabName: String) : Parcelable {
    PRODUCT(ResourceUtils.getString(R.string.H5)),
    COUPON(ResourceUtils.getString(R.string.h5));

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ShoppingLiveViewerModalPagerTab> {
        /**
         * A null string falls back to PRODUCT; any name that matches no constant makes valueOf
         * throw.
         */
        override fun createFromParcel(source: Parcel): ShoppingLiveViewerModalPagerTab =
            valueOf(source.readString() ?: PRODUCT.name)

        override fun newArray(size: Int): Array<ShoppingLiveViewerModalPagerTab?> = arrayOfNulls(size)
    }
}
