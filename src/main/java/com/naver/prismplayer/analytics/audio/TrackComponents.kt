package com.naver.prismplayer.analytics.audio

import android.content.Context
import com.naver.prismplayer.analytics.AnalyticsListener

/*
 * The links of [DefaultTrackChain] beside its audio events. Only their constructors are named, and
 * nothing reads them, so each is a listener that takes the events and adds nothing of its own.
 */

/** The session link of the chain, for the service [sid]. */
class SessionComponent(context: Context, sid: String) : AnalyticsListener

/** The context link of the chain, for the service [sid]. */
class ContextComponent(context: Context, sid: String) : AnalyticsListener

/** The status link of the chain. */
class StatusComponent : AnalyticsListener

/** The report link of the chain. */
class ReportComponent : AnalyticsListener
