/*
 * Wires a notification banner layout to two optional helpers: tapping the banner text asks the
 * alarm helper to turn on alarms, and tapping the icon asks the banner helper to clear the banner.
 * The banner helper's LiveData drives the view. One stream sets the banner's styled text and
 * description, the other shows or hides the layout. All wiring runs once from the constructor,
 * tied to the given lifecycle owner.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.text.SpannableStringBuilder
import androidx.lifecycle.LifecycleOwner
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerNotificationBannerBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.appendCenteredImageSpan
import com.navercorp.android.selective.livecommerceviewer.tools.extension.appendColoredSpan
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getString
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeLiveData
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.ShoppingLiveViewerAlarmHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.ShoppingLiveViewerNotificationBannerHelper

/**
 * Both helpers are nullable, and each click or observer setup only acts through a safe call, so a
 * missing helper leaves that interaction inert.
 */
internal class ShoppingLiveViewerNotificationBannerViewController(
    private val binding: LayoutShoppingLiveViewerNotificationBannerBinding,
    private val alarmHelper: ShoppingLiveViewerAlarmHelper?,
    private val notificationBannerHelper: ShoppingLiveViewerNotificationBannerHelper?,
    private val viewLifecycleOwner: LifecycleOwner,
) {

    private val layoutNotificationBanner by lazy { binding.root }
    private val tvNotificationBanner by lazy { binding.text }
    private val ivCloseNotificationBanner by lazy { binding.icon }
    /**
     * Built lazily on the first setNotificationBanner call, then reused for every later emission.
     */
    private val notificationBannerText by lazy {
        val fullText = ResourceUtils.getString(R.string.shopping_live_viewer_notif_turn_on_alarm_guide, ResourceUtils.getString(R.string.shopping_live_viewer_brand_name))
        val highlight = "알림받기하면"

        SpannableStringBuilder(fullText).apply {
            val context = binding.root.context
            // For example, if the highlight starts at index 10, the colour span covers 10 to 14
            // and the image span covers 18 to 21.
            val start = indexOf(highlight)
            // Span positions are fixed offsets from the start of the highlighted phrase
            appendColoredSpan(R.color.shopping_live_viewer_broadcast_active, start, start + 4)
            appendCenteredImageSpan(context, R.drawable.shopping_live_viewer_alarm, start + 8, start + 11)
        }
    }

    /**
     * Read once and kept, so TalkBack gets the same guide text each time the banner is set.
     */
    private val notificationBannerContentDescription by lazy {
        ResourceUtils.getString(R.string.shopping_live_viewer_talkback_notification_banner_guide, ResourceUtils.getString(R.string.shopping_live_viewer_brand_name))
    }

    /**
     * Views and accessibility are set up before any observer runs, so clicks and delegates are in
     * place when the banner first appears.
     */
    init {
        initViews()
        initAccessibility()
        initObservers()
    }

    private fun initViews() {
        tvNotificationBanner.clickWithThrottle {
            alarmHelper?.turnOnAlarm()
        }

        ivCloseNotificationBanner.clickWithThrottle {
            notificationBannerHelper?.clearNotificationBanner()
        }
    }

    private fun initObservers() {
        // With no banner helper, neither stream is observed and this controller never changes the
        // banner's text or visibility.
        notificationBannerHelper?.let { helper ->
            helper.setNotificationBannerText.observeLiveData(viewLifecycleOwner) {
                setNotificationBanner()
            }

            helper.isNotificationBannerVisible.observeLiveData(viewLifecycleOwner) {
                // The emitted value is passed straight to setVisibilityTrueVisible for the whole
                // layout.
                layoutNotificationBanner.setVisibilityTrueVisible(it)
            }
        }
    }

    private fun initAccessibility() {
        tvNotificationBanner.apply {
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.shopping_live_viewer_talkback_turn_on_alarm)
        }

        ivCloseNotificationBanner.apply {
            contentDescription = getString(R.string.shopping_live_viewer_guide_for_closing_banner)
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.shopping_live_viewer_talkback_double_tab_to_close_banner)
        }
    }

    /**
     * Sets the description before the text on the same view.
     */
    private fun setNotificationBanner() {
        tvNotificationBanner.apply {
            contentDescription = notificationBannerContentDescription
            text = notificationBannerText
        }
    }
}
