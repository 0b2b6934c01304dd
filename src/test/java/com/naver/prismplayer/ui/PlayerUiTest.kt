/*
 * Drives PrismPlayerView and its UI components under Robolectric with a PlaybackPlayer fed from
 * StubServers URLs. The tests check that player state, position, errors, end of play, thumbnails,
 * subtitles, gestures and ads reach the views. Each test builds an Activity and makes a
 * PrismPlayerView holding the components under test its content. It then attaches a player, sets a
 * source, plays, and polls with waitFor while the main looper advances. View updates are checked
 * only after waitFor or an explicit looper idle, and every test that attaches calls detachPlayer
 * before release.
 */
package com.naver.prismplayer.ui

import android.app.Activity
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.KeyEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.naver.prismplayer.Source
import com.naver.prismplayer.playback.PlaybackPlayer
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.component.DrawingSeekProgressBar
import com.naver.prismplayer.ui.component.ErrorIconTextView
import com.naver.prismplayer.ui.component.LandscapeTitleView
import com.naver.prismplayer.ui.component.AdLabelView
import com.naver.prismplayer.ui.component.AlphaVideoCoverView
import com.naver.prismplayer.ui.component.DimmedView
import com.naver.prismplayer.ui.component.DoubleTapProgressBar
import com.naver.prismplayer.ui.component.NextVideoGuideTextView
import com.naver.prismplayer.ui.component.NextVideoTitleTextView
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.live.LiveStatusModel
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.naver.prismplayer.ui.component.VideoCoverView
import com.naver.prismplayer.ui.pip.component.StandAloneLayout
import android.net.Uri
import com.naver.prismplayer.ui.component.viewgroup.ErrorLayout
import com.naver.prismplayer.ui.component.viewgroup.InitialLoadingLayout
import android.view.View
import com.naver.prismplayer.ui.component.SeekProgressBar
import android.os.SystemClock
import android.view.MotionEvent
import com.naver.prismplayer.ui.component.DoubleTapView
import com.naver.prismplayer.ui.component.viewgroup.OverlayLayout
import com.naver.prismplayer.ui.component.viewgroup.ReplayViewLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import android.widget.TextView
import com.naver.prismplayer.DefaultPlayerFactory
import com.naver.prismplayer.LiveMediaLoader2
import com.naver.prismplayer.LiveSource2
import com.naver.prismplayer.ui.component.SimpleLiveStateView
import android.graphics.Bitmap
import android.graphics.RectF
import com.google.gson.JsonParser
import com.squareup.picasso.PicassoProvider
import com.naver.prismplayer.CastMediaLoader
import com.naver.prismplayer.PlayInfoMediaSource
import com.naver.prismplayer.api.GsonPool
import com.naver.prismplayer.api.playinfo.PlayInfo
import com.naver.prismplayer.toSource
import com.naver.prismplayer.ui.thumbnail.SpriteThumbnailPreviewer
import com.naver.prismplayer.ui.thumbnail.ThumbnailPreviewer
import stubs.MediaServer
import android.view.ScaleGestureDetector
import com.naver.prismplayer.ui.component.CueTextView
import com.naver.prismplayer.ui.component.advertise.AdDisplayTimer
import com.naver.prismplayer.ui.component.advertise.AdFoldState
import com.naver.prismplayer.ui.component.advertise.InnerTextBannerAdView
import com.naver.prismplayer.ui.component.advertise.TextBannerAd
import com.naver.prismplayer.ui.listeners.GestureHandler
import com.naver.prismplayer.ui.render.PinchZoomFrameLayout
import com.naver.prismplayer.video.VideoView
import com.naver.prismplayer.video.VideoSurfaceView
import com.naver.prismplayer.video.GlRenderer
import com.naver.prismplayer.Dimension
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.DataSpec
import com.naver.prismplayer.LiveThumbnail
import com.naver.prismplayer.Media
import com.naver.prismplayer.ui.component.multiview.ListMultiViewLayout
import java.net.URL
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServers
import java.time.Duration

