/*
 * Optional modal web view event hooks; every method defaults to doing nothing.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider

interface ModalWebViewCallBack {
    fun onWebViewClosed() {}
    fun onReceiveDataFromWeb(json: String) {}
    fun onChangLive(url: String) {}
    fun onWebViewOpened() {}
}
