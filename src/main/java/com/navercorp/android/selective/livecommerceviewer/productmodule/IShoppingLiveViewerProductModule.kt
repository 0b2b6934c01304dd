package com.navercorp.android.selective.livecommerceviewer.productmodule

/**
 * Tag string shared by product module code, usable as a log or lookup tag.
 */
const val PRODUCT_MODULE_TAG = "ProductModule"
