/*
 * Connects the live viewer's chat-writing area to ShoppingLiveViewerLiveChatViewModel. Clicks on
 * the start, send, question-toggle and notice-pin views are passed to the view model, and its
 * LiveData drives visibility, selection, hint, keyboard and spacer height. Which input row is
 * used, the notice row for managers or the chat row otherwise, is chosen only when isManager
 * emits, so layoutWrite and etWrite stay null until then and every use of them is null-safe. Text
 * typed into the chosen field is filtered, capped, reported to the view model and used to enable
 * the matching send view.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.tools.DoubleSpaceAndNewLineInputFilter
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerKeyboardHelper
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getString2
import com.navercorp.android.selective.livecommerceviewer.tools.extension.hideKeyboard
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeLiveData
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setHeight
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setTextColorResource
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.showKeyboard
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.common.BackKeyEventEditText
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveChatViewModel

/**
 * As a DefaultLifecycleObserver it reacts to onStop only once the owner adds it to a lifecycle;
 * construction alone wires clicks, accessibility and observers.
 */
internal class ShoppingLiveViewerLiveChatWriteViewController(
    private val binding: LayoutShoppingLiveViewerLiveBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
) : DefaultLifecycleObserver {
    /**
     * Each lazy view reference is read from the binding on first use. tvChatSend points at the
     * chat row's placeholderText and ivQuestionToggle at its sendButton; the send and enablement
     * logic below acts on these.
     */
    private val tvChatSend by lazy { binding.chatEditBinding.chatInclude.placeholderText }
    private val ivQuestionToggle by lazy { binding.chatEditBinding.chatInclude.sendButton }
    private val tvNoticeSend by lazy { binding.chatEditBinding.noticeInclude.noticeText }
    private val ivNoticePin by lazy { binding.chatEditBinding.noticeInclude.noticeIcon }
    private val spaceForKeyboardHeight by lazy { binding.chatEditBinding.spacer }
    private val tvStartChat by lazy { binding.liveUnderChatBinding.firstText }
    /**
     * Both stay null until isManager is first observed, then point into either noticeInclude or
     * chatInclude.
     */
    private var layoutWrite: View? = null
    private var etWrite: BackKeyEventEditText? = null

    /**
     * Resolved through viewModelStoreOwner, so any component using the same owner shares this view
     * model instance and its state.
     */
    private val liveChatViewModel: ShoppingLiveViewerLiveChatViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner).get(ShoppingLiveViewerLiveChatViewModel::class.java)
    }

    /**
     * Click listeners and accessibility text are set up before observers, so the views are
     * configured before any observed value is applied to them.
     */
    init {
        initViews()
        initAccessibility()
        initObservers()
    }

    private fun initAccessibility() {
        // 전송 버튼
        tvChatSend.apply {
            contentDescription = getString2(R.string.C3)
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.D3)
        }

        // Uses the toggle's current isSelected, which is the layout's initial state until
        // isQuestionToggled emits and calls this again.
        initIvQuestionToggleAccessibility(ivQuestionToggle.isSelected)
    }

    /**
     * Chooses the description and delegate string pair from the selection state.
     * onIsQuestionToggled calls it on every change, so spoken text follows the toggle.
     */
    private fun initIvQuestionToggleAccessibility(isSelected: Boolean) {
        ivQuestionToggle.apply {
            if (isSelected) {
                contentDescription = getString2(R.string.y3)
                setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.z3)
            } else {
                contentDescription = getString2(R.string.A3)
                setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.B3)
            }
        }
    }

    private fun initObservers() {
        liveChatViewModel.isStartChatVisible.observeLiveData(viewLifecycleOwner) {
            tvStartChat.setVisibilityTrueVisible(it)
        }

        liveChatViewModel.isNoticePinSelected.observeLiveData(viewLifecycleOwner) {
            ivNoticePin.isSelected = it
        }

        liveChatViewModel.startWriteChat.observeLiveData(viewLifecycleOwner) {
            startWriteChat(it)
        }

        liveChatViewModel.isKeyboardVisible.observeLiveData(viewLifecycleOwner) {
            onIsWriteChatModeChanged(it)
        }

        liveChatViewModel.clearWriteContents.observeLiveData(viewLifecycleOwner) {
            clearWriteContents()
        }

        liveChatViewModel.isQuestionToggled.observeLiveData(viewLifecycleOwner) { isQuestionToggled ->
            onIsQuestionToggled(isQuestionToggled)
        }

        // The role decides which row and edit field all later write logic targets.
        liveChatViewModel.isManager.observeLiveData(viewLifecycleOwner) { isManager ->
            initWriteViews(isManager)
        }
    }

    private fun initViews() {
        tvStartChat.clickWithThrottle {
            liveChatViewModel.onClickStartChat()
        }
        ivQuestionToggle.clickWithThrottle {
            liveChatViewModel.onClickQuestionToggle()
        }
        tvChatSend.clickWithThrottle {
            liveChatViewModel.onClickSend()
        }
        tvNoticeSend.clickWithThrottle {
            liveChatViewModel.onClickSend()
        }
        ivNoticePin.clickWithThrottle {
            liveChatViewModel.onClickNoticePin()
        }
    }

    private fun initWriteViews(isManager: Boolean) {
        if (isManager) {
            layoutWrite = binding.chatEditBinding.noticeInclude.root
            etWrite = binding.chatEditBinding.noticeInclude.noticeInput
        } else {
            layoutWrite = binding.chatEditBinding.chatInclude.root
            etWrite = binding.chatEditBinding.chatInclude.messageInput
        }
        etWrite?.apply {
            // setRawInputType sets the text class without replacing the key listener or
            // transformation method set on the field.
            setRawInputType(InputType.TYPE_CLASS_TEXT)

            // Send chat on IME send action
            setOnEditorActionListener { _, actionId, event ->
                when (actionId) {
                    // Returning true consumes the IME send action. Every other action returns
                    // false and keeps its default handling.
                    EditorInfo.IME_ACTION_SEND -> {
                        liveChatViewModel.onClickSend()
                        true
                    }
                    else -> false
                }
            }

            // Count off new line spaces, consecutive 2 spaces
            filters = arrayOf<InputFilter>(
                DoubleSpaceAndNewLineInputFilter(),
                InputFilter.LengthFilter(WRITE_CHAT_MAX_CHAR_COUNT)
            )

            // Update send buttons as the text changes
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                // A null Editable counts as an empty string, so the send view is disabled. Both
                // checks run, but each returns early for the other role, so only the current
                // role's send view changes.
                override fun afterTextChanged(s: Editable?) {
                    val newText = s?.toString() ?: ""
                    liveChatViewModel.onWriteContentsChanged(newText)
                    checkDisableTvChatSend(newText, isManager)
                    checkDisableTvNoticeSend(newText, isManager)
                }
            })

            // Forced to word-break whether isManager
            transformationMethod = WordBreakTransformationMethod

            // Set EditTextKeyEvent Listener
            addBackKeyClickListener(object : BackKeyEventEditText.BacKeyClickListener {
                // The back key is only forwarded; the view model decides how write mode responds.
                override fun onClickBackKey() {
                    liveChatViewModel.onClickWriteChatBackKey()
                }
            })
        }
    }

    /**
     * Keeps selection, accessibility text and hint in sync. The hint is n2 when toggled and m2
     * otherwise, and it is skipped while etWrite is still null.
     */
    private fun onIsQuestionToggled(isQuestionToggled: Boolean) {
        ivQuestionToggle.isSelected = isQuestionToggled
        initIvQuestionToggleAccessibility(isQuestionToggled)
        etWrite?.setHint(
            if (isQuestionToggled) R.string.n2
            else R.string.m2
        )
    }

    /**
     * In write mode the spacer takes the height reported by ShoppingLiveViewerKeyboardHelper,
     * which lifts the input row above the keyboard. Outside write mode the height is 0.
     */
    private fun onIsWriteChatModeChanged(isWriteChatMode: Boolean) {
        setLayoutWriteVisibility(isWriteChatMode)
        spaceForKeyboardHeight.setHeight(if (isWriteChatMode) ShoppingLiveViewerKeyboardHelper.getHeight() else 0)
    }

    private fun setLayoutWriteVisibility(isWriteChat: Boolean) {
        layoutWrite?.setVisibilityTrueVisible(isWriteChat)
    }

    /**
     * On start the cursor moves to the end before focus and keyboard are requested. With 5
     * characters present, for example, the selection is set to 5. A null text gives position 0.
     */
    private fun startWriteChat(isStart: Boolean) {
        etWrite?.let {
            if (isStart) {
                it.setSelection(it.text?.length ?: 0)
                it.requestFocus()
                it.showKeyboard()
            } else {
                it.hideKeyboard()
            }
        }
    }

    /**
     * 채팅 전송버튼 Disable 처리( 글자 유무에 따라 / 등급에 따라 )
     */
    private fun checkDisableTvChatSend(newText: String, isManager: Boolean) {
        // The chat send view applies only to non-managers. For example, "" gives color f4 and
        // disabled, while "hi" gives color g4 and enabled.
        if (isManager) return
        tvChatSend.run {
            if (newText.isEmpty()) {
                setTextColorResource(R.color.f4)
                isEnabled = false
            } else {
                setTextColorResource(R.color.g4)
                isEnabled = true
            }
        }
    }

    /**
     * 공지 전송버튼 Disable 처리( 글자 유무에 따라 / 등급에 따라 )
     */
    private fun checkDisableTvNoticeSend(newText: String, isManager: Boolean) {
        // The notice send view applies only to managers, with d4 and disabled for empty text and
        // e4 and enabled otherwise.
        if (!isManager) return
        tvNoticeSend.run {
            if (newText.isEmpty()) {
                setTextColorResource(R.color.d4)
                isEnabled = false
            } else {
                setTextColorResource(R.color.e4)
                isEnabled = true
            }
        }
    }

    /**
     * Setting empty text fires the text watcher with "", which reports the empty contents and
     * disables the active send view. The cursor is then reset to 0.
     */
    private fun clearWriteContents() {
        etWrite?.apply {
            setText("")
            setSelection(0)
        }
    }

    /**
     * If the field still has focus when the owner stops, the view model is told that write chat
     * has ended, so its state does not stay in writing mode across the stop.
     */
    override fun onStop(owner: LifecycleOwner) {
        etWrite?.let {
            if (it.hasFocus()) {
                liveChatViewModel.updateStartWriteChat(false)
            }
        }
    }

    companion object {
        /**
         * Cap applied by LengthFilter after DoubleSpaceAndNewLineInputFilter has handled the
         * input, so the cap counts the characters that filter lets through.
         */
        private const val WRITE_CHAT_MAX_CHAR_COUNT = 100
        val TAG: String = ShoppingLiveViewerLiveChatWriteViewController::class.java.simpleName
    }
}
