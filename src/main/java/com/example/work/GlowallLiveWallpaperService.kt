/*
 * Runs a live wallpaper whose engine reads its source string from shared preferences and renders
 * it in one of three modes: a clock face redrawn about once a minute, a silent looping MediaPlayer
 * video on the surface, or a roughly 30 fps canvas animation of drifting radial gradients. start()
 * picks the mode and runs again whenever the surface is created or the live_wp_version key
 * changes. The surface, visibility and destroy callbacks cancel queued runnables and release the
 * player, so only one render path stays active. All drawing and scheduling goes through one
 * main-looper Handler.
 */
package com.example.work

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder

import java.io.File
import java.util.Calendar
import java.util.Random

/**
 * Live wallpaper. The chosen source is either a clock face (`clock://`), a
 * code-drawn canvas animation (`canvas://`, with aurora / starfield / default
 * palettes) or a video file. MediaPlayer renders a video onto this wallpaper's
 * own surface through `setSurface(holder.getSurface())`; when the file is
 * missing or playback can't be set up, the canvas animation is drawn instead.
 */
class GlowallLiveWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = GlowEngine()

    inner class GlowEngine : Engine(), android.content.SharedPreferences.OnSharedPreferenceChangeListener {
        private val prefs = getSharedPreferences("velvet_prefs", MODE_PRIVATE)
        private val handler = Handler(Looper.getMainLooper())
        private var player: MediaPlayer? = null
        private var visible = false
        // Time origin for the animation; start() resets it, so gradient phases and star positions
        // restart from zero in each canvas session.
        private var startTime = System.currentTimeMillis()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        private var clockBg: Bitmap? = null
        private var clockOpts: ClockRenderer.ClockOptions? = null
        // Read afresh on every access, so isClock and drawAnimation follow the latest saved value
        // without a restart.
        private val source: String
            get() = prefs.getString("live_wp_source", "canvas://aurora") ?: "canvas://aurora"

        private val drawRunnable = Runnable { drawFrame() }
        private val clockRunnable = Runnable { drawClock() }
        val isClock get() = source.startsWith("clock://")

        override fun onCreate(surfaceHolder: android.view.SurfaceHolder) {
            super.onCreate(surfaceHolder)
            // Restart rendering when the live wallpaper version changes.
            prefs.registerOnSharedPreferenceChangeListener(this)
            // Repaint the clock when the screen turns on/off or the user
            // unlocks the phone.
            try {
                val f = android.content.IntentFilter().apply {
                    addAction(Intent.ACTION_SCREEN_ON)
                    addAction(Intent.ACTION_SCREEN_OFF)
                    addAction(Intent.ACTION_USER_PRESENT)
                }
                // lockReceiver is a property set up when the engine is constructed, so it already
                // exists when the framework calls onCreate; if registration throws, only the clock
                // repaints on lock events are lost.
                registerReceiver(lockReceiver, f)
            } catch (_: Throwable) { }
        }

        /**
         * Repaint the face once, dropping any pending clock tick.
         */
        fun drawClockOnce() {
            handler.removeCallbacks(clockRunnable)
            handler.post(clockRunnable)
        }

        private fun drawClock() {
            val holder = surfaceHolder
            var canvas: Canvas? = null
            try {
                canvas = holder.lockCanvas()
                if (canvas != null) {
                    val bg = clockBg
                    if (bg != null) {
                        // Cover scaling: the larger ratio fills both axes and the overflow is
                        // centred off-screen. For example, a 1080x2400 canvas and a 1000x1000
                        // bitmap give s = 2.4, so the 2400x2400 image is shifted by (-660, 0).
                        val s = maxOf(canvas.width.toFloat() / bg.width, canvas.height.toFloat() / bg.height)
                        val m = Matrix()
                        m.setScale(s, s)
                        m.postTranslate((canvas.width - bg.width * s)/2f, (canvas.height - bg.height * s)/2f)
                        canvas.drawColor(Color.BLACK)
                        canvas.drawBitmap(bg, m, Paint(Paint.FILTER_BITMAP_FLAG))
                    } else {
                        canvas.drawColor(Color.BLACK)
                    }
                    // Fall back to default options when none were saved.
                    val opts = clockOpts ?: ClockRenderer.ClockOptions(true)
                    // Only compute the prayer line when this face shows it.
                    val prayer = if (opts.showPrayer)
                        try { ClockRenderer.prayerLine(this@GlowallLiveWallpaperService, opts.digits) } catch (_: Throwable) { null }
                    else null
                    // Hide the entire face on the lock screen (the user's
                    // choice), but always render in the preview.
                    val locked = try {
                        (getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
                    } catch (_: Throwable) { false }
                    if (!locked || opts.showOnLock || isPreview) {
                        ClockRenderer.draw(this@GlowallLiveWallpaperService, canvas, opts, Calendar.getInstance(), prayer)
                    }
                    try { holder.unlockCanvasAndPost(canvas) } catch (_: Throwable) {}
                }
            } catch (_: Throwable) {
                // Reached only when something before the post threw; unlocking here keeps the
                // surface from staying locked.
                try { if (canvas != null) holder.unlockCanvasAndPost(canvas) } catch (_: Throwable) {}
            }
            // Keep the time ticking once a minute while visible (or in preview).
            handler.removeCallbacks(clockRunnable)
            if (visible || isPreview) {
                val now = System.currentTimeMillis()
                // Aims 50 ms past the next minute boundary so the new minute is already showing;
                // for example, now % 60000 = 12,345 gives a delay of 47,705 ms.
                handler.postDelayed(clockRunnable, 60_050L - (now % 60_000L))
            }
        }

        // Restart rendering when the live wallpaper version changes.
        override fun onSharedPreferenceChanged(sp: android.content.SharedPreferences?, key: String?) {
            // Other keys are ignored. On a version change, both loops and the player are torn down
            // before start() rereads the source, so no old runnable keeps drawing over the new
            // mode.
            if (key == "live_wp_version") {
                handler.removeCallbacks(drawRunnable)
                handler.removeCallbacks(clockRunnable)
                releasePlayer()
                start(surfaceHolder)
            }
        }

        override fun onDestroy() {
            prefs.unregisterOnSharedPreferenceChangeListener(this)
            try { unregisterReceiver(lockReceiver) } catch (_: Throwable) {}
            handler.removeCallbacks(drawRunnable)
            handler.removeCallbacks(clockRunnable)
            releasePlayer()
            super.onDestroy()
        }

        // Repaint the clock when the lock state changes (user unlocks /
        // screen wakes), and once more 700 ms later.
        private val lockReceiver = object : android.content.BroadcastReceiver() {
            // The first post repaints on the event itself; the 700 ms follow-up goes through
            // drawClockOnce to replace any pending tick, and it checks isClock again in case the
            // source changed in between.
            override fun onReceive(ctx: Context?, intent: Intent?) {
                if (isClock) {
                    handler.post(clockRunnable)
                    handler.postDelayed({ if (isClock) drawClockOnce() }, 700)
                }
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            start(holder)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            // Cancels both loops before releasing the player, because drawFrame and drawClock lock
            // this surface and must not run after it is gone.
            handler.removeCallbacks(drawRunnable)
            handler.removeCallbacks(clockRunnable)
            releasePlayer()
            super.onSurfaceDestroyed(holder)
        }

        override fun onVisibilityChanged(vis: Boolean) {
            visible = vis
            // Clock mode handles only its own tick: becoming visible redraws at once, and becoming
            // hidden cancels the pending tick.
            if (isClock) {
                handler.removeCallbacks(clockRunnable)
                if (vis) handler.post(clockRunnable)
                return
            }
            val p = player
            if (p == null) {
                // Without a player the canvas loop drives the display, so visibility starts or
                // stops that loop instead of playback.
                if (vis) handler.post(drawRunnable) else handler.removeCallbacks(drawRunnable)
            } else {
                try {
                    if (vis) p.start() else p.pause()
                } catch (_: Throwable) {}
            }
        }

        private fun start(holder: SurfaceHolder) {
            val src = source
            if (src.startsWith("clock://")) {
                // Clock face: draw over the saved background image.
                clockBg = try { android.graphics.BitmapFactory.decodeFile(prefs.getString("clock_bg_path", null)) } catch (_: Throwable) { null }
                clockOpts = ClockRenderer.ClockOptions.fromJson(prefs.getString("clock_opts", null))
                handler.post(clockRunnable)
                return
            }
            val file = File(src)
            val isCanvas = src.startsWith("canvas://") || !file.exists()
            if (!isCanvas) {
                try {
                    // Held in player at once, so releasePlayer frees it if a later step throws.
                    val mp = MediaPlayer().also { player = it }
                    // Bind the video directly to this wallpaper's surface.
                    mp.setSurface(holder.surface)
                    mp.setDataSource(file.absolutePath)
                    mp.isLooping = true
                    mp.setVolume(0f, 0f)
                    mp.setOnPreparedListener {
                        it.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                        // Preparation finishes asynchronously, so playback begins here only if the
                        // engine is visible by then; otherwise onVisibilityChanged starts it
                        // later.
                        if (visible || isPreview) it.start()
                    }
                    mp.setOnErrorListener { _, _, _ ->
                        // A file that can't be played fails here, after prepareAsync, and falls
                        // back to the canvas animation as a failure caught below does.
                        releasePlayer()
                        startTime = System.currentTimeMillis()
                        handler.post(drawRunnable)
                        true
                    }
                    mp.prepareAsync()
                    return
                } catch (_: Throwable) {
                    // fall through to the canvas animation so we never stay dark
                }
                // Clears the player field before falling back, so the player == null check in
                // drawFrame lets the animation loop keep running.
                releasePlayer()
            }
            // Canvas animation fallback.
            startTime = System.currentTimeMillis()
            handler.post(drawRunnable)
        }

        private fun releasePlayer() {
            try { player?.release() } catch (_: Throwable) {}
            player = null
        }

        private fun drawFrame() {
            val holder = surfaceHolder
            var canvas: Canvas? = null
            try {
                canvas = holder.lockCanvas()
                if (canvas != null) drawAnimation(canvas, source)
            } catch (_: Throwable) {
            }
            if (canvas != null) try { holder.unlockCanvasAndPost(canvas) } catch (_: Throwable) {}
            handler.removeCallbacks(drawRunnable)
            // A 33 ms delay gives roughly 30 fps, and the loop stops itself once the wallpaper is
            // hidden or a player exists.
            if (visible && player == null) handler.postDelayed(drawRunnable, 33)
        }

        private fun drawAnimation(c: Canvas, src: String) {
            val w = c.width.toFloat()
            val h = c.height.toFloat()
            // Elapsed seconds since start(). Motion follows wall-clock time rather than frame
            // count, so the animation jumps ahead after the engine has been hidden.
            val t = (System.currentTimeMillis() - startTime) / 1000f
            val palette = when {
                src.contains("aurora") -> intArrayOf(Color.rgb(16, 185, 129), Color.rgb(59, 130, 246), Color.rgb(168, 85, 247))
                src.contains("starfield") -> intArrayOf(Color.rgb(30, 27, 75), Color.rgb(76, 29, 149), Color.rgb(14, 165, 233))
                else -> intArrayOf(Color.rgb(236, 72, 153), Color.rgb(124, 58, 237), Color.rgb(249, 115, 22))
            }
            c.drawColor(Color.BLACK)
            for (i in 0..2) {
                // Each of the three blobs gets its own speed (0.15, 0.22 and 0.29 rad/s) and a 2.1
                // rad offset, so they do not move in step.
                val phase = t * (0.15f + i * 0.07f) + i * 2.1f
                // Centres swing up to 35% of the width or height either side of the middle, and
                // the radius varies between 45% and 65% of the longer side.
                val cx = w * (0.5f + 0.35f * kotlin.math.sin(phase))
                val cy = h * (0.5f + 0.35f * kotlin.math.cos(phase * 0.8f))
                val radius = maxOf(w, h) * (0.55f + 0.1f * kotlin.math.sin(phase * 1.3f))
                paint.shader = RadialGradient(
                    cx, cy, radius,
                    (palette[i] and 0x00FFFFFF) or 0x99000000.toInt(),
                    0x00000000, Shader.TileMode.CLAMP,
                )
                c.drawRect(0f, 0f, w, h, paint)
            }
            if (src.contains("starfield")) {
                paint.shader = null
                paint.color = Color.WHITE
                // The fixed seed 7 regenerates the same star positions, speeds and sizes every
                // frame, so stars move smoothly instead of jumping to new spots.
                val r = Random(7)
                repeat(120) { i ->
                    val x = r.nextFloat() * w
                    val speed = 20f + r.nextFloat() * 60f
                    val sy = r.nextFloat() * h
                    // Stars fall at 20 to 80 px/s and wrap from the bottom edge back to the top
                    // through modulo h.
                    val y = (sy + speed * t) % h
                    // Twinkle alpha spans 120 to 255 as the sine goes from -1 to 1; the clamp
                    // keeps float rounding inside the valid range.
                    paint.alpha = (120 + 135 * (0.5f + 0.5f * kotlin.math.sin(t * 2f + i))).toInt().coerceIn(0, 255)
                    c.drawCircle(x, y, 1.5f + r.nextFloat() * 2f, paint)
                }
                paint.alpha = 255
            }
            // Darkens the bottom 40% of the screen, fading from transparent at 60% height to 0x8C
            // alpha at the bottom edge; CLAMP keeps everything above that point transparent.
            paint.shader = LinearGradient(0f, h * 0.6f, 0f, h, 0x00000000, 0x8C000000.toInt(), Shader.TileMode.CLAMP)
            c.drawRect(0f, 0f, w, h, paint)
            paint.shader = null
        }
    }
}
