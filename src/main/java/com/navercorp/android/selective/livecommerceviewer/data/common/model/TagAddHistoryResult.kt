/*
 * Declares an empty marker interface for result types to implement.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

internal interface TagAddHistoryResult
