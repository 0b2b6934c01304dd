/*
 * Wraps a MediaSource2 with a Media-transforming filter, reusing its id and extras.
 */
package com.naver.prismplayer

class FilteredSource(val source: MediaSource2, val filter: (Media) -> Media) : MediaSource2(source.id, extras = source.extras)
