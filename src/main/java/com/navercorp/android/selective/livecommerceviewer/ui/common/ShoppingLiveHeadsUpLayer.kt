/*
 * Defines the heads-up banners of the live viewer as a sealed family, where each subclass holds
 * the data for one kind of banner and inflates its own view. A caller builds a subclass instance,
 * then calls its bindView with the parent ViewGroup and click callbacks, and gets back a detached
 * View that it must add to a container itself. Each bindView logs through the shared TAG, inflates
 * a layout, fills an icon and a title TextView, and sets a throttled click on the root that
 * forwards to the caller's callback. The companion lets callers ask whether a layer is one of the
 * four promotion kinds. The only shared state is the optional showAction on the base class, and
 * DailyData is the subclass here that runs it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveReplyChatSocketResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveSessionIoShareRebateResult
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerTopLayerBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.extension.makeBold
import com.navercorp.android.selective.livecommerceviewer.tools.extension.makeColoredSpan
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setLinksCustomClickable
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadRoundedImage
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

/**
 * Base of every heads-up kind, and the only one holding shared state: showAction defaults to null,
 * and among the subclasses here only DailyData passes a value up to it, running it from its own
 * bindView.
 */
sealed class ShoppingLiveHeadsUpLayer(
    val showAction: (() -> Unit)? = null,
) {
    companion object {
        /**
         * Every bindView uses this as the log tag; it is the simple name of the sealed base class,
         * not of the subclass doing the logging.
         */
        private val TAG = ShoppingLiveHeadsUpLayer::class.java.simpleName

        /**
         * Classifies by runtime type through an exhaustive-style when: PromotionBlind,
         * PromotionIsNotWinner, PromotionStart and PromotionZeroParticipants give true, and every
         * other subclass, such as Notice or DailyData, falls to else and gives false.
         */
        fun containsPromotionHeadsUpLayer(headsUpLayer: ShoppingLiveHeadsUpLayer): Boolean =
            when (headsUpLayer) {
                is PromotionBlind -> true
                is PromotionIsNotWinner -> true
                is PromotionStart -> true
                is PromotionZeroParticipants -> true
                else -> false
            }
    }

    /**
     * Both imageUrl and message may be null; bindView turns a null message into an empty title,
     * and a null imageUrl leaves the image load with no URL.
     */
    class Notice(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_notice,
        val imageUrl: String?,
        val message: String?,
    ) : ShoppingLiveHeadsUpLayer() {
        /**
         * Returns a view that is not yet attached, so the caller must add it to parentView. Link
         * taps inside the title go to titleLinkClickAction with the tapped URL, while taps on the
         * title or on the banner body go to bodyClickAction.
         */
        fun bindView(
            parentView: ViewGroup,
            titleLinkClickAction: (url: String) -> Unit,
            bodyClickAction: () -> Unit
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.Notice > headsUpLayer.message = $message"
            )

            // Passing parentView with attachToRoot false lets the inflater build layout params
            // from the parent without adding the view, which keeps adding the view under the
            // caller's control.
            return LayoutInflater.from(parentView.context).inflate(resId, parentView, false).apply {
                // The safe call means a null imageUrl sends null to loadImage together with the
                // default goods thumbnail drawable; otherwise the URL is first rewritten by
                // getResizeUrl for the small square thumbnail size.
                findViewById<ImageView>(R.id.iv_notice)
                    .loadImage(
                        imageUrl?.getResizeUrl(ThumbnailType.SQUARE_SMALL),
                        R.drawable.ic_goods_thumb_default
                    )

                findViewById<TextView>(R.id.title).apply {
                    // The transformation method is set before the text here, whereas the other
                    // subclasses assign text first.
                    transformationMethod = WordBreakTransformationMethod
                    text = message ?: ""
                    // Links found in the message are routed to the caller as URL strings instead
                    // of being opened by this class.
                    setLinksCustomClickable { url -> titleLinkClickAction(url) }
                    // The title gets its own throttled click on top of the root's click below, so
                    // a tap on title text that is not a link still reaches bodyClickAction.
                    clickWithThrottle { bodyClickAction() }
                }

                clickWithThrottle { bodyClickAction() }
            }
        }
    }

    /**
     * The message is non-null, and the icon is a fixed coupon drawable, so only the text differs
     * between instances.
     */
    class RewardNotice(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_layer,
        val message: String,
    ) : ShoppingLiveHeadsUpLayer() {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.RewardNotice > headsUpLayer.message = $message"
            )

            return LayoutInflater.from(parentView.context).inflate(resId, parentView, false).apply {
                findViewById<ImageView>(R.id.iv_notice).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shlv_icon_liveheadsup_coupon_regular_24))
                }

                findViewById<TextView>(R.id.title).apply {
                    text = message
                    transformationMethod = WordBreakTransformationMethod
                }

                // The listener is registered even when bodyClickAction is null; the tap is then
                // consumed and does nothing.
                clickWithThrottle { bodyClickAction?.invoke() }
            }
        }
    }

    /**
     * Wraps a socket rebate result; the log records its message and nickname, while the banner
     * shows headsUpMessage.
     */
    class RebateNotice(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_layer,
        val rebateResult: ShoppingLiveSessionIoShareRebateResult,
    ) : ShoppingLiveHeadsUpLayer() {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.RebateNotice > headsUpLayer.message = ${rebateResult.message}, nickname = ${rebateResult.nickname}"
            )

            return LayoutInflater.from(parentView.context).inflate(resId, parentView, false).apply {
                findViewById<ImageView>(R.id.iv_notice).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shlv_icon_liveheadsup_view_pc_regular_24))
                }

                findViewById<TextView>(R.id.title).apply {
                    // headsUpMessage, not message, is the text shown to the viewer.
                    text = rebateResult.headsUpMessage
                    transformationMethod = WordBreakTransformationMethod
                }

                clickWithThrottle { bodyClickAction?.invoke() }
            }
        }
    }

    /**
     * Uses a layout of its own, with product_name and sub_title views instead of the single title
     * used by most subclasses.
     */
    class OutOfStock(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_out_of_stock,
        val productName: String?,
        val imageUrl: String?,
    ) : ShoppingLiveHeadsUpLayer() {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.OutOfStock > headsUpLayer.message = $productName"
            )

            return LayoutInflater.from(parentView.context).inflate(resId, parentView, false).apply {
                // Loads the product thumbnail with rounded corners, passing 2 to loadRoundedImage,
                // after the same null-safe small-square resize used by Notice.
                findViewById<ImageView>(R.id.iv_icon).loadRoundedImage(
                    imageUrl?.getResizeUrl(ThumbnailType.SQUARE_SMALL),
                    2
                )

                // The label is read at bind time, and its length sets the end of the colored span
                // below.
                val outOfStock = ResourceUtils.getString(R.string.shlv_viewer_out_of_stock)
                findViewById<TextView>(R.id.product_name).text = productName ?: ""
                // Subtitle is the out-of-stock label followed by the auto-continue text. Only the
                // first outOfStock.length characters get the shlv_p3 color; for a 4-character
                // label that is range 0..4. If makeColoredSpan returns null, makeBold is skipped
                // and the text is set to null.
                findViewById<TextView>(R.id.sub_title).text =
                    (outOfStock + ResourceUtils.getString(R.string.shlv_viewer_auto_continue_show))
                        .makeColoredSpan(R.color.shlv_p3, 0, outOfStock.length)
                        ?.makeBold(outOfStock)

                clickWithThrottle { bodyClickAction?.invoke() }
            }
        }
    }

    /**
     * Builds a reply-chat banner from a socket result, naming the user who wrote the comment being
     * replied to.
     */
    class Chat(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_layer,
        val replyChat: ShoppingLiveReplyChatSocketResult,
    ) : ShoppingLiveHeadsUpLayer() {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.Chat > headsUpLayer.message = ${replyChat.commentNickname}"
            )

            return LayoutInflater.from(parentView.context).inflate(resId, parentView, false).apply {
                // When commentNickname is null the whole block is skipped, so the inflated layout
                // comes back with its icon and title unset and no click listener, and
                // bodyClickAction can never fire.
                replyChat.commentNickname?.let { commentNickname ->
                    findViewById<ImageView>(R.id.iv_notice).apply {
                        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shlv_icon_liveheadsup_comment_regular_24))
                    }

                    findViewById<TextView>(R.id.title).apply {
                        // The nickname is substituted into the string resource and then passed to
                        // makeBold, so only the nickname part of the formatted sentence is bolded.
                        text = ResourceUtils.getString(R.string.shlv_viewer_headsup_chat, commentNickname)
                            .makeBold(commentNickname)
                        transformationMethod = WordBreakTransformationMethod
                    }

                    clickWithThrottle { bodyClickAction?.invoke() }
                }
            }
        }
    }

    /**
     * The default message is looked up through ResourceUtils each time an instance is built
     * without one, not once per class.
     */
    class SubtitleAlert(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_layer,
        val message: String = ResourceUtils.getString(R.string.shlv_viewer_subtitle_setting_none),
    ) : ShoppingLiveHeadsUpLayer() {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.SubtitleAlert > headsUpLayer.message = $message"
            )

            return LayoutInflater.from(parentView.context).inflate(resId, parentView, false).apply {
                findViewById<ImageView>(R.id.iv_notice).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shlv_icon_liveheadsup_asterisk_regular_24))
                }

                findViewById<TextView>(R.id.title).apply {
                    text = message
                    transformationMethod = WordBreakTransformationMethod
                }

                clickWithThrottle { bodyClickAction?.invoke() }
            }
        }
    }

    /**
     * Same layout as the other plain banners; the default text comes from the blind string
     * resource.
     */
    class PromotionBlind(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_layer,
        val message: String = ResourceUtils.getString(R.string.shlv_viewer_blind),
    ) : ShoppingLiveHeadsUpLayer() {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.PromotionBlind > headsUpLayer.message = $message"
            )

            return LayoutInflater.from(parentView.context).inflate(resId, parentView, false).apply {
                findViewById<ImageView>(R.id.iv_notice).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shlv_icon_liveheadsup_view_pc_regular_24))
                }

                findViewById<TextView>(R.id.title).apply {
                    // makeBold gets a fixed literal rather than a value derived from message, so
                    // the bold part depends on that literal appearing inside the resource text.
                    text = message.makeBold("MY>혜택함")
                    transformationMethod = WordBreakTransformationMethod
                }

                clickWithThrottle { bodyClickAction?.invoke() }
            }
        }
    }

    /**
     * link is required at construction but bindView never reads it; the shown text is message
     * alone.
     */
    class PromotionIsNotWinner(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_layer,
        val message: String = ResourceUtils.getString(R.string.shlv_viewer_promotion_isnot_winner),
        val link: String,
    ) : ShoppingLiveHeadsUpLayer() {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.PromotionIsNotWinner > headsUpLayer.message = $message"
            )

            return LayoutInflater.from(parentView.context).inflate(resId, parentView, false).apply {
                findViewById<ImageView>(R.id.iv_notice).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shlv_icon_liveheadsup_view_pc_regular_24))
                }

                findViewById<TextView>(R.id.title).apply {
                    text = message
                    transformationMethod = WordBreakTransformationMethod
                }

                clickWithThrottle { bodyClickAction?.invoke() }
            }
        }
    }

    /**
     * Like PromotionIsNotWinner, link must be supplied, yet binding shows only message, with the
     * same fixed icon.
     */
    class PromotionStart(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_layer,
        val message: String = ResourceUtils.getString(R.string.shlv_viewer_promotion_start),
        val link: String,
    ) : ShoppingLiveHeadsUpLayer() {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.PromotionStart > headsUpLayer.message = $message"
            )

            return LayoutInflater.from(parentView.context).inflate(resId, parentView, false).apply {
                findViewById<ImageView>(R.id.iv_notice).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shlv_icon_liveheadsup_view_pc_regular_24))
                }

                findViewById<TextView>(R.id.title).apply {
                    text = message
                    transformationMethod = WordBreakTransformationMethod
                }

                clickWithThrottle { bodyClickAction?.invoke() }
            }
        }
    }

    /**
     * Unlike the other promotion kinds it has no default message, so the caller must supply the
     * text.
     */
    class PromotionZeroParticipants(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_layer,
        val message: String,
    ) : ShoppingLiveHeadsUpLayer() {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.PromotionZeroParticipants > headsUpLayer.message = $message"
            )

            return LayoutInflater.from(parentView.context).inflate(resId, parentView, false).apply {
                findViewById<ImageView>(R.id.iv_notice).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shlv_icon_liveheadsup_view_pc_regular_24))
                }

                findViewById<TextView>(R.id.title).apply {
                    text = message
                    transformationMethod = WordBreakTransformationMethod
                }

                clickWithThrottle { bodyClickAction?.invoke() }
            }
        }
    }

    /**
     * The only subclass that inflates through a generated view binding, so its icon and title are
     * the binding's typed fields, not views found by resource ID.
     */
    class ShortClipRewards(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_layer,
        val message: String,
    ) : ShoppingLiveHeadsUpLayer() {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.RewardsStart > headsUpLayer.message = $message"
            )

            // resId is never read here; the layout comes from the binding class, and the method
            // returns the binding's root so the caller gets a plain View like the other
            // subclasses.
            return LayoutShoppingLiveViewerTopLayerBinding.inflate(
                LayoutInflater.from(parentView.context),
                parentView,
                false
            ).apply {
                icon.apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shlv_icon_liveheadsup_view_pc_regular_24))
                }

                title.apply {
                    text = message
                    transformationMethod = WordBreakTransformationMethod
                }

                // The click goes on root explicitly, because inside this apply the receiver is the
                // binding, not a View.
                root.clickWithThrottle { bodyClickAction?.invoke() }
            }.root
        }
    }

    /**
     * As a data class, equality and hashCode cover only id and message. Two notices with the same
     * pair are equal, and the inherited showAction takes no part.
     */
    data class MaintenanceNotice(
        val id: Long?,
        val message: String?,
    ) : ShoppingLiveHeadsUpLayer() {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.MaintenanceNotice > headsUpLayer.message = $message"
            )

            // No resId property exists here, so the plain heads-up layout is hard-coded in the
            // inflate call.
            return LayoutInflater.from(parentView.context).inflate(R.layout.shlv_layout_heads_up_layer, parentView, false).apply {
                findViewById<ImageView>(R.id.iv_notice).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shlv_icon_liveheadsup_asterisk_regular_24))
                }

                findViewById<TextView>(R.id.title).apply {
                    // A null message is assigned as is, with no fallback to an empty string as in
                    // Notice.
                    text = message
                    transformationMethod = WordBreakTransformationMethod
                }

                clickWithThrottle { bodyClickAction?.invoke() }
            }
        }
    }

    /**
     * Uses a Dolby Vision layout of its own but reads the same title and iv_notice IDs as the
     * plain banners, so that layout must contain both.
     */
    class DolbyVision(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_dolby_vision,
        val message: String = ResourceUtils.getString(R.string.shlv_viewer_hdr_regular_message),
    ) : ShoppingLiveHeadsUpLayer() {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.DolbyVision > headsUpLayer.message = $message"
            )

            return LayoutInflater.from(parentView.context).inflate(resId, parentView, false).apply {
                // The text is set through its own lookup, and the transformation method is applied
                // by a second lookup of the same title view below.
                findViewById<TextView>(R.id.title).text = message

                findViewById<ImageView>(R.id.iv_notice).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shlv_icon_liveheadsup_asterisk_regular_24))
                }

                findViewById<TextView>(R.id.title).apply {
                    transformationMethod = WordBreakTransformationMethod
                }

                clickWithThrottle { bodyClickAction?.invoke() }
            }
        }
    }

    /**
     * The only subclass here that forwards showAction to the base class, so a caller can run a
     * side effect when the banner is bound.
     */
    class DailyData(
        @LayoutRes val resId: Int = R.layout.shlv_layout_heads_up_layer,
        val message: String = ResourceUtils.getString(R.string.shlv_viewer_daily_data),
        showAction: (() -> Unit)? = null,
    ) : ShoppingLiveHeadsUpLayer(showAction) {
        fun bindView(
            parentView: ViewGroup,
            bodyClickAction: (() -> Unit)?,
        ): View {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveHeadsUpLayer.DailyData > show"
            )
            // showAction runs before inflation and again on every bindView call, so binding the
            // same instance twice invokes it twice.
            showAction?.invoke()

            return LayoutInflater.from(parentView.context).inflate(resId, parentView, false).apply {
                findViewById<ImageView>(R.id.iv_notice).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shlv_icon_liveheadsup_asterisk_regular_24))
                }

                findViewById<TextView>(R.id.title).apply {
                    text = message
                    transformationMethod = WordBreakTransformationMethod
                }

                clickWithThrottle { bodyClickAction?.invoke() }
            }
        }
    }
}
