/*
 * Empty marker type that the like view filters EventBus items for.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.view

class ShoppingLiveLikeLottieEvent
