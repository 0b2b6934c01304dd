package com.naver.prismplayer.player.exocompat

/** Hears what a bypass (tunnelled Dolby Vision) video renderer of an extension does. */
interface BypassMediaCodecRenderEventListener
