/*
 * Overrides the SDK's UI settings with fixed values: tutorial off, dark mode, system font, pager
 * margin and drawable or layout resources for alert and report dialogs. It also builds alarm
 * on/off snack bar info from a channel name, a string resource and the current time. The class is
 * open, so a subclass can override any of these in turn.
 */
package com.navercorp.android.selective.livecommerceviewer.config

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ShoppingLiveViewerDateUtil
import java.util.Date

open class ShoppingLiveViewerNaverUiConfigs : ShoppingLiveViewerSdkUiConfigs() {
    override val enableTutorial: Boolean = false
    override val useDarkMode: Boolean = true
    /**
     * This is converted from 2 dp to pixels once, when the instance is constructed, not on each
     * read.
     */
    override val viewerFragmentPagerMargin: Int = 2.dpToPx()
    override val webModalNavigationIndicator: Pair<Int, Int> = Pair(R.drawable.a4, R.drawable.Z3)
    override val snackBarMarginBottomDp: Int = 16
    override val useSystemFont: Boolean = true

    //alert 관련 ui
    override val optionSelectResId: Int = R.drawable.a3
    override val dialogBackgroundResId: Int = R.drawable.X9
    override val dialogCornerRadiusDp: Int = 10
    override val dialogHeaderLetterSpacing: Float = -0.04f
    override val dialogMultiOptionResId: Int = R.drawable.J9

    //report 관련 ui
    override val reportDialogLayoutResId: Int = R.layout.W0
    override val reportDialogOptionResId: Int = R.drawable.K9
    override val reportReasonBackgroundOnResId: Int = R.drawable.ua

    /**
     * A null or blank channelName yields only the U8 string. Otherwise the name and the string are
     * joined by one space, e.g. "Shop" gives "Shop " followed by the U8 text. The time is taken
     * from a new Date() at each call.
     */
    override fun getAlarmOffSnackBarInfo(channelName: String?): ShoppingLiveViewerSnackBarInfo {
        return ShoppingLiveViewerSnackBarInfo(
            message = if(channelName.isNullOrBlank()) ResourceUtils.getString(R.string.U8) else "${channelName} ${ResourceUtils.getString(R.string.U8)}",
            time = ShoppingLiveViewerDateUtil.getYyyyMDHMmA(Date()),
        )
    }

    /**
     * This mirrors the alarm-off builder but uses the Z8 string, with the same blank-name check
     * and call-time timestamp.
     */
    override fun getAlarmOnSnackBarInfo(channelName: String?): ShoppingLiveViewerSnackBarInfo {
        return ShoppingLiveViewerSnackBarInfo(
            message = if(channelName.isNullOrBlank()) ResourceUtils.getString(R.string.Z8) else "${channelName} ${ResourceUtils.getString(R.string.Z8)}",
            time = ShoppingLiveViewerDateUtil.getYyyyMDHMmA(Date())
        )
    }
}
