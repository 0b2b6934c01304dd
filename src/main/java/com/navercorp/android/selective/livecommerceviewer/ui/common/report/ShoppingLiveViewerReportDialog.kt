/*
 * Shows a report dialog where the viewer picks a reason type, types a reason and sets a
 * minutes/seconds timestamp, then hands the filled report to a Listener. A lazily built
 * CustomAlertDialog calls initViews once its view exists; the lazy view fields all resolve through
 * that view, so they are read only from initViews or later callbacks. The text watchers clamp the
 * time fields against getCurrentMilli() and keep userInputMillis current. The OK button's enabled
 * state is refreshed after edits to the reason text, the seconds field or the reason selection.
 * The Listener set in showAsChild receives the report and link clicks until dismiss clears it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.report

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerLiveReportCreate
import com.navercorp.android.selective.livecommerceviewer.tools.DoubleSpaceInputFilter
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.millisToMinutes
import com.navercorp.android.selective.livecommerceviewer.tools.extension.millisToOnlySecondsInTotalTime
import com.navercorp.android.selective.livecommerceviewer.tools.extension.millisToSeconds
import com.navercorp.android.selective.livecommerceviewer.tools.extension.minuteToMillis
import com.navercorp.android.selective.livecommerceviewer.tools.extension.secondToMillis
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addViewAndGet
import com.navercorp.android.selective.livecommerceviewer.tools.extension.makeUnderLineClickableSpan
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.CustomAlertDialog

/**
 * 신고 dialog
 */
