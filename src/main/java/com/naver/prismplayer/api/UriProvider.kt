/*
 * Exposes the context held by the player's default config.
 */
package com.naver.prismplayer.api

import android.content.Context
import com.naver.prismplayer.playback.Player

internal val context: Context
            get() {
                return Player.DefaultConfig.get().context
            }
