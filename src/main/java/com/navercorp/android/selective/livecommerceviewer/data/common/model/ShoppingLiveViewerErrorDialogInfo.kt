package com.navercorp.android.selective.livecommerceviewer.data.common.model

import androidx.annotation.StringRes
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveCommonDialog

/**
 * What the viewer's error dialog shows for a ShoppingLiveViewerError: its title and description,
 * more text under them, and its buttons (one, or two with a second action such as login).
 */
data class ShoppingLiveViewerErrorDialogInfo(
    val title: String,
    val desc: String,
    val content: String? = null,
    val buttonType: ShoppingLiveCommonDialog.Builder.ButtonType = ShoppingLiveCommonDialog.Builder.ButtonType.SINGLE,
    @StringRes val buttonText: Int = R.string.close,
)
