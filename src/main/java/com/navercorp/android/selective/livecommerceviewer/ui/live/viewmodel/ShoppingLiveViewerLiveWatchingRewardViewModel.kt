/*
 * Tracks a viewer's watch time for a broadcast and reports views and watch durations to the
 * server. Polling callbacks drive it: each LIVE_REWARD_CHECK tick adds 1000 ms, saves the total
 * per liveId and may show a reward notice, and each LIVE_DURATION_TIME tick sends a duration-time
 * report. The view report is sent from live info updates and is guarded so that only one view
 * action is ever built. statUniqueId and dtPollingIntervalInMillis come from the first live info
 * result, and reports are skipped while statUniqueId is empty. In an external viewer, a failed
 * request goes through one shared token-renew helper whose success callback retries that request.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.getSatisfyingRewardPolicy
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.makeRewardNotice
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveInvokeActionOnlyOneHelper
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.polling.PollingType
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveRewardPreferenceHelper
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerWatchingRewardProducer
import kotlinx.coroutines.launch

internal class ShoppingLiveViewerLiveWatchingRewardViewModel(
    override val dataStore: IShoppingLiveViewerWatchingRewardProducer
) : ShoppingLiveViewerLiveBaseViewModel() {

	/**
	 * Total watch time in ms. onUpdateUserData restores it from preferences, and
	 * checkSatisfyingWatchingReward raises it by 1000 on every reward-check tick.
	 */
	private var watchingTimeMillisecond = 0L
	/**
	 * Stays empty until the first live info result. requestDt and requestPv both refuse to send
	 * while it is empty.
	 */
	private var statUniqueId: String = ""
	/**
	 * The 30000 default holds until the first live info supplies a value. It is sent as
	 * durationTime on each polled duration-time request.
	 */
	private var dtPollingIntervalInMillis: Long = 30000L

	/**
	 * Once set, requestPv returns at once. Only updateRequestPvOnlyOneAction writes it, and only
	 * with a newly built action, so at most one view action is ever built.
	 */
	private var requestPvOnlyOneAction: ShoppingLiveInvokeActionOnlyOneHelper<String>? = null
	/**
	 * Set back to null after a successful duration-time response and on every live info update, so
	 * the next error builds a fresh helper with its own error and retry.
	 */
	private var requestExternalRenewAccessTokenOnlyOneHelper: ShoppingLiveInvokeActionOnlyOneHelper<Unit>? =
		null

	init {
		addDataUpdateListener()
	}

	/**
	 * Read through getBroadcastId on every access rather than cached.
	 */
	private val liveId: Long
		get() = getBroadcastId()

	// A page prepared off screen does not count as a view.
	private fun shouldSkipRequestPv(): Boolean = !isPageSelected()

	/**
	 * Does nothing outside an external viewer. The first error builds a helper that captures this
	 * error and this retry. While that helper exists, later errors only invoke it, so it still
	 * carries the first error and retry, and the helper decides whether anything runs.
	 */
	private fun onErrorIfSolution(
		error: RetrofitError, onRetrySuccessAction: () -> Unit
	) {
		if (!ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) return

		val actionOnlyOne = requestExternalRenewAccessTokenOnlyOneHelper

		if (actionOnlyOne != null) {
			actionOnlyOne.invoke(Unit)
		} else {
			updateRequestExternalRenewAccessTokenOnlyOneHelper(
				ShoppingLiveInvokeActionOnlyOneHelper { onlyOne ->
					ShoppingLiveViewerExternalTokenManager.requestExternalTokenIfExternalTokenError(
						error
					) {
						onRetrySuccessAction()
					}
				}
			)
			// Invoked right after it is stored, so this first error starts token renewal at once.
			requestExternalRenewAccessTokenOnlyOneHelper?.invoke(Unit)
		}
	}

	//시청보상 duration-time
	private fun requestDt(
		collectDurationTime: Boolean = false,
		durationTimeMillis: Long = 30000L
	) {
		val status = getLiveStatus()?.name
		val statUniqueId = this.statUniqueId

		// Without a status or statUniqueId the request is only logged and dropped. A later polling
		// tick tries again.
		if (status == null || status.isEmpty() || statUniqueId.isEmpty()) {
			val viewerInfo = viewerRequestInfo.viewerInfoString
			ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > requestDt 요청안함 > liveId:${this.liveId}  status:${getLiveStatus()}  statUniqueId:${statUniqueId} > $viewerInfo")
			return
		}
		// A logged-out user is skipped silently, with no log.
		if(!ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()) {
			return
		}
        // Truncates to Int. The default 30000 stays 30000, but a value above Int.MAX_VALUE would
        // wrap.
        val durationTime = durationTimeMillis.toInt()
		val liveId = this.liveId
		ShoppingLiveViewerLogger.iWithNelo(
			TAG,
			"$TAG > 시청보상 API 요청 - liveId=${liveId}, " +
					"durationTime=$durationTime, " +
					"collectDurationTime=$collectDurationTime, " +
					"writeCommentOnce=${ShoppingLiveRewardPreferenceHelper.getWriteCommentOnce(this.liveId)}, " +
					"outdatedRewardDuration=${ShoppingLiveRewardPreferenceHelper.getOutdatedRewardDuration(this.liveId)}, " +
					"watchingTimeMillisecond=$watchingTimeMillisecond, " +
					"statUniqueId=$statUniqueId, " +
					"livestatus=$status, " +
					"로그인여부=${ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()}, " +
					"userId=${ShoppingLiveViewerSdkConfigsManager.getUserResultId()}, " +
					"loginCookies=****, " +
					"ShoppingLiveViewerSdkConfigsManager.isExternalViewer()=${ShoppingLiveViewerSdkConfigsManager.isExternalViewer()}, " +
					"requestDt() 폴링 호출됨"
		)
		requestApi(
			action = {
				liveRepository.requestDt(
					liveId = this.liveId,
					durationTime = durationTime,
					statUniqueId = statUniqueId,
					status = status,
					viewerServiceId = ShoppingLiveViewerSdkConfigsManager.getViewerServiceId(),
					collectDurationTime = collectDurationTime
				)
			},
			onSuccess = { result ->
				ShoppingLiveViewerLogger.iWithNelo(
					TAG, "API 응답(성공) : API = v1/broadcast/{id}/events/duration-time 데이터확인 - ${TAG} > requestDt() : \n" +
							"(1) 요청데이터 : " +
							"liveId:${this.liveId} " +
							"> watchingTimeMillisecond=${watchingTimeMillisecond}, " +
							"> durationTime=${durationTime}, " +
							"> status=${getLiveStatus()?.name}, " +
							"> collectDurationTime=$collectDurationTime, " +
							"> statUniqueId=$statUniqueId, " +
							"> loginCookie=**** " +
							"  \n"
				)
				updateRequestExternalRenewAccessTokenOnlyOneHelper(null)
			},
			onFailure = { error: RetrofitError ->
				ShoppingLiveViewerLogger.eWithNelo(
					TAG, "API 응답(실패) : API = v1/broadcast/{id}/events/duration-time 데이터확인 - ${TAG} > requestDt() : \n" +
							"(1) 요청데이터 : " +
							"liveId:${this.liveId} " +
							"> watchingTimeMillisecond=${watchingTimeMillisecond}, " +
							"> durationTime=${durationTime}, " +
							"> status=${status}, " +
							"> collectDurationTime=${collectDurationTime}, " +
							"> 로그인여부=${ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()} " +
							"> userId=${ShoppingLiveViewerSdkConfigsManager.getUserResultId()} " +
							"> statUniqueId=$statUniqueId, > loginCookie=****" +
							"   \n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}",
					error.throwable
				)
				onErrorIfSolution(error) {
					// The retry runs requestDt again with the same arguments, so every guard above
					// is checked again.
					requestDt(
						collectDurationTime = collectDurationTime,
						durationTimeMillis = durationTimeMillis
					)
				}
			}
		)
	}

	private fun requestPv() {
		if (shouldSkipRequestPv()) return
		//1회만 실행
		if (requestPvOnlyOneAction != null) return

		// The action takes statUniqueId as its argument, so a retry can pass the same id again.
		val action = ShoppingLiveInvokeActionOnlyOneHelper<String>callfunction@{ statUniqueId ->
			val status = getLiveStatus()?.name

			// The action is already stored when this return happens, so later requestPv calls
			// become no-ops even after the missing data arrives.
			if (liveId == 0L || status == null || status.isEmpty() || statUniqueId.isEmpty()) {
				val viewerInfo = viewerRequestInfo.viewerInfoString
				ShoppingLiveViewerLogger.eWithNelo(
					TAG,
					"$TAG > requestPv 요청안함 > liveId:${liveId}  status:${status}  statUniqueId:$statUniqueId > $viewerInfo"
				)

				return@callfunction
			}

			requestApi(
				action = {
					liveRepository.requestPv(
						liveId = liveId,
						from = viewerRequestInfo.from ?: "",
						replay = viewerRequestInfo.isReplay(),
						srk = viewerRequestInfo.srk.orEmpty(),
						statUniqueId = statUniqueId,
						status = status,
						viewerServiceId = ShoppingLiveViewerSdkConfigsManager.getViewerServiceId(),
						eventBroadcast = viewerRequestInfo.isEventViewer ?: false,
					)
				},
				onSuccess = { result ->

					ShoppingLiveViewerLogger.iWithNelo(
						TAG,
						"API 응답(성공) : v1/broadcast/{id}/events/view 데이터확인 - $TAG > requestPv() : \n" +
								"(1) 요청데이터 : liveId:${liveId} > " +
								"from:${viewerRequestInfo.from} > replay:${viewerRequestInfo.isReplay()} > srk:${viewerRequestInfo.srk} > statUniqueId:$statUniqueId > " +
								"status:${getLiveStatus()?.name} > viewerServiceId:${ShoppingLiveViewerSdkConfigsManager.getViewerServiceId()} > " +
								"eventBroadcast:${viewerRequestInfo.isEventViewer ?: false}      \n"
					)
				},
				onFailure = { error: RetrofitError ->
					ShoppingLiveViewerLogger.eWithNelo(
						TAG,
						"API 응답(실패) : v1/broadcast/{id}/events/view 데이터확인 - $TAG > requestPv() : \n" +
								"(1) 요청데이터 : liveId:${liveId} > " +
								"from:${viewerRequestInfo.from} > replay:${viewerRequestInfo.isReplay()} > srk:${viewerRequestInfo.srk} > statUniqueId:$statUniqueId > " +
								"status:${getLiveStatus()?.name} > viewerServiceId:${ShoppingLiveViewerSdkConfigsManager.getViewerServiceId()} > " +
								"eventBroadcast:${viewerRequestInfo.isEventViewer ?: false}      \n" +
								"(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}",
						error.throwable
					)
					onErrorIfSolution(error) {
						// init is called before invoke so the helper will accept another call, and
						// the retry sends the same statUniqueId that failed.
						requestPvOnlyOneAction?.init()
						requestPvOnlyOneAction?.invoke(statUniqueId)
					}

				})
		}

		// Stored before it is invoked, so the retry inside onFailure can find it through
		// requestPvOnlyOneAction.
		updateRequestPvOnlyOneAction(action)
		action.invoke(statUniqueId)
	}

	/**
	 * A notice needs three things: a policy satisfied by this liveId and watch time, a
	 * durationTime on that policy, and getWriteCommentOnce true for the liveId. When it fires, the
	 * policy's duration is saved as outdated and a collecting report is sent with the whole watch
	 * time. For example, 600000 ms leads to requestDt(true, 600000), which sends durationTime
	 * 600000.
	 */
	private fun showWatchingRewardNoticeIfNeed() {
		val rewardPolicy =
			liveExtraResultValue?.rewardConfig?.getSatisfyingRewardPolicy(liveId, watchingTimeMillisecond)
		val rewardDuration = rewardPolicy?.durationTime

		if (rewardPolicy != null && rewardDuration != null && ShoppingLiveRewardPreferenceHelper.getWriteCommentOnce(
				liveId
			)
		) {
			val status = if (isPipAvailable()) "PIP" else "풀뷰어"
			ShoppingLiveViewerLogger.iWithNelo(
				TAG,
				" ${TAG} > showWatchingRewardNoticeIfNeed()${status}: 시청보상 됨, statUniqueId=${statUniqueId}, watchingTime=${watchingTimeMillisecond}" +
						"로그인여부=${ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()}, userId=${ShoppingLiveViewerSdkConfigsManager.getUserResultId()}, loginCookies=****"
			)
			dataStore.updateShowWatchingRewardEvent(rewardPolicy.makeRewardNotice())
			ShoppingLiveRewardPreferenceHelper.setOutdatedRewardDuration(liveId, rewardDuration)
			requestDt(true, watchingTimeMillisecond)
		}
	}

	/**
	 * The new total is saved before the notice check, so the stored time matches the value used to
	 * choose the policy. It is then passed to the SDK config manager.
	 */
	private fun checkSatisfyingWatchingReward() {
		watchingTimeMillisecond =
			watchingTimeMillisecond + 1000L
		ShoppingLiveRewardPreferenceHelper.setWatchingTime(liveId, watchingTimeMillisecond)
		showWatchingRewardNoticeIfNeed()
		ShoppingLiveViewerSdkConfigsManager.onLiveSolutionViewerWatchingTimeMillisecondsReceived(
			watchingTimeMillisecond
		)
	}

	private fun updateRequestExternalRenewAccessTokenOnlyOneHelper(helper: ShoppingLiveInvokeActionOnlyOneHelper<Unit>?) {
		requestExternalRenewAccessTokenOnlyOneHelper = helper
	}

	private fun updateRequestPvOnlyOneAction(helper: ShoppingLiveInvokeActionOnlyOneHelper<String>?) {
		requestPvOnlyOneAction = helper
	}

	// region 폴링 제어 관련 메소드 START
	override fun callBackAtPollingTime(pollingType: PollingType) {
		// Runs the handler in viewModelScope. Polling types other than the two below are ignored.
		viewModelScope.launch {
			when (pollingType) {
				PollingType.LIVE_REWARD_CHECK -> checkSatisfyingWatchingReward()
				// Only durationTimeMillis is passed, so collectDurationTime is false on regular
				// polls.
				PollingType.LIVE_DURATION_TIME -> requestDt(durationTimeMillis = dtPollingIntervalInMillis)
				else -> {
				}
			}
		}
	}
	// endregion 폴링 제어 관련 메소드 END

	// region 데이터 업데이트 및 초기화 START

	override fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult, isFirst: Boolean) {
		// Only the first result sets these values. Later results keep them, yet still clear the
		// renew helper and call requestPv, which returns at once after the first view action
		// exists.
		if (isFirst) {
			statUniqueId = value.statUniqueId ?: ""
			dtPollingIntervalInMillis = value.dtPollingIntervalInMillis ?: 30000L
		}
		updateRequestExternalRenewAccessTokenOnlyOneHelper(null)
		requestPv()
	}


	override fun onUpdateUserData(value: ShoppingLiveViewerUserResult) {
		// Replaces the in-memory counter with the value saved for the current liveId. Ticks then
		// continue from there.
		watchingTimeMillisecond =
			ShoppingLiveRewardPreferenceHelper.getWatchingTime(liveId)
	}

	// endregion 데이터 업데이트 및 초기화 END

	companion object {
		private val TAG = ShoppingLiveViewerLiveWatchingRewardViewModel::class.java.simpleName
	}
}
