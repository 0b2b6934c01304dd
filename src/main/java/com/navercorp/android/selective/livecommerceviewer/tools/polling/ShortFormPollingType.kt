/*
 * Holds the single polling key used for the short-form product list.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.polling

/**
 * What the short-form product module polls: its product list.
 */
internal enum class ShortFormPollingType {
    SHORT_FORM_PRODUCT,
}
