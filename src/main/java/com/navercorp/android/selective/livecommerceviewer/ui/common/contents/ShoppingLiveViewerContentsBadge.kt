/*
 * A ConstraintLayout that shows a content badge: an icon beside a text line holding a formatted
 * viewer count. setViewerType picks the icon from the viewer type and live status. Live-on-air and
 * short clip get an animated icon, and replay gets a static image. It also sets the icon and text
 * margins and shows or hides the whole view. setViewerCount fills the text on its own, so the two
 * setters can be called in either order. Both go through the lazily built binding.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerContentsBadgeBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getFormattedNumber
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setMargins
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

class ShoppingLiveViewerContentsBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    /**
     * Inflated with attachToParent true on first access, so the child views are added to this
     * layout the first time either setter runs.
     */
    private val binding by lazy {
        LayoutShoppingLiveViewerContentsBadgeBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }
    
    fun setViewerCount(viewerCount: Long?, viewerType: ShoppingLiveViewerType?) {
        // The short-clip check below compares this formatted text, not the raw number, so it
        // matches any input that getFormattedNumber renders as "0".
        val viewCount = viewerCount.getFormattedNumber(context)
        
        // A short clip with zero views gets a dedicated string without a number. Every other case,
        // including zero views on live or replay, uses the count template.
        if (viewerType == ShoppingLiveViewerType.SHORT_CLIP && viewCount == "0") {
            binding.contentsText.text = ResourceUtils.getString(R.string.shopping_live_viewer_short_clip_zero_view_count)
        } else {
            binding.contentsText.text = ResourceUtils.getString(R.string.shopping_live_viewer_viewer_count, viewCount)
        }
    }
    
    fun setViewerType(viewerType: ShoppingLiveViewerType?, status: ShoppingLiveStatus?) {
        // A null viewerType, or any type not listed, falls to the else branch and hides the whole
        // badge.
        when (viewerType) {
            ShoppingLiveViewerType.LIVE -> {
                when {
                    // Live on air takes precedence; when neither branch matches, the badge is
                    // hidden.
                    status?.isLiveOnAir() == true -> {
                        binding.badgeAnimation.run {
                            setAnimation("shopping_live_viewer_contents_live_badge.json")
                            playAnimation()
                            // Animated icons sit flush left and the text sits 3dp after them. The
                            // replay layout instead puts 5dp before the icon and none before the
                            // text. The right margin is 7dp in all three layouts.
                            setMargins(left = 0)
                        }
                        binding.contentsText.setMargins(left = 3.dpToPx(), right = 7.dpToPx())
                        visible()
                    }
                    
                    status?.isReplayBadgeVisible() == true -> setReplayBadge()

                    else -> gone()
                }
            }

            // REPLAY shows the replay badge whatever the status, unlike LIVE, which needs
            // isReplayBadgeVisible.
            ShoppingLiveViewerType.REPLAY -> setReplayBadge()
            
            ShoppingLiveViewerType.SHORT_CLIP -> {
                binding.badgeAnimation.run {
                    setAnimation("shopping_live_viewer_contents_short_clip_badge.json")
                    playAnimation()
                    setMargins(left = 0)
                }
                binding.contentsText.setMargins(left = 3.dpToPx(), right = 7.dpToPx())
                visible()
            }
            
            else -> gone()
        }
    }

    /**
     * Shared by the REPLAY type and by LIVE when the status allows a replay badge. It sets a
     * static drawable on the animation view rather than loading an animation.
     */
    private fun setReplayBadge() {
        binding.badgeAnimation.run {
            setImageResource(R.drawable.shopping_live_viewer_replay_badge)
            setMargins(left = 5.dpToPx())
        }
        binding.contentsText.setMargins(left = 0, right = 7.dpToPx())
        visible()
    }
}
