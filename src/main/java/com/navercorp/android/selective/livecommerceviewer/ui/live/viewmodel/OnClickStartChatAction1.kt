/*
 * Wraps a callback and runs it unchanged whenever invoked.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

private class OnClickStartChatAction1(private val action: () -> Unit) : () -> Unit by action