internal class ShoppingLiveViewerReportDialog(
    private val getCurrentMilli: (() -> Long),
) {

    /**
     * Null until showAsChild and set back to null by dismiss; every call goes through ?. so clicks
     * arriving after dismiss are dropped silently.
     */
    private var listener: Listener? = null

    /**
     * Created on first access, and later accesses reuse the same instance. The ViewCreateAction
     * hands the dialog's inflated view to initViews, which wires every field and watcher below.
     */
    private val dialogFragment: CustomAlertDialog by lazy {
        CustomAlertDialog.newInstance(
            ShoppingLiveViewerSdkUiConfigsManager.reportDialogLayoutResId,
            viewCreateAction = object : CustomAlertDialog.ViewCreateAction() {
                override fun doAction(dialogView: View, dialog: DialogFragment) {
                    initViews(dialogView)
                }
            })
    }

    /**
     * Resolved through dialogFragment.dialogView, so it must not be touched before the dialog view
     * exists; the same holds for every lazy view field below.
     */
    private val layoutUserReasonTypeList by lazy {
        dialogFragment.dialogView.findViewById<LinearLayout>(R.id.layout_user_reason_type_list)
    }

    private val etUserReason by lazy {
        dialogFragment.dialogView.findViewById<EditText>(R.id.et_user_reason)
    }

    private val etUserReasonMinutes by lazy {
        dialogFragment.dialogView.findViewById<EditText>(R.id.et_user_reason_minutes)
    }

    private val etUserReasonSeconds by lazy {
        dialogFragment.dialogView.findViewById<EditText>(R.id.et_user_reason_seconds)
    }

    private val okBtn by lazy {
        dialogFragment.dialogView.findViewById<TextView>(R.id.tv_ok)
    }

    private val tvUserReasonStringLength by lazy {
        dialogFragment.dialogView.findViewById<TextView>(R.id.tv_user_reason_string_length)
    }

    private val tvNoticeMessage by lazy {
        dialogFragment.dialogView.findViewById<TextView>(R.id.tv_notice_message)
    }

    private val tvSubTitle by lazy {
        dialogFragment.dialogView.findViewById<TextView>(R.id.tv_sub_title)
    }

    /**
     * Empty means no reason row has been chosen. A click stores the enum constant's name here. OK
     * stays disabled and the plain background stays on while it is empty.
     */
    private var userReasonType: String = ""
    /**
     * Seeded with the current playback position when the object is built; calculateUserInputMillis
     * overwrites it after accepted edits to either time field.
     */
    private var userInputMillis: Long = getCurrentMilli()

    /**
     * Stores the listener before showing, so callbacks raised while the dialog opens already reach
     * it; TAG doubles as the fragment tag.
     */
    fun showAsChild(
        childFragmentManager: FragmentManager,
        listener: Listener
    ) {
        this.listener = listener
        dialogFragment.showDialog(childFragmentManager, TAG)
    }

    /**
     * Clears the listener first, then dismisses allowing state loss, so dismissal does not depend
     * on whether the host state has already been saved.
     */
    fun dismiss() {
        listener = null
        dialogFragment.dismissAllowingStateLoss()
    }

    //region init
    private fun initViews(view: View) {
        // Order matters here: the time fields are seeded first, the counter starts at 0 and the
        // reason rows are inflated before click and accessibility handlers are attached.
        tvSubTitle.transformationMethod = WordBreakTransformationMethod
        initEtMinutes()
        initEtSeconds()
        initEtUserReason()
        initTvNoticeMessage()
        showUserReasonStringLength(0)
        createUserReasonTypeViewList()
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            onOkClick(this, view, it)
        }
        view.findViewById<TextView>(R.id.tv_cancel).run {
            setOnClickListener {
                onCancelClick(this@ShoppingLiveViewerReportDialog, it)
            }
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.accessibility_report_cancel)
        }
        initAccessibility(view)
    }

    @SuppressLint("SetTextI18n")
    private fun initEtMinutes() {
        etUserReasonMinutes.run {
            // The text is set before the watcher is attached, so this starting value never passes
            // through the clamping logic below.
            setText(getCurrentMilli().millisToMinutes().toString())
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val userInputMinutes = s.toString()

                    // Leading zeros and empty input are rewritten first; the rewrite re-enters
                    // this watcher with the new text, so this pass stops.
                    if (setTextZero(this@run, userInputMinutes)) return

                    runCatching {
                        userInputMinutes.toInt()
                    }.onSuccess { editTextMinutes ->
                        val maxMinutes = getCurrentMilli().millisToMinutes()
                        // Minutes above the current position are cut back. If the allowed maximum
                        // is 2 and the user types 5, the field becomes "2" with the cursor at the
                        // end.
                        if (editTextMinutes > maxMinutes) {
                            val maxMinutesText = maxMinutes.toString()
                            // setText fires this watcher again with the clamped value, and that
                            // pass recalculates, so returning here avoids doing it twice.
                            setText(maxMinutesText)
                            setSelection(maxMinutesText.length)
                            return
                        }
                    }.onFailure {
                        // Text that toInt cannot parse, such as a number beyond Int range, is only
                        // logged and still falls through to calculateUserInputMillis, which parses
                        // the fields on its own as Long and uses 0 when that fails.
                        Logger.d(TAG, "initEtMinutes() > ${it.message}")
                    }
                    calculateUserInputMillis()
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initEtSeconds() {
        etUserReasonSeconds.run {
            // As with minutes, the watcher is added after this initial setText, so the seeded
            // value is not clamped.
            setText(getCurrentMilli().millisToOnlySecondsInTotalTime().toString())
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val userInputSeconds = s.toString()
                    if (setTextZero(this@run, userInputSeconds)) return

                    runCatching {
                        userInputSeconds.toInt()
                    }.onSuccess { editTextSeconds ->
                        val editTextMinutes =
                            etUserReasonMinutes.text.toString()
                        // The seconds limit is whatever remains of the current position after the
                        // typed minutes. At 125000 ms with minutes "2", 125000 − 120000 = 5000 ms
                        // gives a limit of 5. With minutes "1" the limit is 65, and the 60 check
                        // below then brings the value down to 59.
                        val maxSeconds =
                            (getCurrentMilli() - editTextMinutes.minuteToMillis()).millisToSeconds()
                        if (editTextSeconds > maxSeconds) {
                            val maxSecondsText = maxSeconds.toString()
                            setText(maxSecondsText)
                            setSelection(maxSecondsText.length)
                            return
                        }
                        // Runs only when the remaining-time limit is 60 or more, and keeps the
                        // field a valid second-of-minute.
                        if (editTextSeconds >= 60) {
                            setText("59")
                            setSelection(2)
                            return
                        }
                    }.onFailure {
                        Logger.d(TAG, "initEtSeconds() > ${it.message}")
                    }
                    calculateUserInputMillis()
                    // Unlike the minutes watcher, this one also refreshes the OK button after
                    // recalculating.
                    enableOkBtnIfNeed()
                }
            })
        }
    }

    /**
     * Returns true when it rewrote the field, so the caller stops. "05" becomes "5" and "00"
     * becomes "0". Blank text becomes "0". Any other text, including a single "0", is left alone
     * and returns false. Each rewrite re-triggers the field's watcher.
     */
    private fun setTextZero(text: EditText, s: String): Boolean {
        if (s.startsWith("0") && s.length == 2) {
            text.setText(s.removePrefix("0"))
            text.setSelection(1)
        } else if (s.isBlank()) {
            text.setText(ZERO)
            text.setSelection(1)
        } else {
            return false
        }
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initEtUserReason() {
        etUserReason.run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Counts characters after the input filters have run, so the shown length
                    // never exceeds INPUT_MAX.
                    showUserReasonStringLength(s?.length ?: 0)
                    enableOkBtnIfNeed()
                }
            })

            setOnTouchListener { view, event ->
                onEditTouch(view, event)
            }
            // Replaces any filters set in layout with these two; the length filter caps the reason
            // at INPUT_MAX characters.
            filters = arrayOf(DoubleSpaceInputFilter(), InputFilter.LengthFilter(INPUT_MAX))
        }
    }

    // 포커스된 입력창 안에서 스크롤할 수 있도록 부모의 터치 가로채기를 막는다
    private fun onEditTouch(view: View, event: MotionEvent): Boolean {
        // Only a focused field claims the gesture. Returning false leaves normal EditText touch
        // handling (cursor, selection, scrolling) in place.
        if (view.hasFocus()) {
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                (MotionEvent.ACTION_SCROLL) -> {
                    // A scroll action hands interception back to the parent and is consumed here.
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
        }
        return false
    }

    private fun initTvNoticeMessage() {
        tvNoticeMessage.run {
            transformationMethod = WordBreakTransformationMethod
            movementMethod = LinkMovementMethod.getInstance()
            // Two underlined clickable spans are built from the notice string, each forwarding a
            // fixed web address to the listener. LinkMovementMethod is what makes the spans
            // respond to taps.
            text = context.getString(R.string.report_notice_message)
                .makeUnderLineClickableSpan(context, R.color.report_notice_link, ResourceUtils.getString(R.string.report_notice_honor_link)) {
                    listener?.onClickReportWebUrl("https://notice.example/postStop/main?notice=honorNotice") // URL 하드코딩
                }
                .makeUnderLineClickableSpan(context, R.color.report_notice_link, ResourceUtils.getString(R.string.report_notice_owner_regist_link)) {
                    listener?.onClickReportWebUrl("https://store.example/owner/regist") // URL 하드코딩
                }
        }
    }
    //endregion

    //region send
    private fun onOkClick(dialog: ShoppingLiveViewerReportDialog, dialogView: View, view: View) {
        // Whitespace-only input is not sent. Clearing the field re-runs its watcher, which resets
        // the counter to 0 and disables OK.
        etUserReason.text.toString()
            .also {
                if (it.isBlank()) {
                    etUserReason.setText("")
                } else {
                    // The report carries the raw reason text, the timestamp last computed from the
                    // time fields, and the selected enum name. The dialog does not dismiss itself
                    // here; closing is left to the listener's owner.
                    listener?.onClickReportDialogOk(
                        ShoppingLiveViewerLiveReportCreate(
                            contents = it,
                            stamp = dialog.userInputMillis,
                            reasonType = dialog.userReasonType
                        )
                    )
                }
                dialogView.setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.accessibility_report_ok)
            }
    }

    /**
     * Cancel goes through dismiss, so the listener is dropped as well.
     */
    private fun onCancelClick(dialog: ShoppingLiveViewerReportDialog, view: View) {
        dialog.dismiss()
    }
    //endregion

    //region report reason type view
    private fun resetReportReasonTypeSelected() {
        // Clears the check mark on every inflated reason row so that at most one row appears
        // selected.
        layoutUserReasonTypeList.children.forEach {
            it.findViewById<ImageView>(R.id.iv_reason_type_check).isSelected = false
        }
    }

    private fun setEtUserReasonBg() {
        // The active background comes from the SDK UI config, so its look can change per
        // integration; the off state always uses the built-in drawable.
        val dialogBackground = if (userReasonType.isNotEmpty()) {
            ShoppingLiveViewerSdkUiConfigsManager.reportReasonBackgroundOnResId
        } else {
            R.drawable.bg_report_reason_off
        }
        etUserReason.setBackgroundResource(dialogBackground)
    }
    //endregion

    private fun showUserReasonStringLength(
        length: Int
    ) {
        // Renders the count followed by the localized suffix; a length of 12 gives "12" plus that
        // suffix.
        tvUserReasonStringLength.text = String.format(
            "%d%s",
            length,
            ResourceUtils.getString(R.string.report_reason_length_suffix)
        )
    }

    /**
     * Gives OK and Cancel a button role and a spoken label. Cancel already received the same
     * delegate in initViews.
     */
    private fun initAccessibility(
        dialogView: View
    ) {
        dialogView.findViewById<TextView>(R.id.tv_ok).run {
            setAccessibilityDelegate(
                AccessibilityDelegateTypes.BUTTON, R.string.accessibility_report_ok
            )
        }
        dialogView.findViewById<TextView>(R.id.tv_cancel).run {
            setAccessibilityDelegate(
                AccessibilityDelegateTypes.BUTTON, R.string.accessibility_report_cancel
            )
        }
    }

    /**
     * Builds the timestamp from both fields. Minutes "2" and seconds "5" give 120000 + 5000 =
     * 125000 ms. A field that does not parse as Long counts as 0.
     */
    private fun calculateUserInputMillis() {
        val watchingMinutes =
            etUserReasonMinutes.text.toString().toLongOrNull()?.minuteToMillis()
                ?: 0L
        val watchingSeconds =
            etUserReasonSeconds.text.toString().toLongOrNull()?.secondToMillis()
                ?: 0L
        userInputMillis = watchingMinutes + watchingSeconds
    }

    private fun createUserReasonTypeViewList() {
        // Adds one row per enum constant, inserted at the constant's index, so rows follow the
        // enum's declaration order.
        ShoppingLiveViewerReportUserReasonType.values().forEachIndexed { index, _ ->
            val these = this
            layoutUserReasonTypeList.apply {
                addViewAndGet(R.layout.layout_report_user_reason_type_item, index).run {
                    val reasonType =
                        ShoppingLiveViewerReportUserReasonType.values()[index]
                    findViewById<TextView>(R.id.tv_reason_type).run {
                        setText(reasonType.stringRes)
                    }
                    findViewById<ImageView>(R.id.iv_reason_type_check).run {
                        setBackgroundResource(ShoppingLiveViewerSdkUiConfigsManager.reportDialogOptionResId)
                    }
                    setOnClickListener {
                        onReasonTypeClick(these, this, reasonType, it)
                    }
                    // Announces each row as a radio button whose checked state is read live from
                    // its check image, so it stays in step with clicks.
                    setAccessibilityDelegate(
                        AccessibilityDelegateTypes.RADIO_BUTTON, isChecked = {
                            findViewById<ImageView>(R.id.iv_reason_type_check).isSelected
                        }
                    )
                }
            }
        }
    }

    private fun onReasonTypeClick(
        dialog: ShoppingLiveViewerReportDialog,
        dialogView: View,
        reasonType: ShoppingLiveViewerReportUserReasonType,
        view: View
    ) {
        // All rows are reset first, so the toggle below always turns the clicked row on. Clicking
        // the selected row again keeps it selected.
        dialog.resetReportReasonTypeSelected()
        dialogView.findViewById<ImageView>(R.id.iv_reason_type_check).apply {
            isSelected = !isSelected
        }
        dialog.run {
            // Stores the enum name that is later sent as reasonType, then refreshes the OK state
            // and the reason background to match.
            userReasonType = reasonType.name
            enableOkBtnIfNeed()
            setEtUserReasonBg()
        }
    }

    private fun enableOkBtnIfNeed() {
        okBtn.apply {
            // OK needs both a chosen reason and non-empty reason text. Whitespace-only text still
            // enables it; onOkClick filters that case out instead.
            isEnabled = userReasonType.isNotEmpty() && etUserReason.text.isNotEmpty()
            if (isEnabled) {
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.report_ok_enabled
                    )
                )
            } else {
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.report_ok_disabled
                    )
                )
            }
        }
    }

    /**
     * Implemented by the host. It receives the finished report on OK and the web addresses behind
     * the notice links.
     */
    interface Listener {
        fun onClickReportDialogOk(report: ShoppingLiveViewerLiveReportCreate)
        fun onClickReportWebUrl(url: String)
    }

    companion object {
        /**
         * Used both as the fragment tag when showing and as the log tag.
         */
        val TAG: String = ShoppingLiveViewerReportDialog::class.java.simpleName
        /**
         * Maximum number of characters accepted in the reason field, enforced by the length
         * filter.
         */
        private const val INPUT_MAX = 100
        /**
         * Text written into an empty time field by setTextZero.
         */
        private const val ZERO = "0"
    }
}
