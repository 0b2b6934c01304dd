package com.naver.prismplayer.video.omnidirection

/** Draws a 360-degree video's frames in a projection (an extension's renderer, such as MD360's). */
interface ProjectionRenderer
