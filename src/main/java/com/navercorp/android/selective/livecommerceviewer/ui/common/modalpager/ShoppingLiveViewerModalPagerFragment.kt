/*
 * Shows a modal with a product tab and an optional coupon tab, using a ViewPager2 linked to a
 * TabLayout, inside an ancestor ShoppingLiveViewerFragment. newInstance packs the arguments,
 * onCreate unpacks them, and onViewCreated then resolves view models shared with that ancestor,
 * builds the tab list and pager adapter, and wires accessibility and observers. Every close path
 * goes through the modal parent supplied via setModalParentFragment: the close button, a blind
 * product status and a finish event. The view binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalpager

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentProductAndCouponBinding
import com.navercorp.android.selective.livecommerceviewer.tools.EventObserver
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType
import com.navercorp.android.selective.livecommerceviewer.tools.extension.findParentFragment
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getDimensionPixelSize
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTablet
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeNonNull
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setTextColorResource
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getString2
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setMargins
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalChildFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.IShoppingLiveViewerModalFragment
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveProductViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayProductViewModel

internal class ShoppingLiveViewerModalPagerFragment: Fragment, IShoppingLiveViewerModalChildFragment {

  /**
   * The framework needs a no-argument constructor to recreate the fragment, so all inputs travel
   * in arguments instead.
   */
  constructor(): super()

  /**
   * Stays null until setModalParentFragment is called; while null, hide does nothing and the
   * adapter receives null.
   */
  private var modalParentFragment: IShoppingLiveViewerModalFragment? = null

  /**
   * Holds PRODUCT until onCreate overwrites it from the arguments.
   */
  private var tabForShow: ShoppingLiveViewerModalPagerTab = ShoppingLiveViewerModalPagerTab.PRODUCT
  private var enableCouponTab: Boolean = false

  private var viewerRequestInfo: ShoppingLiveViewerRequestInfo? = null

  /**
   * Resolved only for live requests; onDestroy notifies it that the pager is gone.
   */
  private var liveViewModel: ShoppingLiveViewerLiveViewModel? = null
  /**
   * The LIVE or REPLAY product view model shared with the ancestor viewer fragment. When it is
   * null, there is no product tab, the cart click does nothing and no observers are registered.
   */
  private var modalPagerProductViewModel: IShoppingLiveViewerModalPagerProductViewModel? = null

  private var _binding: FragmentProductAndCouponBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView.
   */
  private val binding
    get() = _binding!!

  private val viewContext: Context
    get() = binding.root.context

  /**
   * Hands the root to the modal container as the view that scrolls.
   */
  override fun getChildScrollingView(): View {
    return binding.root
  }

  /**
   * Scopes both view models to the ancestor ShoppingLiveViewerFragment, so they are the same
   * instances that fragment uses. Without such an ancestor, both stay null.
   */
  private fun initViewModel() {
    findParentFragment<ShoppingLiveViewerFragment>()
      ?.let { viewerFragment ->

        viewerRequestInfo?.let {
          if (it.isLive()) {
            liveViewModel = ViewModelProvider(viewerFragment).get(ShoppingLiveViewerLiveViewModel::class.java)
          }
        }

        modalPagerProductViewModel = getModalPagerProductViewModel(viewerRequestInfo?.viewerType, this@ShoppingLiveViewerModalPagerFragment)
      }
  }

  /**
   * Does nothing without request info. Tabs are ordered product first, then coupon. For example,
   * with no product tab and coupons enabled, the list holds only COUPON.
   */
  private fun initViews() {
    val viewerRequestInfo = viewerRequestInfo ?: return

    ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > initViews > tabForShow:$tabForShow enableCouponTab:$enableCouponTab > ${viewerRequestInfo.viewerInfoString}")

    initByOrientation()

    val modalTabTypes = arrayListOf<ShoppingLiveViewerModalPagerTab>().apply {
      if (modalPagerProductViewModel?.hasProductTab() == true) {
        add(ShoppingLiveViewerModalPagerTab.PRODUCT)
      }

      if (enableCouponTab) {
        add(ShoppingLiveViewerModalPagerTab.COUPON)
      }
    }

    ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > initViews > tabForShow:$tabForShow enableCouponTab:$enableCouponTab > ${viewerRequestInfo.viewerInfoString}")
    binding.viewPager.adapter = ShoppingLiveViewerModalPagerAdapter(this, viewerRequestInfo, modalTabTypes, modalParentFragment)

    ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > initViews > tabForShow:$tabForShow enableCouponTab:$enableCouponTab > ${viewerRequestInfo.viewerInfoString}")
    binding.apply {

      viewPager.adapter = ShoppingLiveViewerModalPagerAdapter(this@ShoppingLiveViewerModalPagerFragment, viewerRequestInfo, modalTabTypes, modalParentFragment)
      // Swiping is off, so pages change only through tab taps relayed by TabLayoutMediator.
      viewPager.isUserInputEnabled = false
      // Uses the enum ordinal directly as the page index, jumping without animation.
      viewPager.setCurrentItem(tabForShow.ordinal, false)
      // Registered before attach, so the selection made while attach fills the tabs can also reach
      // this listener and color that tab.
      tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
          this@ShoppingLiveViewerModalPagerFragment.onTabSelected(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

          ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > onTabUnselected > tab.text:${tab?.text} > ${viewerRequestInfo.viewerInfoString}")

          setTabTextColor(tab, R.color.Z3)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

      })
      // For each page, the mediator inflates the custom tab view; setTabText reads titles from the
      // adapter already set on viewPager.
      TabLayoutMediator(tabLayout, viewPager) { tab, position ->
        tab.setCustomView(R.layout.C1)

        setTabText(tab, position)
      }.attach()

      // The cart icon shows only when the UI config enables the cart. A click passes the
      // configured cart URL to the view model and then hides the product modal.
      firstImage.apply {
        setVisibilityTrueVisible(ShoppingLiveViewerSdkUiConfigsManager.isCartShow())
        setOnClickListener {
          modalPagerProductViewModel?.onClickProductCart(ShoppingLiveViewerSdkConfigsManager.getCartUrl())
          modalPagerProductViewModel?.hideModalProduct()
        }
      }

      // Close button; initByOrientation makes it visible only on tablets.
      secondImage.setOnClickListener {
        hide()
      }
    }
  }

  /**
   * A selected tab gets Y3 text and an unselected one goes back to Z3, so exactly the current tab
   * stands out.
   */
  private fun onTabSelected(tab: TabLayout.Tab?) {
    tab ?: return

    ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > onTabSelected > tab.text:${tab.text} > ${viewerRequestInfo?.viewerInfoString}")

    setTabTextColor(tab, R.color.Y3)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflated without attaching, because the container attaches the returned root itself.
    this._binding = FragmentProductAndCouponBinding.inflate(inflater, container, false)
    return this.binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Must run first: initViews decides the product tab from modalPagerProductViewModel, and
    // initObservers observes it. initViews also relies on the viewerRequestInfo read in onCreate.
    initViewModel()

    initViews()

    initAccessibility()

    initObservers()
  }

  override fun onDestroy() {
    // Tied to fragment destruction rather than view destruction, so a view that is only recreated
    // does not trigger it.
    liveViewModel?.onModalPagerDestroyed()

    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // Releases the view hierarchy so the fragment does not keep it after the view is destroyed.
    _binding = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Missing arguments fall back to false, null and PRODUCT. Android 13 and later use the typed
    // getParcelable, and older versions use the deprecated untyped overload.
    enableCouponTab = arguments?.getBoolean(ENABLE_COUPON_TAB) ?: false
    viewerRequestInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      arguments?.getParcelable("liveViewerRequestInfo", ShoppingLiveViewerRequestInfo::class.java)
    } else {
      @Suppress("DEPRECATION")
      arguments?.getParcelable("liveViewerRequestInfo")
    }
    tabForShow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      arguments?.getParcelable(TAB_FOR_SHOW, ShoppingLiveViewerModalPagerTab::class.java) ?: ShoppingLiveViewerModalPagerTab.PRODUCT
    } else {
      @Suppress("DEPRECATION")
      arguments?.getParcelable(TAB_FOR_SHOW) ?: ShoppingLiveViewerModalPagerTab.PRODUCT
    }
  }

  /**
   * The cart icon gets a content description and a button-role delegate; the close icon gets only
   * the delegate.
   */
  private fun initAccessibility() {
    binding.apply {

      firstImage.apply {
        contentDescription = getString2(R.string.r3)
        setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.s3)
      }
      secondImage.apply {
        setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.K3)
      }
    }
  }

  /**
   * Reads start and end spacing from dimensions. The start value goes to both the content layout
   * and the pager, and the end value only to the content layout.
   */
  private fun initByOrientation() {
    val listStartPadding = binding.root.getDimensionPixelSize(R.dimen.b6)
    val listEndPadding = binding.root.getDimensionPixelSize(R.dimen.a6)

    binding.apply {
      contentLayout.setMargins(left = listStartPadding, right = listEndPadding)
      viewPager.setMargins(left = listStartPadding)
      secondImage.setVisibilityTrueVisible(viewContext.isTablet())
    }
  }

  /**
   * Both observers follow viewLifecycleOwner, so they stop at onDestroyView. A blind product
   * status closes the modal, and each finish event closes it once through EventObserver.
   */
  private fun initObservers() {
    modalPagerProductViewModel?.run {

      getProductStatusLiveData().observeNonNull(viewLifecycleOwner) { liveStatus ->
        if (liveStatus.isBlind()) {
          hide()
        }
      }

      getFinishModalPagerLiveData().observe(
        viewLifecycleOwner,
        EventObserver {
          hide()
        }
      )
    }
  }

  override fun getFragment(): Fragment {
    return this@ShoppingLiveViewerModalPagerFragment
  }

  override fun setModalParentFragment(modalParentFragment: IShoppingLiveViewerModalFragment?) {
    this.modalParentFragment = modalParentFragment
  }

  /**
   * LIVE and REPLAY map to their own product view models. Any other or null type, or a missing
   * ancestor viewer fragment, yields null.
   */
  private fun getModalPagerProductViewModel(
    viewerType: ShoppingLiveViewerType?,
    fragment: Fragment
  ): IShoppingLiveViewerModalPagerProductViewModel? {
    return fragment.findParentFragment<ShoppingLiveViewerFragment>()?.run {
      when (viewerType) {
        ShoppingLiveViewerType.LIVE -> ViewModelProvider(this).get(ShoppingLiveViewerLiveProductViewModel::class.java)
        ShoppingLiveViewerType.REPLAY -> ViewModelProvider(this).get(ShoppingLiveViewerReplayProductViewModel::class.java)
        else -> null
      }
    }
  }

  /**
   * Closing is left to the modal parent; if none was set, this is a no-op.
   */
  private fun hide() {
    modalParentFragment?.closeModal()
  }

  /**
   * Quietly does nothing if the custom view or its R.id.oh title is missing. The title comes from
   * the adapter for that position.
   */
  private fun setTabText(tab: Tab, position: Int) {
    tab.customView ?: return
    val tvTabTitle = tab.customView?.findViewById<TextView>(R.id.oh) ?: return

    val adapter = binding.viewPager.adapter as? ShoppingLiveViewerModalPagerAdapter
    tvTabTitle.text = adapter?.getTabName(position)
  }

  /**
   * Uses the same lookup as setTabText, so a tab without the custom title view is skipped.
   */
  private fun setTabTextColor(tab: Tab?, @ColorRes colorRes: Int) {
    tab ?: return
    tab.customView ?: return
    val tvTabTitle = tab.customView?.findViewById<TextView>(R.id.oh) ?: return
    tvTabTitle.setTextColorResource(colorRes)
  }

  companion object {

    /**
     * These keys are shared by newInstance and onCreate; the request info key is written as a
     * literal in both places and must stay identical.
     */
    private const val TAB_FOR_SHOW = "tabForShow"
    private const val ENABLE_COUPON_TAB = "enableCouponTab"

    private val TAG = ShoppingLiveViewerModalPagerFragment::class.java.simpleName

    /**
     * Only this factory fills the arguments; a bare constructor call leaves every field at its
     * default and initViews returns early.
     */
    fun newInstance(
      viewerRequestInfo: ShoppingLiveViewerRequestInfo,
      tabForShow: ShoppingLiveViewerModalPagerTab,
      enableCouponTab: Boolean
    ): ShoppingLiveViewerModalPagerFragment {
      return ShoppingLiveViewerModalPagerFragment().apply {
        arguments = bundleOf(
          TAB_FOR_SHOW to tabForShow,
          ENABLE_COUPON_TAB to enableCouponTab,
          "liveViewerRequestInfo" to viewerRequestInfo
        )
      }
    }
  }
}
