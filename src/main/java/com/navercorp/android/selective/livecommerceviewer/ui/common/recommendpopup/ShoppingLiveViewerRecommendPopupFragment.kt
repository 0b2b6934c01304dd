/*
 * Shows a themed dialog that lists recommended items under a title and subtitle, with a close
 * control. Its content comes from a view model scoped to the enclosing viewer fragment. The
 * fragment observes that view model's title, subtitle, item list and hide event, and dismisses
 * itself only when the hide event fires. Both the back key and a tap on the close text ask the
 * view model to update the finish modal pager instead of closing the dialog directly. When no
 * enclosing viewer fragment is found, the view model is null, so nothing is observed and those
 * actions do nothing.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerRecommendPopupBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.RoundStyle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.findParentFragment
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeLiveData
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setCornerRadius
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerListAdapter

internal class ShoppingLiveViewerRecommendPopupFragment : DialogFragment() {

    private var _binding: LayoutShoppingLiveViewerRecommendPopupBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * The diff callback lets submitList update only the rows that changed between successive
     * lists.
     */
    private val adapter = ShoppingLiveViewerListAdapter(ShoppingLiveViewerRecommendPopupItem.diffCallback)

    // Shares the view model scoped to the enclosing viewer fragment, if there is one
    private val recommendPopupViewModel by lazy {
        // Lazy, so the parent lookup first runs in onCreateDialog or initObservers; every use goes
        // through a null-safe call.
        findParentFragment<ShoppingLiveViewerFragment>()?.let {
            ViewModelProvider(it).get(ShoppingLiveViewerRecommendPopupViewModel::class.java)
        }
    }
    /**
     * The view model's title is written into the closeText view and its subtitle into headerText.
     */
    private val tvTitle: TextView by lazy { binding.closeText }
    private val tvSubtitle: TextView by lazy { binding.headerText }

    override fun getTheme(): Int {
        return R.style.Theme_ShoppingLiveViewerRecommendPopup
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutShoppingLiveViewerRecommendPopupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            /**
             * Overridden without calling super, so back does not dismiss the dialog; dismissal
             * waits for the view model's hide event.
             */
            override fun onBackPressed() {
                recommendPopupViewModel?.updateFinishModalPager()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive by this fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are set up first so the adapter is attached before observers can submit the first
        // list.
        initViews()
        initObservers()
    }

    private fun initViews(): Unit = with(binding) {
        popupLayout.setCornerRadius(
            ShoppingLiveViewerSdkUiConfigsManager.dialogCornerRadiusDp,
            RoundStyle.ALL
        )
        recommendList.adapter = adapter

        titleText.apply {
            text = ResourceUtils.getString(R.string.shopping_live_viewer_recommend_popup_close)
            clickWithThrottle {
                // Reports the close tap under the event matching the current viewer type: live,
                // replay or short clip.
                ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                    liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_CLOSE_RECOM_CLOSE,
                    replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_CLOSE_RECOM_CLOSE,
                    shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_CLOSE_RECOM_CLOSE
                )

                recommendPopupViewModel?.updateFinishModalPager()
            }
        }
    }

    private fun initObservers() {
        recommendPopupViewModel?.run {
            // Tied to viewLifecycleOwner, so these callbacks stop at onDestroyView before the
            // binding is cleared.
            titleLiveData.observeLiveData(viewLifecycleOwner) { setTitle(it) }
            subtitleLiveData.observeLiveData(viewLifecycleOwner) { setSubtitle(it) }
            recommendItemsLiveData.observeLiveData(viewLifecycleOwner) { adapter.submitList(it) }
            hideRecommendPopupEvent.observeLiveData(viewLifecycleOwner) { hideRecommendPopup() }
        }
    }

    private fun hideRecommendPopup() {
        dismiss()
    }

    private fun setTitle(title: String) {
        tvTitle.text = title
    }

    private fun setSubtitle(subtitle: String) {
        tvSubtitle.text = subtitle
    }

    companion object {
        const val RECOMMEND_POPUP_CONTENTS_NUM = 4
        val TAG = ShoppingLiveViewerRecommendPopupFragment::class.java.simpleName
    }
}
