/*
 * Drives the product option screen of the viewer. It wires one RecyclerView, through a
 * ConcatAdapter, to four sub-adapters and mirrors the view model's LiveData onto the bottom
 * purchase, cart and gift bar. Data moves one way: taps in the option rows, the delivery row and
 * the bottom buttons go to the view model, and its updated lists and flags come back through the
 * observers set up in initObserver, which rebind adapters and toggle views. The controller keeps
 * no screen state of its own beyond the binding and the adapters. Construction runs initView
 * before initObserver, so every adapter is attached before any observed data is bound.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLivePopupWindow
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductDetailDeliveryFeePayType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductApiErrorInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionGroupInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionItemInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductOptionCompleteInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.getTotalPriceByItemType
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentLiveViewerProductDetailBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerLiveAceEventSet
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeLiveData
import com.navercorp.android.selective.livecommerceviewer.tools.extension.onClickIfKeyboardHidden
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setConstraintMaxWidth
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setConstraintMinWidth
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.showLoadingAnimation
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toNumberFormat
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

/**
 * 상품상세
 *
 */

class ShoppingLiveViewerProductDetailViewController(
    private val binding: FragmentLiveViewerProductDetailBinding,
    private val lifecycleOwner: LifecycleOwner,
    private val productDetailViewModel: ShoppingLiveViewerProductOptionSelectViewModel,
    private val iShoppingLiveViewerProductDetailFragment: IShoppingLiveViewerProductDetailFragment,
) {
    /**
     * Holds the four sub-adapters in the order they are added in initView, which is also the order
     * their rows appear in the single list.
     */
    private val concatAdapter: ConcatAdapter = ConcatAdapter()

    // 옵션아이템 선택
    private val optionItemClickAction = { option: ShoppingLiveProductDetailDisplayOptionItemInfo ->
        onUpdateOptionItemSelected(option)
    }

    // 옵션 타이틀 클릭
    private val optionGroupTitleClickAction = { optionGroupOrder: Int? ->
        onUpdateOptionGroupSelected(optionGroupOrder)
    }

    // 추가 옵션아이템 선택
    private val supplementOptionItemClickAction = { option: ShoppingLiveProductDetailDisplayOptionItemInfo ->
        onUpdateSupplementOptionItemSelected(option)
    }

    // 추가 옵션 타이틀 클릭
    private val supplementOptionGroupTitleClickAction = { optionGroupOrder: Int? ->
        onUpdateSupplementOptionGroupSelected(optionGroupOrder)
    }

    // 선택된 옵션 아이템 삭제
    private val removeOptionCompleteAction = { optionIdList: List<Long> ->
        productDetailViewModel.removeOptionComplete(optionIdList)
    }

    // 선택된 옵션 수량 변경
    private val changeOptionCompleteQuantityAction = { optionIdList: List<Long>, quantity: Int ->
        productDetailViewModel.changeOptionCompleteQuantity(optionIdList, quantity)
    }

    /**
     * Kotlin initializes properties in declaration order, so the click lambdas above must stay
     * declared before these adapters; if they were moved below, the adapters would receive null
     * callbacks. The same adapter class serves both the main and the supplement option groups, and
     * only the callbacks passed in tell the two apart.
     */
    private val groupOptionAdapter =
        ShoppingLiveViewerProductOptionGroupAdapter(
            optionItemClickAction,
            optionGroupTitleClickAction,
        )

    private val groupSupplementOptionAdapter =
        ShoppingLiveViewerProductOptionGroupAdapter(
            supplementOptionItemClickAction,
            supplementOptionGroupTitleClickAction,
        )

    private val completeOptionAdapter =
        ShoppingLiveViewerProductOptionCompleteAdapter(
            removeOptionCompleteAction,
            changeOptionCompleteQuantityAction,
        )

    /**
     * The delivery row reports a Boolean: true maps to PREPAID and false to COLLECT before it
     * reaches the view model.
     */
    private val deliveryAdapter =
        ShoppingLiveViewerProductDeliveryAdapter(
            onUpdateDeliveryFeePayType = { isPrepaid ->
                val prepaid = ShoppingLiveProductDetailDeliveryFeePayType.PREPAID
                val collect = ShoppingLiveProductDetailDeliveryFeePayType.COLLECT
                productDetailViewModel.setDeliveryFeePayType(if (isPrepaid) prepaid else collect)
            }
        )

    /**
     * Must stay after all property declarations, since initView and initObserver both read the
     * adapters declared above.
     */
    init {
        initView()
        initObserver()
    }

    /**
     * Runs on every optionCompleteList emission. It replaces the adapter's list and recomputes
     * both summary texts from the whole new list, so nothing carries over from earlier emissions.
     */
    private fun bindOptionComplete(optionItemList: List<ShoppingLiveProductOptionCompleteInfo>) {
        completeOptionAdapter.submitList(optionItemList)

        // The quantities of all selected entries are summed and grouped with the default locale's
        // separator. For example, quantities 2 and 1000 give "1,002", and an empty list gives "0".
        binding.purchaseCartGiftLayout.fourthText.text =
            ResourceUtils.getString(R.string.U6, String.format("%,d", optionItemList.sumOf { it.quantity }))

        // 선택된 옵션 금액 합산
        val totalPrice =
            optionItemList
                .fold(0L) { totalPrice, optionInfo ->
                    // 아이템 타입에 따른 가격 계산
                    totalPrice + optionInfo.getTotalPriceByItemType()
                }.toNumberFormat()
        // The total starts from 0L and adds each entry's price as given by
        // getTotalPriceByItemType. For example, entries of 15000 and 3000 yield 18000 before
        // toNumberFormat, and an empty list yields 0.
        binding.purchaseCartGiftLayout.sixthText.text = ResourceUtils.getString(R.string.l1, totalPrice)
    }

    private fun bindOptionGroup(optionGroupList: List<ShoppingLiveProductDetailDisplayOptionGroupInfo>) {
        groupOptionAdapter.submitList(optionGroupList)
    }

    private fun bindProductDelivery(deliveryList: List<ShoppingLiveViewerProductDetailDeliveryInfo>) {
        deliveryAdapter.submitList(deliveryList)
    }

    private fun bindSupplementOptionGroup(optionGroupList: List<ShoppingLiveProductDetailDisplayOptionGroupInfo>?) {
        groupSupplementOptionAdapter.submitList(optionGroupList)
    }

    private fun enableLayoutPurchase(isEnabled: Boolean) {
        // Only the alpha of the bar changes: 1 when enabled and 0.5 otherwise. This method does
        // not touch click listeners or the enabled state of the views.
        binding.purchaseCartGiftLayout.root.alpha = if (isEnabled) 1f else 0.5f
    }

    private fun initObserver() {
        with(productDetailViewModel) {
            // Each line ties one view model stream to one handler in this class. A new stream
            // needs its own line here, since nothing else in this class reads the view model's
            // fields.
            optionGroupList.observeLiveData(lifecycleOwner, ::bindOptionGroup)
            optionCompleteList.observeLiveData(lifecycleOwner, ::bindOptionComplete)
            supplementOptionGroupList.observeLiveData(lifecycleOwner, ::bindSupplementOptionGroup)
            deliveryInfoList.observeLiveData(lifecycleOwner, ::bindProductDelivery)
            purchaseCartGiftVisible.observeLiveData(lifecycleOwner, ::setVisibilityPurchaseCartGift)
            webModalUrl.observeLiveData(lifecycleOwner, ::openWebModal)
            snackBarInfo.observeLiveData(lifecycleOwner, ::showSnackBar)
            loading.observeLiveData(lifecycleOwner, ::showLoading)
            errorInfo.observeLiveData(lifecycleOwner, ::showErrorLayout)
            cartButtonVisible.observeLiveData(lifecycleOwner, ::showCartButton)
            giftButtonVisible.observeLiveData(lifecycleOwner, ::showGiftButton)
            purchaseButtonVisible.observeLiveData(lifecycleOwner, ::showPurchaseButton)
            layoutCartGiftVisible.observeLiveData(lifecycleOwner, ::showLayoutCartGift)
            cartGiftPadding.observeLiveData(lifecycleOwner, ::setPaddingTvCartLeftAndTvGiftRight)
            outOfStock.observeLiveData(lifecycleOwner, ::onChangeOutOfStock)
            purchaseEnabled.observeLiveData(lifecycleOwner, ::enableLayoutPurchase)
            cartGiftDividerVisible.observeLiveData(lifecycleOwner, ::showCartGiftDivider)
            keyboardShown.observeLiveData(lifecycleOwner, ::isShowKeyboard)
            // The value emitted by notifyUpdate is ignored; any emission opens the login dialog
            // through the fragment.
            notifyUpdate.observeLiveData(lifecycleOwner) { showLoginDialog() }
        }
    }

    private fun initView() {
        // 옵션 그룹
        concatAdapter.apply {
            // Row order in the list is fixed here: option groups, supplement option groups,
            // selected options, then delivery information.
            addAdapter(groupOptionAdapter)
            // 추가 구성형
            addAdapter(groupSupplementOptionAdapter)
            // 선택
            addAdapter(completeOptionAdapter)
            // 배송정보
            addAdapter(deliveryAdapter)
        }

        // 옵션 리스트
        binding.recyclerView.apply {
            adapter = concatAdapter
            // With no item animator, resubmitted lists replace rows in place without running
            // change animations.
            itemAnimator = null
            // 옵션그룹 간 간격
            addItemDecoration(VerticalSpaceItemDecoration(12.dpToPx()))
            layoutManager = object : LinearLayoutManager(
                binding.root.context,
                RecyclerView.VERTICAL,
                false,
            ) {
                // The RecyclerView itself never scrolls vertically, whatever the number of rows.
                override fun canScrollVertically(): Boolean = false
            }
        }

        // Sizing of the bottom bar is deferred to the list's next pre-draw, when its width is
        // known.
        setResizeLayoutCartGift()

        // The back button sends its analytics event first and then asks the fragment to pop this
        // screen.
        binding.firstImageView.onClickIfKeyboardHidden {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_OPTION_BACK,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_OPTION_BACK,
            )
            iShoppingLiveViewerProductDetailFragment.popProductDetailFragment()
        }

        // 구매하기
        binding.purchaseCartGiftLayout.fifthText.clickWithThrottle {
            // Each bottom-bar button follows the same pattern. It sends the live or replay
            // analytics event chosen by viewer type, then calls the matching view model action.
            // Any result comes back through the observed streams, not through this handler.
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_OPTION_BUY,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_OPTION_BUY,
            )

            productDetailViewModel.purchase()
        }
        // 장바구니
        binding.purchaseCartGiftLayout.firstText.clickWithThrottle {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_OPTION_CART,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_OPTION_CART,
            )

            productDetailViewModel.addToCart()
        }
        // 선물하기
        binding.purchaseCartGiftLayout.secondText.clickWithThrottle {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_OPTION_GIFT,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_OPTION_GIFT,
            )

            productDetailViewModel.addGift()
        }

        // 총 상품금액 정보
        binding.purchaseCartGiftLayout.secondImage.clickWithThrottle {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_OPTION_PRICE_MORE,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_OPTION_PRICE_MORE,
            )

            // The popup is anchored to sixthText, the view that shows the total price.
            ShoppingLivePopupWindow.TotalPrice.showPopupWindow(binding.purchaseCartGiftLayout.sixthText)
        }
    }

    // 키보드 숨겨졌을때 포커스 제거
    private fun isShowKeyboard(isShowKeyBoard: Boolean) {
        // Nothing happens when the keyboard appears; focus is cleared only once the keyboard has
        // been hidden.
        if (isShowKeyBoard) return

        // 키보드 숨긴 후 모든 에디트 텍스트뷰 포커스 제거
        for (position in 0..concatAdapter.itemCount) {
            // findViewHolderForAdapterPosition returns null for positions with no laid-out holder.
            // Rows without an R.id.Z2 view also yield null. The safe calls skip both cases.
            binding.recyclerView
                .findViewHolderForAdapterPosition(position)
                ?.itemView
                ?.findViewById<AppCompatEditText>(R.id.Z2)
                ?.clearFocus()
        }
    }

    /**
     * Going out of stock shows thirdText and hides the quantity text, the total price text and the
     * group; coming back in stock reverses all four.
     */
    private fun onChangeOutOfStock(isOutOfStock: Boolean) {
        showOutOfStock(isOutOfStock)
        showPurchaseCartGift(!isOutOfStock)
    }

    // 옵션그룹 타이틀 클릭
    private fun onUpdateOptionGroupSelected(optionGroupOrder: Int?) {
        productDetailViewModel.selectOptionGroup(optionGroupOrder)
    }

    // 옵션 아이템 선택
    private fun onUpdateOptionItemSelected(selectedOption: ShoppingLiveProductDetailDisplayOptionItemInfo) {
        productDetailViewModel.selectOptionItem(selectedOption)
    }

    // 추가 옵션그룹 타이틀 클릭
    private fun onUpdateSupplementOptionGroupSelected(optionGroupOrder: Int?) {
        productDetailViewModel.selectSupplementOptionGroup(optionGroupOrder)
    }

    // 추가 옵션 아이템 선택
    private fun onUpdateSupplementOptionItemSelected(option: ShoppingLiveProductDetailDisplayOptionItemInfo) {
        productDetailViewModel.selectSupplementOptionItem(option)
    }

    private fun openWebModal(linkUrl: String) {
        // The URL is passed unchanged to the fragment, which opens the modal.
        iShoppingLiveViewerProductDetailFragment.openWebModal(linkUrl)
    }

    /**
     * calcPadding goes on the outer edges, the cart's left and the gift's right, while the inner
     * edges keep 16dp. Both buttons therefore widen equally from their outer sides, and top and
     * bottom padding stay at 12dp.
     */
    private fun setPaddingTvCartLeftAndTvGiftRight(calcPadding: Int) {
        val normalPadding = 16.dpToPx()
        // 선물하기 | 장바구니 가로 균일화 설정
        binding.purchaseCartGiftLayout.run {
            val paddingTopAndBottom = 12.dpToPx()
            firstText.setPadding(
                calcPadding,
                paddingTopAndBottom,
                normalPadding,
                paddingTopAndBottom
            )
            secondText.setPadding(
                normalPadding,
                paddingTopAndBottom,
                calcPadding,
                paddingTopAndBottom
            )
        }
    }

    private fun setVisibilityPurchaseCartGift(visible: Boolean) {
        binding.secondGroup.setVisibilityTrueVisible(visible)
    }

    private fun showCartButton(visibility: Boolean) {
        binding.purchaseCartGiftLayout.firstText.setVisibilityTrueVisible(visibility)
    }

    private fun showCartGiftDivider(visibility: Boolean) {
        binding.purchaseCartGiftLayout.firstImage.setVisibilityTrueVisible(visibility)
    }

    private fun showErrorLayout(errorInfo: ShoppingLiveProductApiErrorInfo) {
        // Title and description come from resource ids on the error type. They are set even when
        // the layout ends up hidden.
        binding.thirdTextView.text = ResourceUtils.getString(errorInfo.errorType.title)
        binding.firstTextView.text = ResourceUtils.getString(errorInfo.errorType.description)
        // The retry text shows only when the layout is visible and the error type allows retry.
        if (errorInfo.showErrorLayout) {
            binding.firstGroup.setVisibilityTrueVisible(true)
            binding.fourthTextView.setVisibilityTrueVisible(errorInfo.errorType.retry)
        } else {
            binding.firstGroup.setVisibilityTrueVisible(false)
            binding.fourthTextView.setVisibilityTrueVisible(false)
        }
        // The listener is replaced on every error emission, so a click runs the retryAction of the
        // latest errorInfo. A null action makes the click do nothing.
        binding.fourthTextView.setOnClickListener {
            errorInfo.retryAction?.let { retry ->
                retry.invoke()
            }
        }
    }

    private fun showGiftButton(visible: Boolean) {
        binding.purchaseCartGiftLayout.secondText.setVisibilityTrueVisible(visible)
    }

    private fun showLayoutCartGift(visible: Boolean) {
        binding.purchaseCartGiftLayout.contentLayout.setVisibilityTrueVisible(visible)
    }

    private fun showLoading(visible: Boolean) {
        binding.lottieAnimationView.showLoadingAnimation(visible)
    }

    private fun showLoginDialog() {
        iShoppingLiveViewerProductDetailFragment.showLoginDialog()
    }

    private fun showOutOfStock(visible: Boolean) {
        binding.purchaseCartGiftLayout.thirdText.setVisibilityTrueVisible(visible)
    }

    private fun showPurchaseButton(visible: Boolean) {
        binding.purchaseCartGiftLayout.fifthText.setVisibilityTrueVisible(visible)
    }

    /**
     * Toggles the quantity text, the total price text and the group together, matching the
     * out-of-stock handling above.
     */
    private fun showPurchaseCartGift(visible: Boolean) {
        binding.purchaseCartGiftLayout.fourthText.setVisibilityTrueVisible(visible)
        binding.purchaseCartGiftLayout.sixthText.setVisibilityTrueVisible(visible)
        binding.purchaseCartGiftLayout.group.setVisibilityTrueVisible(visible)
    }

    private fun showSnackBar(snackBarInfo: ShoppingLiveViewerSnackBarInfo) {
        // The snack bar is attached to the root of this screen's binding.
        ShoppingLiveViewerSnackBarInfo.showSnackBar(snackBarInfo, binding.root)
    }

    /**
     * Each call registers a one-shot pre-draw callback on the list. The width is therefore read
     * after layout, instead of the zero width a view has before its first layout.
     */
    fun setResizeLayoutCartGift() {
        binding.recyclerView.doOnPreDraw { view ->
            val offsetWidth = 8.dpToPx() // 마진값 양옆
            // Half of the list width minus 8dp. For example, a 1080px list at 3x density gives
            // (1080 - 24) / 2 = 528px as the minimum width of contentLayout.
            val purchaseButtonMinWidth = (view.width - offsetWidth) / 2
            binding.purchaseCartGiftLayout.contentLayout.run {
                setConstraintMinWidth(purchaseButtonMinWidth)
                setConstraintMaxWidth(ConstraintLayout.LayoutParams.WRAP_CONTENT)
            }
            // Requests a new layout pass on the bar's root so the new constraint widths take
            // effect in the coming frame.
            binding.purchaseCartGiftLayout.root.requestLayout()
        }
    }
}
