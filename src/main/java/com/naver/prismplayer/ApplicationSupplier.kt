/*
 * Supplies the configured default Application wherever a lazy `Application` provider is expected.
 */
package com.naver.prismplayer

import android.app.Application
import com.naver.prismplayer.playback.Player

internal object ApplicationSupplier : () -> Application {
    override fun invoke(): Application = Player.DefaultConfig.get().application
}
