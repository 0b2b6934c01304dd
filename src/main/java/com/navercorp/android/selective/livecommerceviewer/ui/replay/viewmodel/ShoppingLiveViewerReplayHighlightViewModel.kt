/*
 * Builds the replay highlight list for a replay page and turns highlight taps or a scheme-given
 * highlight index into seek positions. Player callbacks feed it. onVideoSizeChanged picks portrait
 * or landscape items, and onPlayStarted unblocks the scheme seek. A MediatorLiveData rebuilds the
 * item list from replayExtraResult's replayIndices whenever visibility, data, orientation,
 * selection or landscape support changes, but only while highlights are visible. Visibility itself
 * is stored through dataStore. Dragging the seek bar hides the list, and wasHighlightVisible lets
 * it reopen when the drag ends.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.DiffUtil
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.ui.listener.UiEventListener
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveViewerReplayHighlightDisplayInfo
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveViewerReplayHighlightType
import com.navercorp.android.selective.livecommerceviewer.prismplayer.getRatio
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.TimeFormatter
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNotNullAndNotBlank
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.replay.IShoppingLiveViewerReplayHighlightProducer
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.highlight.ShoppingLiveViewerHighlightLandScapeItem
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.highlight.ShoppingLiveViewerHighlightPortraitItem

internal class ShoppingLiveViewerReplayHighlightViewModel(
    override val dataStore: IShoppingLiveViewerReplayHighlightProducer,
) : ShoppingLiveViewerReplayBaseViewModel(),
    UiEventListener,
    EventListener {

    /**
     * Written only from video size callbacks. Until the first one arrives it holds no value, so
     * highlightType falls back to PORTRAIT.
     */
    private val isLandScapeThumbType = MutableLiveData<Boolean>()

    /**
     * Holds the tapped highlight, or null when nothing is selected. It is cleared whenever
     * highlights are hidden or the seek bar starts dragging.
     */
    private val selectedHighlight = MutableLiveData<ShoppingLiveViewerReplayHighlightDisplayInfo?>()

    private val mutableHighlightInfoList: MediatorLiveData<List<ShoppingLiveViewerItem<*>>> =
        MediatorLiveData<List<ShoppingLiveViewerItem<*>>>()

    /**
     * distinctUntilChanged drops a rebuilt list that is equal to the previous one.
     */
    val highlightInfoList: LiveData<List<ShoppingLiveViewerItem<*>>> = mutableHighlightInfoList.distinctUntilChanged()

    /**
     * True only when replayIndices is non-null and non-empty. A null extra result gives false.
     */
    val isIvHighLightVisible: LiveData<Boolean> = replayExtraResult.map {
        it?.replayIndices.isNullOrEmpty().not()
    }

    /**
     * Emits null when the selection is cleared or the selected entry has no indexTime. Otherwise
     * it emits that entry's time in milliseconds.
     */
    val seekTo: LiveData<Long?> = selectedHighlight.map {
        it?.result?.indexTime?.let { indexTime ->
            TimeFormatter.convertHhmmssToMillis(indexTime)
        }
    }

    /**
     * Only null versus non-null matters here. It becomes Unit on play start and is never reset.
     */
    private val playStarted = MutableLiveData<Unit>()

    /**
     * Emits only when a scheme highlight index was given in viewerRequestInfo.
     */
    val seekToHighlightScheme = MediatorLiveData<Long>()

    /**
     * Records whether highlights were showing when a seek-bar drag began, so releasing the drag
     * can restore them.
     */
    private var wasHighlightVisible = false

    init {
        addDataUpdateListener()
        initHighlightInfoList()
        initSeekToHighlightScheme()
    }

    private fun updateIsLandScapeThumbType(width: Int?, height: Int?) {
        val thumbRatio = width.getRatio(height)
        // Only a ratio strictly above 1.0 counts as landscape. A square 1.0 is treated as
        // portrait.
        val isLandscape = thumbRatio > 1.0f
        isLandScapeThumbType.value = isLandscape
    }

    private val highlightType: ShoppingLiveViewerReplayHighlightType
        get() = if (isLandScapeThumbType.value == true) ShoppingLiveViewerReplayHighlightType.LANDSCAPE
        else ShoppingLiveViewerReplayHighlightType.PORTRAIT

    /**
     * Follows highlightType at read time, so the diff callback matches the item class that
     * getHighLightDisplayItemList produces.
     */
    val diffUtilByHighlightType: DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>
        get() = when (highlightType) {
            ShoppingLiveViewerReplayHighlightType.PORTRAIT -> ShoppingLiveViewerHighlightPortraitItem.DiffUtil
            ShoppingLiveViewerReplayHighlightType.LANDSCAPE -> ShoppingLiveViewerHighlightLandScapeItem.DiffUtil
        }

    private fun updateHighlightVisibility(isHighlightVisible: Boolean) {
        // Hiding always clears the selection, which also makes seekTo emit null.
        if (isHighlightVisible.not()) updateSelectedHighlight(null)
        // Writes to dataStore only on an actual change. Repeated hide calls therefore cost
        // nothing.
        if (isHighlightVisibleValue != isHighlightVisible) dataStore.updateIsHighlightVisible(isHighlightVisible)
    }

    private fun setWasHighlightVisible(wasHighlightVisible: Boolean) {
        this.wasHighlightVisible = wasHighlightVisible
    }

    private fun refreshHighlightInfoList() {
        // While hidden, the list keeps its last value and is not emptied.
        if (isHighlightVisibleValue.not()) return
        mutableHighlightInfoList.value = getHighLightDisplayItemList()
    }

    private fun getHighLightDisplayItemList(): List<ShoppingLiveViewerItem<*>> {
        // Selection is matched by result id, so a rebuilt list still marks the tapped entry as
        // selected.
        val selectedIndex = selectedHighlight.value?.result?.id
        // Missing extra result or indices yields an empty list, never null.
        val replayExtraResult = replayExtraResultValue ?: return ArrayList()
        val replayIndices = replayExtraResult.replayIndices ?: return ArrayList()
        // 10 is only an initial capacity. Every replay index gets an item.
        return ArrayList<ShoppingLiveViewerItem<*>>(10).apply {
            replayIndices.forEach { result ->
                add(
                    when (highlightType) {
                        ShoppingLiveViewerReplayHighlightType.PORTRAIT -> {
                            ShoppingLiveViewerHighlightPortraitItem(
                                highlightInfo = ShoppingLiveViewerReplayHighlightDisplayInfo(
                                    result,
                                    selectedIndex == result.id,
                                    result.thumbnailImage.isNotNullAndNotBlank(),
                                ),
                                onClickItem = ::updateSelectedHighlight,
                            )
                        }

                        ShoppingLiveViewerReplayHighlightType.LANDSCAPE -> {
                            ShoppingLiveViewerHighlightLandScapeItem(
                                highlightInfo = ShoppingLiveViewerReplayHighlightDisplayInfo(
                                    result,
                                    selectedIndex == result.id,
                                    result.thumbnailImage.isNotNullAndNotBlank(),
                                ),
                                onClickItem = ::updateSelectedHighlight,
                            )
                        }
                    }
                )
            }
        }
    }

    private fun updateSelectedHighlight(
        highlightDisplayInfo: ShoppingLiveViewerReplayHighlightDisplayInfo?,
    ) {
        selectedHighlight.value = highlightDisplayInfo
    }

    private fun initHighlightInfoList() {
        mutableHighlightInfoList.apply {
            // Any change to the data, the visibility, the orientation, the selection or landscape
            // support rebuilds the item list.
            addSource(isHighlightVisible) {
                refreshHighlightInfoList()
            }

            addSource(replayExtraResult) {
                refreshHighlightInfoList()
            }

            addSource(isLandScapeThumbType) {
                refreshHighlightInfoList()
            }

            addSource(selectedHighlight) {
                refreshHighlightInfoList()
            }

            addSource(isLandscapePossible) {
                refreshHighlightInfoList()
            }
        }
    }

    // Seeks to the highlight index given by the scheme once playback has started and the indices are loaded
    private fun initSeekToHighlightScheme() {
        // Without a scheme index nothing is wired, and seekToHighlightScheme never emits.
        val schemeIndicatedIndex = viewerRequestInfo.highlightIndex ?: return

        seekToHighlightScheme.apply {
            fun updateSeekTo() {
                val replayExtraResult = replayExtraResultValue ?: return
                val replayIndices = replayExtraResult.replayIndices ?: return
                // Both loaded indices and a play start are required. Whichever arrives second
                // triggers the seek.
                if (playStarted.value == null) {
                    return
                }
                if (schemeIndicatedIndex < 0) return
                // An out-of-range index, such as 5 when there are 3 indices, is ignored without
                // emitting.
                if (schemeIndicatedIndex >= replayIndices.size) return
                value = TimeFormatter.convertHhmmssToMillis(replayIndices[schemeIndicatedIndex].indexTime)
                // Drops the "index" parameter from the request info once the seek target is set.
                // schemeIndicatedIndex stays captured here.
                viewerRequestInfo.removeLiveEndUrlParams("index")
            }

            addSource(playStarted) {
                updateSeekTo()
            }

            addSource(replayExtraResult) {
                updateSeekTo()
            }
        }
    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float,
    ) {
        // Orientation follows the reported video dimensions.
        updateIsLandScapeThumbType(width, height)
    }

    override fun onPlayStarted() {
        playStarted.value = Unit
    }

    fun onClickReplayHighlightBtn() {
        ShoppingLiveViewerAceClient.sendAceEvent(
            ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_INDEX_ON
        )
        // Toggles visibility. Turning it off also clears the selection.
        updateHighlightVisibility(isHighlightVisible = isHighlightVisibleValue.not())
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)
        if (value.not()) {
            // Assigned directly, bypassing the visibility check in refreshHighlightInfoList, so an
            // unselected page shows no items.
            mutableHighlightInfoList.value = arrayListOf()
            // Forgets any pending drag restore so highlights do not reopen on another page's drag
            // release.
            setWasHighlightVisible(false)
        }
    }

    override fun onUpdateIsDraggingSeekBar(value: Boolean) {
        if (value) {
            // On drag start, the current visibility is saved before hiding, because hiding would
            // otherwise lose it.
            updateSelectedHighlight(null)
            setWasHighlightVisible(isHighlightVisibleValue)
            updateHighlightVisibility(false)
        } else {
            // On release, highlights reopen only if they were visible when the drag began. The
            // flag is then reset so a later release does nothing.
            if (wasHighlightVisible) {
                updateHighlightVisibility(true)
                setWasHighlightVisible(false)
            }
        }
    }

    override fun onOverlayVisibilityChanged(visible: Boolean) {
        // Any overlay change, shown or hidden, closes the highlights.
        updateHighlightVisibility(false)
    }

}
