/*
 * Names each timer of a live viewer, so the extras polled at the short and at the long interval
 * count as two separate types.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.polling

/**
 * What a live viewer polls: the broadcast's info, its extras (at the short and the long interval),
 * the group live's info and counts, the chat, the watching time and the watching reward.
 */
enum class PollingType {
    LIVE_INFO,
    LIVE_EXTRA,
    LIVE_EXTRA_LONG,
    LIVE_GROUP_INFO,
    LIVE_GROUP_COUNT,
    LIVE_CHAT,
    LIVE_DURATION_TIME,
    LIVE_REWARD_CHECK,
}
