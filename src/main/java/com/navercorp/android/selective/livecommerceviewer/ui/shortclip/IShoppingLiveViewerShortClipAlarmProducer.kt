/*
 * Joins the short clip data store and common alarm producer interfaces without adding members.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip

import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerCommonAlarmProducer

interface IShoppingLiveViewerShortClipAlarmProducer : IShoppingLiveViewerShortClipDataStore, IShoppingLiveViewerCommonAlarmProducer
