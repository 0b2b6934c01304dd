package com.naver.prismplayer.ui.listeners

import com.naver.prismplayer.ui.listener.UiEventListener

/** The UI components' name for [UiEventListener]: the events they dispatch and receive. */
typealias ControlEventListener = UiEventListener
