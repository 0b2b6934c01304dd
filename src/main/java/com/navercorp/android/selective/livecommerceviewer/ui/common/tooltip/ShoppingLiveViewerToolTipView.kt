/*
 * Draws a tooltip made of a text box and a pointer image inside an inflated container, with the
 * pointer placed on one side of the box by ConstraintSet rules. The side, the offset along that
 * side, the margin and the default text come from XML attributes read in the constructor. On each
 * attach to a window, those values are turned into a PointPositionInfo and applied by
 * setPointPositionInfo. setTargetView moves the whole view with translationX/Y so it sits next to
 * a given target, either at once when layout is done or after the next layout pass. Callers can
 * change the text, padding, margin and pointer placement afterward.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerToolTipBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getGlobalVisibleRect
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setFont

class ShoppingLiveViewerToolTipView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Target last passed to setTargetView. onDetachedFromWindow clears it so the tooltip keeps no
     * reference to it once it is off-window.
     */
    private var targetView: View? = null
    /**
     * Pixel margin handed as pointMargin to whichever PointPositionInfo bindAttribute builds. It
     * becomes a top, bottom, start or end margin depending on side and offset, and it is unused
     * for CENTER offsets.
     */
    var pointMarginFromEnd = 0
        private set
    /**
     * Side and offset are set only from XML attributes. Both bindAttribute and setTargetView read
     * them rather than pointPositionInfo, so calling setPointPositionInfo with another side does
     * not change how setTargetView offsets the view.
     */
    private var pointWhere = PointWhere.START
    private var pointOffset = PointOffset.START
    /** Where the point sits, as last set by setPointPositionInfo. */
    var pointPositionInfo: PointPositionInfo = PointPositionInfo.Start(PointOffset.START, 0)
        private set

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout during construction, before the init block writes into tvBox.
     */
    private val binding = LayoutShoppingLiveViewerToolTipBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
    )

    /**
     * Container whose constraints setPointPositionInfo clones and rewrites. It is lazy, but
     * binding is already built by the time any of these delegates is read.
     */
    private val layoutToolTip by lazy { binding.containerLayout }
    private val tvBox by lazy { binding.tvBox }

    /**
     * Public so callers can reach the pointer image. setPointPositionInfo swaps its drawable on
     * every call.
     */
    val ivPoint: ImageView by lazy { binding.ivPoint }

    init {
        // Reads the styled attributes once, and recycle runs on the TypedArray that apply returns.
        // The side and offset integers are used directly as enum ordinals, so attribute values
        // must follow the declaration order of PointWhere and PointOffset. START is the default
        // for both when the attribute is absent.
        context.obtainStyledAttributes(attrs, R.styleable.hx).apply {
            pointWhere = PointWhere.values()[
                    getInt(R.styleable.hx_kx, PointWhere.START.ordinal)
            ]

            pointOffset = PointOffset.values()[
                    getInt(R.styleable.hx_jx, PointOffset.START.ordinal)
            ]

            // Dimension attribute resolved to whole pixels; 0 when unset.
            pointMarginFromEnd = getDimensionPixelSize(R.styleable.hx_ix, 0)

            // Shows the string resource named by the attribute, or a default string resource when
            // none is given.
            tvBox.setText(
                    getResourceId(R.styleable.hx_lx, R.string.y9)
            )
        }.recycle()
    }

    /**
     * Builds the PointPositionInfo subtype that matches pointWhere, carrying pointOffset and
     * pointMarginFromEnd, and hands it to setPointPositionInfo. Example: TOP with CENTER and a
     * margin of 12 gives Top(CENTER, 12), where the 12 has no effect because the CENTER branches
     * connect without a margin.
     */
    private fun bindAttribute() {
        val pointPositionInfo = ConstraintSet().run {
            clone(layoutToolTip)
            when (pointWhere) {
                PointWhere.START -> PointPositionInfo.Start(pointOffset, pointMarginFromEnd)
                PointWhere.TOP -> PointPositionInfo.Top(pointOffset, pointMarginFromEnd)
                PointWhere.END -> PointPositionInfo.End(pointOffset, pointMarginFromEnd)
                PointWhere.BOTTOM -> PointPositionInfo.Bottom(pointOffset, pointMarginFromEnd)
            }
        }
        setPointPositionInfo(pointPositionInfo)
    }

    /**
     * Runs from onAttachedToWindow, so the font, the word-break transformation and the pointer
     * layout are applied on every attach. Because bindAttribute rebuilds from the XML-derived
     * fields, a PointPositionInfo passed to setPointPositionInfo before an attach is replaced at
     * that point.
     */
    private fun init() {
        with(tvBox) {
            transformationMethod = WordBreakTransformationMethod
            setFont(R.font.c)
        }
        bindAttribute()
    }

    /**
     * Stores the new pixel margin and rebuilds the pointer constraints at once, keeping the
     * current side and offset.
     */
    fun setPointMarginFromEnd(pointMarginFromEnd: Int) {
        this.pointMarginFromEnd = pointMarginFromEnd
        bindAttribute()
    }

    /**
     * Each argument is in dp and is converted to pixels by dpToPx before setPadding. Omitted sides
     * become 0, so any padding not passed is cleared.
     */
    fun setTvBoxPadding(leftDp: Int = 0, topDp: Int = 0, rightDp: Int = 0, bottomDp: Int = 0) {
        tvBox.setPadding(
                leftDp.dpToPx(),
                topDp.dpToPx(),
                rightDp.dpToPx(),
                bottomDp.dpToPx()
        )
    }

    /**
     * targetView 대비 tooltip이 위치할 지점을 설정하는 메서드
     */
    fun setTargetView(targetView: View, marginFromTargetView: Int) {
        // Stored so onDetachedFromWindow can release it.
        this.targetView = targetView

        // Positions now only when this view has finished layout and has nothing pending. Otherwise
        // its own screen position or width could be stale, so the same calculation waits for the
        // next layout pass.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            // Translation is reset first because getLocationOnScreen includes this view's
            // translation. Without the reset, a second call would measure from the already shifted
            // position and drift.
            translationX = 0f
            translationY = 0f

            val targetLocation = IntArray(2).apply {
                targetView.getLocationOnScreen(this)
            }
            val windowLocation = IntArray(2).apply {
                getLocationOnScreen(this)
            }
            // x and y start as the target's top-left corner relative to this view's untranslated
            // top-left on screen. Example: a target at (300, 800) and this view at (0, 600) give x
            // 300 and y 200.
            var x = targetLocation[0] - windowLocation[0]
            var y = targetLocation[1] - windowLocation[1]

            when (pointWhere) {
                // START shifts right by the target's width, so the tooltip's left edge lines up
                // with the target's right edge. Example: x 300 with a width of 48 gives 348.
                PointWhere.START -> {
                    x += targetView.width
                }
                // TOP moves down past the target's bottom plus marginFromTargetView. This is the
                // only side that uses that margin.
                PointWhere.TOP -> {
                    y += targetView.height + marginFromTargetView
                    when (pointOffset) {
                        // CENTER replaces x with the left of the target's global visible rect,
                        // plus half the target's width, minus half this tooltip's width. Inside
                        // run, left is the Rect field, while width resolves to this view's width.
                        // Example: left 100, target width 40 and tooltip width 200 give 100 + 20 -
                        // 100 = 20.
                        PointOffset.CENTER -> x =
                            targetView.getGlobalVisibleRect()
                                .run {
                                    left + (targetView.width / 2) - (width / 2)
                                }
                        // START and END offsets keep x at the target's left edge.
                        PointOffset.END ->{}
                        PointOffset.START -> {}
                    }
                }
                // END shifts left by the target's width. The tooltip's own width is not
                // subtracted.
                PointWhere.END -> {
                    x -= targetView.width
                }
                PointWhere.BOTTOM -> {
                    y -= targetView.height
                }
            }

            translationX = x.toFloat()
            translationY = y.toFloat()
        } else {
            // Deferred path: the listener fires after the next layout of this view and repeats the
            // calculation with fresh sizes.
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    // Removed first so the positioning runs once per setTargetView call, not on
                    // every later layout.
                    view.removeOnLayoutChangeListener(this)

                    // Here targetView resolves to the function parameter, which shadows the
                    // property. This block therefore runs with the target that was passed in, even
                    // if the property was cleared in the meantime.
                    targetView?.let { targetView ->

                        translationX = 0f
                        // Same steps as the immediate path: reset the translation, read both
                        // screen positions, then offset by side.
                        translationY = 0f

                        val targetLocation = IntArray(2).apply {
                            targetView.getLocationOnScreen(this)
                        }
                        val windowLocation = IntArray(2).apply {
                            this@ShoppingLiveViewerToolTipView.getLocationOnScreen(this)
                        }
                        var x = targetLocation[0] - windowLocation[0]
                        var y = targetLocation[1] - windowLocation[1]

                        when (pointWhere) {
                            PointWhere.START -> {
                                x += targetView.width
                            }
                            PointWhere.TOP -> {
                                y += targetView.height + marginFromTargetView
                                when (pointOffset) {
                                    // CENTER writes the translation and returns early. The values
                                    // match what the shared assignment below would write.
                                    PointOffset.CENTER -> {
                                        x = targetView.getGlobalVisibleRect()
                                            .run {
                                                this.left + (targetView.width / 2) - (width / 2)
                                            }
                                        translationX = x.toFloat()
                                        translationY = y.toFloat()
                                        return
                                    }
                                    else -> {}
                                }
                            }
                            PointWhere.END -> {
                                x -= targetView.width
                            }
                            PointWhere.BOTTOM -> {
                                y -= targetView.height
                            }
                        }

                        translationX = x.toFloat()
                        translationY = y.toFloat()
                    }
                }
            })
        }
    }

    /**
     * Each attach reapplies the font, the transformation and the pointer layout through init.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        init()
    }

    /**
     * Clears the stored target before detaching. A listener still waiting from setTargetView keeps
     * the target it captured.
     */
    override fun onDetachedFromWindow() {
        targetView = null
        super.onDetachedFromWindow()
    }

    /**
     * Records the info, rewrites the pointer constraints on a clone of the container's current
     * set, and applies the result back to the container. contentPointId is the anchor that both
     * contentId and pointId connect to.
     */
    fun setPointPositionInfo(pointWhere: PointPositionInfo) {
        pointPositionInfo = pointWhere
        val contentId = R.id.H5
        val contentPointId = R.id.f8
        val pointId = R.id.Ne
        // Inset in dp between pointId and the anchor's start or end for the START and END sides,
        // converted with dpToPx.
        val pointSize = 5
        ConstraintSet().apply {
            clone(layoutToolTip)

            // Only the content's TOP and START links are cleared. Its BOTTOM and END links from an
            // earlier call stay in the cloned set unless the branch below reconnects them.
            clear(contentId, ConstraintSet.TOP)
            clear(contentId, ConstraintSet.START)

            when (pointWhere) {
                is PointPositionInfo.Start -> {
                    // START side: swaps the pointer drawable, then places the content vertically
                    // according to the offset.
                    ivPoint.setImageResource(R.drawable.I3)
                    when (pointWhere.pointOffset) {
                        // The START offset aligns the content's top to the anchor's top, pushed
                        // down by pointMargin.
                        PointOffset.START -> {
                            connect(
                                    contentId,
                                    ConstraintSet.TOP,
                                    contentPointId,
                                    ConstraintSet.TOP,
                                    pointWhere.pointMargin
                            )
                        }
                        // The END offset aligns the content's bottom to the anchor's bottom,
                        // raised by pointMargin.
                        PointOffset.END -> {
                            connect(
                                    contentId,
                                    ConstraintSet.BOTTOM,
                                    contentPointId,
                                    ConstraintSet.BOTTOM,
                                    pointWhere.pointMargin
                            )
                        }
                        // CENTER binds both top and bottom with a margin of 0, which centers the
                        // content vertically between them.
                        PointOffset.CENTER -> {
                            connect(
                                    contentId,
                                    ConstraintSet.TOP,
                                    contentPointId,
                                    ConstraintSet.TOP,
                                    0
                            )
                            connect(
                                    contentId,
                                    ConstraintSet.BOTTOM,
                                    contentPointId,
                                    ConstraintSet.BOTTOM,
                                    0
                            )
                        }
                    }
                    // Horizontally, the content starts at the anchor's start while the pointer
                    // sits 5 dp in from it, for example 15 px at density 3.
                    connect(
                            contentId,
                            ConstraintSet.START,
                            contentPointId,
                            ConstraintSet.START,
                            0
                    )
                    connect(
                            pointId,
                            ConstraintSet.START,
                            contentPointId,
                            ConstraintSet.START,
                            pointSize.dpToPx()
                    )
                }
                is PointPositionInfo.Top -> {
                    // TOP side: the content is pinned to the anchor's top, its horizontal place is
                    // chosen by the offset, and the pointer is chained under the content down to
                    // the anchor's bottom.
                    ivPoint.setImageResource(R.drawable.J3)
                    connect(
                            contentId,
                            ConstraintSet.TOP,
                            contentPointId,
                            ConstraintSet.TOP,
                            0
                    )
                    when (pointWhere.pointOffset) {
                        PointOffset.START -> {
                            connect(
                                    contentId,
                                    ConstraintSet.START,
                                    contentPointId,
                                    ConstraintSet.START,
                                    pointWhere.pointMargin
                            )
                        }
                        PointOffset.END -> {
                            connect(
                                    contentId,
                                    ConstraintSet.END,
                                    contentPointId,
                                    ConstraintSet.END,
                                    pointWhere.pointMargin
                            )
                        }
                        // CENTER binds both start and end, which centers the content horizontally.
                        // The four-argument connect adds no margin.
                        PointOffset.CENTER -> {
                            connect(
                                    contentId,
                                    ConstraintSet.START,
                                    contentPointId,
                                    ConstraintSet.START
                            )
                            connect(
                                    contentId,
                                    ConstraintSet.END,
                                    contentPointId,
                                    ConstraintSet.END
                            )
                        }
                    }
                    // Content and pointer are linked to each other in both directions, forming a
                    // vertical chain between the anchor's top and bottom.
                    connect(
                            contentId,
                            ConstraintSet.BOTTOM,
                            pointId,
                            ConstraintSet.TOP,
                            0
                    )
                    connect(
                            pointId,
                            ConstraintSet.TOP,
                            contentId,
                            ConstraintSet.BOTTOM,
                            0
                    )
                    connect(
                            pointId,
                            ConstraintSet.BOTTOM,
                            contentPointId,
                            ConstraintSet.BOTTOM,
                            0
                    )
                    // The pointer is held at the anchor's start with no inset.
                    connect(
                            pointId,
                            ConstraintSet.START,
                            contentPointId,
                            ConstraintSet.START,
                            0
                    )
                }
                is PointPositionInfo.End -> {
                    // END side mirrors START: the vertical handling is the same, but the content
                    // and pointer align to the anchor's end, with the pointer 5 dp in.
                    ivPoint.setImageResource(R.drawable.H3)
                    when (pointWhere.pointOffset) {
                        PointOffset.START -> {
                            connect(
                                    contentId,
                                    ConstraintSet.TOP,
                                    contentPointId,
                                    ConstraintSet.TOP,
                                    pointWhere.pointMargin
                            )
                        }
                        PointOffset.END -> {
                            connect(
                                    contentId,
                                    ConstraintSet.BOTTOM,
                                    contentPointId,
                                    ConstraintSet.BOTTOM,
                                    pointWhere.pointMargin
                            )
                        }
                        PointOffset.CENTER -> {
                            connect(
                                    contentId,
                                    ConstraintSet.TOP,
                                    contentPointId,
                                    ConstraintSet.TOP,
                                    0
                            )
                            connect(
                                    contentId,
                                    ConstraintSet.BOTTOM,
                                    contentPointId,
                                    ConstraintSet.BOTTOM,
                                    0
                            )
                        }
                    }
                    connect(
                            contentId,
                            ConstraintSet.END,
                            contentPointId,
                            ConstraintSet.END,
                            0
                    )
                    connect(
                            pointId,
                            ConstraintSet.END,
                            contentPointId,
                            ConstraintSet.END,
                            pointSize.dpToPx()
                    )
                }
                is PointPositionInfo.Bottom -> {
                    // BOTTOM side mirrors TOP: the content is pinned to the anchor's bottom, and
                    // the pointer is chained above it up to the anchor's top.
                    ivPoint.setImageResource(R.drawable.G3)
                    connect(
                            contentId,
                            ConstraintSet.BOTTOM,
                            contentPointId,
                            ConstraintSet.BOTTOM,
                            0
                    )
                    when (pointWhere.pointOffset) {
                        PointOffset.START -> {
                            connect(
                                    contentId,
                                    ConstraintSet.START,
                                    contentPointId,
                                    ConstraintSet.START,
                                    pointWhere.pointMargin
                            )
                        }
                        PointOffset.END -> {
                            connect(
                                    contentId,
                                    ConstraintSet.END,
                                    contentPointId,
                                    ConstraintSet.END,
                                    pointWhere.pointMargin
                            )
                        }
                        PointOffset.CENTER -> {
                            connect(
                                    contentId,
                                    ConstraintSet.START,
                                    contentPointId,
                                    ConstraintSet.START
                            )
                            connect(
                                    contentId,
                                    ConstraintSet.END,
                                    contentPointId,
                                    ConstraintSet.END
                            )
                        }
                    }
                    // The chain runs from the anchor's top through the pointer into the content,
                    // so the pointer sits above the content.
                    connect(
                            contentId,
                            ConstraintSet.TOP,
                            pointId,
                            ConstraintSet.BOTTOM,
                            0
                    )
                    connect(
                            pointId,
                            ConstraintSet.BOTTOM,
                            contentId,
                            ConstraintSet.TOP,
                            0
                    )
                    connect(
                            pointId,
                            ConstraintSet.TOP,
                            contentPointId,
                            ConstraintSet.TOP,
                            0
                    )
                    connect(
                            pointId,
                            ConstraintSet.START,
                            contentPointId,
                            ConstraintSet.START,
                            0
                    )
                }
            }
        }.applyTo(layoutToolTip)
    }

    /**
     * Replaces the text. The WordBreakTransformationMethod set in init still applies to what is
     * shown.
     */
    fun setToolTipText(text: CharSequence) {
        tvBox.text = text
    }

    /**
     * Overload that accepts a nullable SpannableStringBuilder. Kotlin picks it over the
     * CharSequence version whenever the argument's static type is SpannableStringBuilder or
     * SpannableStringBuilder?.
     */
    fun setToolTipText(text: SpannableStringBuilder?) {
        tvBox.setText(text)
    }
}
