package com.naver.prismplayer

import android.app.Application
import com.naver.prismplayer.player.MediaPlayer

/**
 * Serves as the lazy initializer for the factory's context.
 */
internal object ApplicationSupplier : () -> Application {
    override fun invoke(): Application = MediaPlayer.defaultConfig().application()
}
