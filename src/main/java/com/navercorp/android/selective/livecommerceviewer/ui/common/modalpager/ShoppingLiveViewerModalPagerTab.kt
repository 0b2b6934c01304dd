package com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager

import android.os.Parcelable
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import kotlinx.android.parcel.Parcelize

/**
 * Tab names are read from resources once, when the enum is first loaded, so later locale changes
 * are not picked up.
 */
@Parcelize
enum class ShoppingLiveViewerModalPagerTab(val tabName: String) : Parcelable {
    PRODUCT(ResourceUtils.getString(R.string.H5)),
    COUPON(ResourceUtils.getString(R.string.h5));
}