/** P4: a PrismPlayerView with a playing PrismPlayer hands it its video surface, shows its state and position; its control pauses it; a tap shows the controls, a double tap seeks. */
@RunWith(RobolectricTestRunner::class)
class PlayerUiTest {

    /**
     * Polls condition up to 300 times. Each round advances the main looper by 50 ms of its clock
     * and sleeps 10 ms of real time so other threads can progress, which allows up to 15 s of
     * looper time and about 3 s of real sleep per wait.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        var i = 0
        // i++ compares before it increments, so there are at most 300 rounds, and the loop ends
        // early once condition holds.
        while (i++ < 300 && !condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // condition is evaluated once more here, so a condition that turns true during the last
        // round still passes, and the message names what was awaited.
        assertTrue("waited for: $what", condition())
    }

    @Test
    fun playerViewShowsThePlayersStateAndPositionAndItsControlPausesIt() {
        StubServers.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PrismPlayerView(activity)
        // The drawing bar is checked against the position at all times, while the control
        // SeekProgressBar is checked only after the overlay is made visible below.
        val seekBar = DrawingSeekProgressBar(activity)
        val controlSeekBar = SeekProgressBar(activity)
        view.addView(seekBar)
        view.addView(controlSeekBar)
        activity.setContentView(view)

        val player: PrismPlayer = PlaybackPlayer()
        view.attachPlayer(player)
        // the video view's surface comes up: the attached player draws on it
        val surfaceView = view.videoView!!.renderView.getChildAt(0) as SurfaceView
        // Robolectric's fake holder has no real surface. A Surface over a SurfaceTexture is
        // therefore handed by hand to every registered callback, through a delegating
        // SurfaceHolder whose getSurface returns it. assertSame then proves the view passed
        // exactly that surface on to the player.
        val holder = shadowOf(surfaceView).fakeSurfaceHolder
        val surface = Surface(SurfaceTexture(0))
        val created = object : SurfaceHolder by holder { override fun getSurface() = surface }
        holder.callbacks.forEach { it.surfaceCreated(created) }
        assertSame(surface, player.surface)
        player.setSource(Source(VOD))
        player.play()

        val ui = view.uiContext
        // Waits on the UI context's copy of the state, not on player.state, so it proves the view
        // took the change from the player.
        waitFor("playing") { ui.playerState.value == PrismPlayer.State.PLAYING }
        // A position above 1000 ms means the bar has shown playback moving by more than a second.
        waitFor("the position shown") { seekBar.position > 1000 }
        assertEquals(player.duration, seekBar.duration)
        assertTrue(ui.isSeekable.value)
        // the controls' seek bar follows the position while the overlay shows
        ui.isOverlayVisible.value = true
        waitFor("the controls' seek bar moving") { controlSeekBar.progress > 1000 }
        // The control bar's max holds the duration in milliseconds converted to Int.
        assertEquals(player.duration.toInt(), controlSeekBar.max)

        // The key reaches the player through the view's onKeyDown, and the play/pause key turns
        // the playing player to PAUSED.
        view.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        waitFor("paused") { player.state == PrismPlayer.State.PAUSED }
        // Once the player is paused, the UI context must report the same state.
        assertEquals(PrismPlayer.State.PAUSED, ui.playerState.value)
        view.detachPlayer()
        player.release()
    }

    @Test
    fun aStreamThatFailsShowsTheErrorLayoutInPlaceOfTheLoadingOne() {
        StubServers.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PrismPlayerView(activity)
        val loading = InitialLoadingLayout(activity)
        val error = ErrorLayout(activity)
        val message = ErrorIconTextView(activity)
        error.addView(message)
        view.addView(loading)
        view.addView(error)
        activity.setContentView(view)

        val player: PrismPlayer = PlaybackPlayer()
        view.attachPlayer(player)
        // The player loads this URL and fails, so it ends in ERROR instead of PLAYING.
        player.setSource(Source("https://apis.naver.com/stub-media/vod/no-such-vid/playlist.m3u8"))
        player.play()
        // Checked before any looper turn: right after play, the loading layout shows and the error
        // layout is gone.
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(View.GONE, error.visibility)
        waitFor("the error") { player.state == PrismPlayer.State.ERROR }
        // Runs the main-looper work posted after the error so the visibility changes are applied
        // before they are asserted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, loading.visibility)
        assertEquals(View.VISIBLE, error.visibility)
        // The error view's text is exactly the player's error message.
        assertEquals(player.error!!.errorMessage, message.text.toString())
        view.detachPlayer()
        player.release()
    }

    /** A tap (or two) on the view at [x], [y], as the touch screen sends it. */
    private fun tap(view: View, x: Float, y: Float, times: Int) {
        // All events share the base time t. Round i sends DOWN at t + i*150 and UP 50 ms later, so
        // times = 2 gives DOWN t, UP t+50, DOWN t+150, UP t+200. The 150 ms between downs lies
        // inside Android's default 300 ms double-tap timeout. The final 0 passed to obtain is the
        // meta state.
        val t = SystemClock.uptimeMillis()
        for (i in 0 until times) {
            view.dispatchTouchEvent(MotionEvent.obtain(t + i * 150, t + i * 150, MotionEvent.ACTION_DOWN, x, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t + i * 150, t + i * 150 + 50, MotionEvent.ACTION_UP, x, y, 0))
        }
    }

