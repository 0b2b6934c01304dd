package com.naver.prismplayer

import android.app.Application

/** The application the player runs in. */
val hostApplication: Application
    get() = ApplicationSupplier()
