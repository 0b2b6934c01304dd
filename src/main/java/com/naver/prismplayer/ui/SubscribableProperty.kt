package com.naver.prismplayer.ui

/** The ad components' name for [UiProperty]. */
typealias SubscribableProperty<T> = UiProperty<T>