    /**
     * Shared setup that starts StubServers, adds views to a fresh PrismPlayerView, attaches a new
     * PlaybackPlayer and plays VOD. It returns only when the player is PLAYING and the UI reports
     * the media seekable, so callers can seek or tap at once. The caller must detach and release
     * the returned pair.
     */
    private fun playVod(activity: Activity, vararg views: View): Pair<PrismPlayerView, PrismPlayer> {
        StubServers.start()
        val view = PrismPlayerView(activity)
        views.forEach { view.addView(it) }
        activity.setContentView(view)
        val player: PrismPlayer = PlaybackPlayer()
        view.attachPlayer(player)
        player.setSource(Source(VOD))
        player.play()
        waitFor("playing") { player.state == PrismPlayer.State.PLAYING && view.uiContext.isSeekable.value }
        return view to player
    }

    /**
     * A double tap at three quarters of the width lands in the right half. The check only requires
     * the position to end at least 9 s past where it was before the taps.
     */
    @Test
    fun aDoubleTapOnTheRightHalfSeeksTenSecondsForward() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val (view, player) = playVod(activity, DoubleTapView(activity))
        val before = player.currentPosition
        tap(view, view.width * 0.75f, view.height / 2f, 2)
        waitFor("the seek forward") { player.currentPosition >= before + 9_000 }
        view.detachPlayer()
        player.release()
    }

    @Test
    fun aTapOnThePlayingVideoShowsTheControlsWhichHideAgainWhileItPlays() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val overlay = OverlayLayout(activity)
        val (view, player) = playVod(activity, overlay)
        // A single tap in the centre shows the overlay. The second wait proves the overlay hides
        // again by itself while playing, within waitFor's 15 s of looper time.
        tap(view, view.width / 2f, view.height / 2f, 1)
        waitFor("the controls shown") { view.uiContext.isOverlayVisible.value && overlay.visibility == View.VISIBLE }
        waitFor("the controls hidden after a while") { !view.uiContext.isOverlayVisible.value }
        view.detachPlayer()
        player.release()
    }

    @Test
    fun aVodPlayedToItsEndShowsTheReplayView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val replay = ReplayViewLayout(activity)
        val (view, player) = playVod(activity, replay)
        // The finish behaviour is set after playback has started, and the replay view stays
        // INVISIBLE while the video plays.
        view.uiContext.finishBehavior.value = FinishBehavior.REPLAY_VIEW
        assertEquals(View.INVISIBLE, replay.visibility)
        // Seeking to 500 ms before the end makes FINISHED arrive quickly.
        player.seekTo(player.duration - 500)
        waitFor("the end") { player.state == PrismPlayer.State.FINISHED }
        // Lets the end-of-play handling posted to the main looper run before the replay view is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, replay.visibility)
        view.detachPlayer()
        player.release()
    }

    @Test
    fun aVodPlayedToItsEndShowsTheNextVideosCover() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Registers PicassoProvider under the given authority so Picasso is set up before the
        // cover image is requested.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.brimevel.byapps.com.squareup.picasso")
        val (view, player) = playVod(activity, VideoCoverView(activity))
        // the next video lined up while this one plays, with its own cover image
        val nextCover = "next=${System.nanoTime()}"
        view.uiContext.nextVideo.value = NextVideo("next video", Uri.parse("https://apis.naver.com/stub-media/sprite/vid-replay-700106/2.png?$nextCover"))
        view.uiContext.finishBehavior.value = FinishBehavior.NEXT_VIDEO
        player.seekTo(player.duration - 500)
        waitFor("the end") { player.state == PrismPlayer.State.FINISHED }
        // The cover load is proven by the server receiving a request carrying that query.
        waitFor("the next video's cover loaded") { MediaServer.received(nextCover).isNotEmpty() }
        view.detachPlayer()
        player.release()
    }

    @Test
    fun thePipsStandAloneLayoutHidesWhenTheVodEndsWhileTheControlsShow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val standAlone = StandAloneLayout(activity)
        val (view, player) = playVod(activity, standAlone)
        // The overlay is shown first so that the stand-alone layout starts out VISIBLE.
        view.uiContext.isOverlayVisible.value = true
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, standAlone.visibility)
        player.seekTo(player.duration - 500)
        waitFor("the end") { player.state == PrismPlayer.State.FINISHED }
        shadowOf(Looper.getMainLooper()).idle()
        // At the end the overlay is still reported visible, yet the stand-alone layout is GONE, so
        // its visibility depends on more than the overlay flag.
        assertTrue(view.uiContext.isOverlayVisible.value)
        assertEquals(View.GONE, standAlone.visibility)
        view.detachPlayer()
        player.release()
    }

    @Test
    fun seekingAReplayShowsTheSpriteThumbnailOfThePosition() {
        StubServers.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PrismPlayerView(activity)
        activity.setContentView(view)
        // the replay's play info as the live-commerce API hands it to the viewer
        val playback = JsonParser.parseString(URL("https://apis.naver.com/selectiveApp/live_commerce/v2/video/hls-url?vid=vid-replay-700106").readText())
            .asJsonObject.get("playback").asString
        val player = PlaybackPlayer()
        // The loader is set before attach and setSource so that it is the one that loads this
        // PlayInfo source.
        player.mediaLoader = CastMediaLoader()
        view.attachPlayer(player)
        player.setSource(PlayInfoMediaSource(GsonPool.withGson { it.fromJson(playback, PlayInfo::class.java) }).toSource())
        player.play()
        // The UI context's sprite list fills once the media has loaded, and it must be non-empty
        // before the previewer can be used.
        waitFor("the media's sprites") { view.uiContext.sprites.value.isNotEmpty() }

        // Picasso's provider, as Android creates it at the start from the manifest
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.brimevel.byapps.com.squareup.picasso")
        val shown = mutableListOf<Pair<Bitmap, RectF>>()
        val previewer = SpriteThumbnailPreviewer()
        // Each loaded bitmap is recorded with an empty RectF, and each tile rect is recorded
        // paired with the latest bitmap. A last entry with a non-empty rect therefore means a tile
        // was picked, and any previewer error fails the test.
        previewer.eventListener = object : ThumbnailPreviewer.PreviewListener {
            override fun onBitmapLoaded(bitmap: Bitmap?, isSprite: Boolean) { bitmap?.let { b -> shown.add(b to RectF()) } }
            override fun onTileRectChanged(rectF: RectF, isInitial: Boolean) { shown.add(shown.last().first to rectF) }
            override fun onError(e: Exception?) = throw AssertionError(e)
            override fun onEnded() {}
        }
        previewer.startPolling(player.media)
        waitFor("the first tile") { shown.isNotEmpty() && !shown.last().second.isEmpty }
        // The first tile sits at the sprite's origin and measures 160 by 90 pixels.
        assertEquals(RectF(0f, 0f, 160f, 90f), shown.last().second)
        // The request count is remembered so that a later fetch of this sprite page shows up as
        // growth.
        val pageRequests = MediaServer.received("stub-media/sprite/vid-replay-700106/1.png").size
        // seeking to 61 s: the 31st tile (one every 2 s), the first of the second row on the sprite's second page
        previewer.position = 61_000L
        // More than two entries means something arrived after the first bitmap and its tile, and
        // the last entry must be a tile rect.
        waitFor("the tile of 61 s") { shown.size > 2 && !shown.last().second.isEmpty }
        assertEquals(RectF(0f, 90f, 160f, 180f), shown.last().second)
        assertTrue(MediaServer.received("stub-media/sprite/vid-replay-700106/1.png").size > pageRequests)
        // Polling is stopped before the player is detached and released.
        previewer.reset()
        view.detachPlayer()
        player.release()
    }

    @Test
    fun scrubbingALiveKeepsTheThumbnailsOfItsLastHundredSecondsOnly() {
        val loaded = mutableListOf<String>()
        // The fetch function records each URL and answers at once with a 16x9 bitmap, so every
        // entry in loaded is a real request that was not served from the cache.
        val loader = createThumbnailLoader({ url, callback ->
            loaded.add(url)
            callback(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888), null)
        }, isLive = true)
        // The URL template's {sec} placeholder is filled per requested second.
        val thumbnail = LiveThumbnail("https://apis.naver.com/stub-media/thumbnail/{sec}.jpg", 320, 0L, "{sec}", emptyMap())
        val live = Media(isLive = true, dataSpec = DataSpec(null, liveThumbnails = listOf(thumbnail)))
        // the seek bar dragged over 150 seconds of the live, then back to its first second
        for (second in 0..150) loader.loadThumbnail(live, second * 1000L) { _, _ -> }
        loader.loadThumbnail(live, 0L) { _, _ -> }
        // 151 loads plus one more for second 0 make 152, so second 0 was fetched again instead of
        // being kept after 150 further seconds.
        assertEquals(152, loaded.size)
        assertEquals(thumbnail.toUri(0).toString(), loaded.last())
    }

    @Test
    fun aBookedLiveShowsWhenItStarts() {
        StubServers.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PrismPlayerView(activity)
        val state = SimpleLiveStateView(activity)
        view.addView(state)
        activity.setContentView(view)
        // The factory's player is cast to PlaybackPlayer so that LiveMediaLoader2 can be set to
        // load the LiveSource2 id.
        val player = DefaultPlayerFactory().create(activity) as PlaybackPlayer
        player.mediaLoader = LiveMediaLoader2()
        view.attachPlayer(player)
        // a broadcast on standby that starts in 53 hours: the live cloud tells it BOOKED
        player.setSource(LiveSource2("700102"))
        player.play()
        // The panels are looked up by UiResources ids inside the live state view.
        val beforeStart = state.findViewById<View>(UiResources.id.beforeStartLiveView)
        waitFor("the booked live's panel") { state.visibility == View.VISIBLE && beforeStart.visibility == View.VISIBLE }
        assertEquals(View.GONE, state.findViewById<View>(UiResources.id.finishedLiveView).visibility)
        // The booked panel also fills in the start day text.
        assertTrue(state.findViewById<TextView>(UiResources.id.startDayText).text.isNotEmpty())
        view.detachPlayer()
        player.release()
    }

    @Test
    fun aReplaysSubtitleCuesShowInTheCueTextView() {
        StubServers.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cue = CueTextView(activity)
        val view = PrismPlayerView(activity)
        view.addView(cue)
        activity.setContentView(view)
        val playback = JsonParser.parseString(URL("https://apis.naver.com/selectiveApp/live_commerce/v2/video/hls-url?vid=vid-replay-700106").readText())
            .asJsonObject.get("playback").asString
        val player = PlaybackPlayer()
        player.mediaLoader = CastMediaLoader()
        view.attachPlayer(player)
        player.setSource(PlayInfoMediaSource(GsonPool.withGson { it.fromJson(playback, PlayInfo::class.java) }).toSource())
        player.play()
        // Waits until the loaded text tracks list a track in language "ko". The cue view stays
        // GONE until that track is selected.
        waitFor("the replay's Korean subtitles") { player.textTracks.any { it.language == "ko" } }
        val korean = player.textTracks.first { it.language == "ko" }
        assertEquals(View.GONE, cue.visibility)
        player.textTrack = korean
        waitFor("a cue shown") { cue.visibility == View.VISIBLE && cue.text.isNotBlank() }
        // the cue is a line of the Korean subtitle file the media stand-in serves
        assertTrue(URL(korean.uri.toString()).readText().contains(cue.text.toString()))
        view.detachPlayer()
        player.release()
    }

    @Test
    fun aPinchOnThePlayingVideoZoomsItToFillTheView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val (view, player) = playVod(activity, PinchZoomFrameLayout(activity))
        val videoView = view.videoView!!
        videoView.setVideoSize(1280, 720) // the size a decoder tells (none decodes under Robolectric)
        shadowOf(Looper.getMainLooper()).idle()
        // The render view's height in fit mode, measured with a 16:9 video, must be smaller than
        // the view's height.
        val fitHeight = videoView.renderView.height
        assertTrue(fitHeight < videoView.height)
        // two fingers spread apart on the view: its pinch handler follows them
        val handler = PrismPlayerView::class.java.getDeclaredField("gestureHandler")
            .apply { isAccessible = true }.get(view) as GestureHandler
        val detector = ScaleGestureDetector(activity, handler)
        handler.onScaleBegin(detector)
        shadowOf(detector).setScaleFactor(2.5f)
        handler.onScale(detector)
        shadowOf(Looper.getMainLooper()).idle()
        // During the pinch, the render view grows taller than its fitted height.
        assertTrue(videoView.renderView.height > fitHeight)
        handler.onScaleEnd(detector)
        // After the pinch ends, the video settles so that the render view fills the view's height,
        // and both the UI context and the video view report SCALE_CROP.
        waitFor("the video filling the view") { !videoView.isScaling() && videoView.renderView.height == videoView.height }
        assertEquals(VideoView.SCALE_CROP, view.uiContext.scaleMode.value)
        assertEquals(VideoView.SCALE_CROP, videoView.scaleMode)
        view.detachPlayer()
        player.release()
    }

    @Test
    fun aVodWithoutMultiTracksPlaysInAViewWithTheMultiViewList() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val multiView = VideoSurfaceView(activity)
        // the media's dimension, told when it loads, sets the list up for the VOD's (no) tracks
        val (view, player) = playVod(activity, multiView, ListMultiViewLayout(activity))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PrismPlayer.State.PLAYING, player.state)
        assertTrue(multiView.glVideoSprites.isEmpty())
        view.detachPlayer()
        player.release()
    }

    @Test
    fun theMultiViewListKeepsOneSelectionFrameWhenTheNextVideoLoads() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // a list that shows each media as one track
        val list = object : ListMultiViewLayout(activity) {
            // Returns one sprite per media, so the list has one child for each loaded media.
            override fun buildProjections(media: Media) = listOf(GlRenderer.VideoSprite(name = "track"))
        }
        val (view, player) = playVod(activity, VideoSurfaceView(activity), list)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, list.childCount)
        // The listener is added after the first load, so it counts only dimension changes from the
        // second setSource.
        var dimensions = 0
        player.addEventListener(object : EventListener {
            override fun onDimensionChanged(dimension: Dimension) { dimensions++ }
        })
        player.setSource(Source(VOD))
        player.play()
        waitFor("the next video loaded") { dimensions > 0 }
        shadowOf(Looper.getMainLooper()).idle()
        // Still one child after the next video loads, so the old selection frame was replaced and
        // not added to.
        assertEquals(1, list.childCount)
        view.detachPlayer()
        player.release()
    }

    @Test
    fun aTextBannerAdShowsOverThePlayingVideoAndFoldsWhenItsTimeIsOver() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = InnerTextBannerAdView(activity)
        val (view, player) = playVod(activity, banner)
        // the ad service hands the UI its banner with 3 s of display time
        val ad = view.uiContext.textBannerAd
        // The title's nanoTime suffix makes the text check match only this banner.
        ad.ad = TextBannerAd("banner-title-${System.nanoTime()}")
        ad.timer = AdDisplayTimer(ad.foldState, 3_000L)
        // loaded is set last, after the ad and its timer are in place.
        ad.loaded.value = true
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(ad.ad!!.title, banner.findViewById<TextView>(UiResources.id.ad_text_view).text.toString())
        assertEquals(AdFoldState.OPENED, ad.foldState.value)
        // The 3 s display timer turns the fold state to FOLDED, well within waitFor's 15 s of
        // looper time.
        waitFor("the banner folded") { ad.foldState.value == AdFoldState.FOLDED }
        // Once the banner is folded, its fold button is shown.
        assertEquals(View.VISIBLE, banner.findViewById<View>(UiResources.id.ad_btn_banner_fold).visibility)
        view.detachPlayer()
        player.release()
    }

    @Test
    fun theComponentsNoLongerFollowTheContextOnceThePlayerIsDetached() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PrismPlayerView(activity)
        val adLabel = AdLabelView(activity)
        val cover = AlphaVideoCoverView(activity)
        val dimmed = DimmedView(activity)
        val doubleTapBar = DoubleTapProgressBar(activity)
        val doubleTap = DoubleTapView(activity)
        val guide = NextVideoGuideTextView(activity)
        val nextTitle = NextVideoTitleTextView(activity)
        val seekBar = SeekProgressBar(activity)
        val liveState = SimpleLiveStateView(activity)
        val title = LandscapeTitleView(activity)
        listOf(adLabel, cover, dimmed, doubleTapBar, doubleTap, guide, nextTitle, seekBar, liveState, title).forEach { view.addView(it) }
        activity.setContentView(view)
        // Animations are turned off so that visibility and alpha can be compared as plain values.
        view.uiContext.isAnimationEnabled = false
        val player = PlaybackPlayer()
        view.attachPlayer(player)
        val shown = {
            listOf(
                adLabel.visibility, cover.alpha, dimmed.visibility, (doubleTapBar.layoutParams as ViewGroup.MarginLayoutParams).leftMargin,
                doubleTap.isEnabled, guide.currentTextColor, nextTitle.text.toString(), seekBar.progress, liveState.visibility,
                title.text.toString()
            )
        }
        // Each value set here drives one of the components read by shown().
        view.uiContext.contentType.value = ContentType.OUT_STREAM_AD
        view.uiContext.controlAlpha.value = 0.5f
        view.uiContext.isOverlayVisible.value = true
        view.uiContext.scaleBias.value = 1f
        view.uiContext.isSeekable.value = true
        view.uiContext.nextVideo.value = NextVideo(title = "first next", isHighlighted = true)
        view.uiContext.isLive.value = true
        view.uiContext.liveStatusModel.value = LiveStatusModel(LiveStatus.ENDED)
        view.uiContext.title.value = "first title"
        val followed = listOf(
            View.VISIBLE, 0.5f, View.VISIBLE, (15 * activity.resources.displayMetrics.density).toInt(),
            true, ContextCompat.getColor(activity, R.color.next_video_guide_text_highlight), "first next", 0, View.VISIBLE, "first title"
        )
        assertEquals(followed, shown())
        view.detachPlayer()
        // After detaching, every context value is changed, including a FINISHED player state. An
        // unchanged shown() proves that no component still follows the context.
        view.uiContext.contentType.value = ContentType.CONTENT
        view.uiContext.controlAlpha.value = 1f
        view.uiContext.isOverlayVisible.value = false
        view.uiContext.scaleBias.value = 0f
        view.uiContext.isSeekable.value = false
        view.uiContext.nextVideo.value = NextVideo(title = "second next")
        view.uiContext.playerState.value = PrismPlayer.State.FINISHED
        view.uiContext.liveStatusModel.value = LiveStatusModel(LiveStatus.STOPPED)
        view.uiContext.title.value = "second title"
        assertEquals(followed, shown())
        player.release()
    }

    private companion object {
        /**
         * VOD stream that playVod and the first test play.
         */
        const val VOD = "https://apis.naver.com/stub-media/vod/vid-replay-700106/playlist.m3u8"
    }
}
