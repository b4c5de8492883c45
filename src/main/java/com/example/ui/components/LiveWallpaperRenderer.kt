/*
 * Draws a full-screen animated background chosen from one string. Web addresses play as a muted,
 * looping, center-cropped video, and any other string picks one of three Canvas animations by
 * substring. Each Canvas animation rebuilds its shapes on every frame from the current values of a
 * Compose infinite transition, so no positions are stored between frames. The video path makes one
 * MediaPlayer per url and connects it to a TextureView surface once that surface exists. It then
 * rescales the view's transform whenever the video size or the view size becomes known or changes.
 */
package com.example.ui.components

import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sin
import kotlin.random.Random

@Composable
fun LiveWallpaperRenderer(
    videoUrl: String,
    modifier: Modifier = Modifier,
    isPlaying: Boolean = true
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The scheme test runs first, so a web address that contains "aurora" or "starfield" still
        // plays as video. A string that matches none of the checks, including an empty one, falls
        // through to the liquid reactor.
        when {
            videoUrl.startsWith("http://") || videoUrl.startsWith("https://") -> {
                // Center-crop video streams on a TextureView
                CenterCropVideo(videoUrl, modifier = Modifier.fillMaxSize())
            }
            videoUrl.contains("aurora") -> {
                LiveAuroraWaves()
            }
            videoUrl.contains("starfield") -> {
                LiveStarfield()
            }
            else -> {
                LiveLiquidReactor()
            }
        }
    }
}

// 1. Aurora waves - rolling waves of light
@Composable
fun LiveAuroraWaves() {
    val infiniteTransition = rememberInfiniteTransition(label = "aurora")
    // The phase makes one full turn every 12 seconds at constant speed and restarts after five
    // turns. The waves move at 1, 0.8 and 1.2 times the phase, and 10π times each of these is a
    // whole number of turns, so jumping back to 0 gives the same sine and cosine values and the
    // loop shows no seam.
    val phaseShift by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 10f * PI.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(60000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "phase1"
    )
    // The amplitude eases from 0.8 to 1.3 over 6 seconds, then back again, so the waves swell and
    // shrink on a 12 second cycle.
    val amplitude by infiniteTransition.animateFloat(
        initialValue = 0.8f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(6000, easing = EaseInOutSine),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scale"
    )

    Canvas(modifier = Modifier.fillMaxSize()) {
        val w = size.width
        val h = size.height

        // Draw background
        drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(
                    Color(0xFF030712),
                    Color(0xFF0B1329),
                    Color(0xFF1E1E38)
                )
            )
        )

        // Draw Wave 1 (Emerald)
        val wave1Points = mutableListOf<Offset>()
        // Samples every 30 px from 0 up to and including the width. A width of 1080 gives 37
        // points (0, 30, ..., 1080), and this wave spans one full sine period across the screen.
        var x1 = 0f
        while (x1 <= w) {
            val y = h * 0.45f + sin((x1 / w * 2f * PI.toFloat()) + phaseShift) * 120.dp.toPx() * amplitude
            wave1Points.add(Offset(x1, y))
            x1 += 30
        }
        drawAuroraPlume(wave1Points, Color(0xFF10B981).copy(alpha = 0.35f), h)

        // Draw Wave 2 (Indigo)
        val wave2Points = mutableListOf<Offset>()
        var x2 = 0f
        while (x2 <= w) {
            // The 3π factor gives 1.5 periods across the width. Subtracting the phase makes this
            // wave travel the opposite way at 0.8 times the speed of wave 1.
            val y = h * 0.52f + cos((x2 / w * 3f * PI.toFloat()) - phaseShift * 0.8f) * 90.dp.toPx() * (amplitude * 0.9f)
            wave2Points.add(Offset(x2, y))
            x2 += 30
        }
        drawAuroraPlume(wave2Points, Color(0xFF6366F1).copy(alpha = 0.30f), h)

        // Draw Wave 3 (Pink)
        val wave3Points = mutableListOf<Offset>()
        var x3 = 0f
        while (x3 <= w) {
            // This wave spans 0.75 of a period and moves 1.2 times as fast as wave 1.
            val y = h * 0.38f + sin((x3 / w * 1.5f * PI.toFloat()) + phaseShift * 1.2f) * 70.dp.toPx() * (amplitude * 1.1f)
            wave3Points.add(Offset(x3, y))
            x3 += 30
        }
        drawAuroraPlume(wave3Points, Color(0xFFEC4899).copy(alpha = 0.25f), h)
    }
}

/**
 * Each point gets a 24 dp wide strip, centered on its x, that reaches from 100 dp above the point
 * to 240 dp below it. The gradient starts 20 dp above the strip, so the transparent top stop is
 * clipped. Points are spaced in pixels while strips are sized in dp, so at density 3 each 72 px
 * strip overlaps its neighbours 30 px away.
 */
private fun DrawScope.drawAuroraPlume(points: List<Offset>, color: Color, screenHeight: Float) {
    // Fill area around the wave to create a transparent plume
    for (i in points.indices) {
        val baseOffset = points[i]
        // Draw a vertical sliced linear gradient to simulate light plumes
        drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(
                    Color.Transparent,
                    color,
                    color.copy(alpha = 0.05f),
                    Color.Transparent
                ),
                startY = baseOffset.y - 120.dp.toPx(),
                endY = baseOffset.y + 240.dp.toPx()
            ),
            topLeft = Offset(baseOffset.x - 12.dp.toPx(), baseOffset.y - 100.dp.toPx()),
            size = Size(24.dp.toPx(), 340.dp.toPx())
        )
    }
}

// 2. Starfield warp - stars moving outward from the center
@Composable
fun LiveStarfield() {
    val infiniteTransition = rememberInfiniteTransition(label = "star_transition")
    // The shared progress goes from 0 to 1 every 4 seconds and is added to each star's own start
    // offset, so the stars move out together but stay staggered.
    val speed by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(4000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "star_speed"
    )

    // Having no keys, these 80 random triples stay fixed while the composable stays in
    // composition. A new layout is drawn only when it enters composition again.
    val stars = remember {
        List(80) {
            // Random seeds for layout
            Triple(
                Random.nextFloat(), // random angle 0..1
                Random.nextFloat(), // starting distance 0..1
                Random.nextFloat() * 2f + 1f // radius multiplier
            )
        }
    }

    Canvas(modifier = Modifier.fillMaxSize()) {
        val cx = size.width / 2f
        val cy = size.height / 2f
        // The half-diagonal is used so that progress 1 puts a star exactly at a corner. For a 1080
        // by 1920 canvas this is hypot(540, 960) ≈ 1101 px.
        val dist = hypot(cx.toDouble(), cy.toDouble()).toFloat()

        drawRect(color = Color(0xFF020617)) // Black Vacuum Space

        for (star in stars) {
            val angle = star.first * 2f * PI.toFloat()
            // Warp distances from center outward
            val progress = (star.second + speed) % 1f
            val currentDist = progress * dist
            
            val sx = cx + cos(angle) * currentDist
            val sy = cy + sin(angle) * currentDist
            
            // Scaling radius based on distance warp simulation
            val radius = star.third * progress * 8.dp.toPx()
            val alpha = progress

            // Stars heading past the sides are skipped. Stars on the diagonals stay visible all
            // the way to the corners.
            if (sx in 0f..size.width && sy in 0f..size.height) {
                drawCircle(
                    color = Color.White.copy(alpha = alpha),
                    radius = radius / 2f,
                    center = Offset(sx, sy)
                )
            }
        }

        // Central glowing nebula pad
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(Color(0xFF8B5CF6).copy(alpha = 0.25f), Color.Transparent),
                center = Offset(cx, cy),
                radius = 200.dp.toPx()
            ),
            radius = 200.dp.toPx(),
            center = Offset(cx, cy)
        )
    }
}

// 3. Liquid reactor - drifting gas clouds
@Composable
fun LiveLiquidReactor() {
    val infiniteTransition = rememberInfiniteTransition(label = "liquid_transition")
    // The drift is an angle in degrees, turning once every 20 seconds at constant speed.
    val driftX by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(20000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "driftX"
    )

    Canvas(modifier = Modifier.fillMaxSize()) {
        val cx = size.width / 2f
        val cy = size.height / 2f

        drawRect(
            brush = Brush.radialGradient(
                colors = listOf(Color(0xFF1E1B4B), Color(0xFF0F172A)),
                center = Offset(cx, cy),
                radius = size.width
            )
        )

        // Draw shifting gas pockets
        // Orbiting gas cloud A
        val offsetAX = cos(Math.toRadians(driftX.toDouble())).toFloat() * 100.dp.toPx()
        val offsetAY = sin(Math.toRadians(driftX.toDouble())).toFloat() * 150.dp.toPx()

        // Cloud A circles the center on an ellipse 100 dp wide and 150 dp tall, with each radius
        // measured from the center.
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(Color(0xFF6C63FF).copy(alpha = 0.40f), Color.Transparent),
                center = Offset(cx + offsetAX, cy + offsetAY),
                radius = 280.dp.toPx()
            ),
            radius = 280.dp.toPx(),
            center = Offset(cx + offsetAX, cy + offsetAY)
        )

        // Orbiting gas cloud B, mirrored against cloud A
        val offsetBX = offsetAX * 0.7f
        // Cloud B is placed on the opposite side of the center on a flatter, taller ellipse. At
        // 90° cloud A sits 150 dp below the center and cloud B sits 180 dp above it.
        val offsetBY = offsetAY * 1.2f

        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(Color(0xFFEC4899).copy(alpha = 0.35f), Color.Transparent),
                center = Offset(cx - offsetBX, cy - offsetBY),
                radius = 240.dp.toPx()
            ),
            radius = 240.dp.toPx(),
            center = Offset(cx - offsetBX, cy - offsetBY)
        )
    }
}

@Composable
fun CenterCropVideo(url: String, modifier: Modifier = Modifier) {
    // Keying on url gives a fresh player whenever the url changes. The DisposableEffect with the
    // same key releases the old one.
    val mediaPlayer = remember(url) { MediaPlayer() }
    
    DisposableEffect(url) {
        onDispose {
            // stop throws when the player was never prepared, so it is wrapped to make sure
            // release still runs.
            try {
                mediaPlayer.stop()
            } catch (e: Throwable) {}
            mediaPlayer.release()
        }
    }
    
    // Keyed on url like the player, so a new url makes a new view whose listeners capture the new
    // player and url.
    key(url) { AndroidView(
        factory = { context ->
            val textureView = TextureView(context)
            var videoW = 0
            var videoH = 0
            var surface: Surface? = null

            fun applyCrop() {
                // The crop needs both the video size and a laid-out view. Layout changes, surface
                // size changes and video size reports can come in any order, so each of them calls
                // here, and the last one to arrive applies the crop.
                if (videoW == 0 || videoH == 0 || textureView.width == 0 || textureView.height == 0) return
                val viewW = textureView.width.toFloat()
                val viewH = textureView.height.toFloat()
                // A TextureView stretches the video to fill the view, so the matrix corrects that
                // stretch relative to the view size. For a 1080×1920 view showing 1920×1080 video,
                // scale = max(0.5625, 1.778) = 1.778. That gives scaledW = 3.16 and scaledH = 1.0,
                // so the sides are cropped evenly.
                val scale = max(viewW / videoW.toFloat(), viewH / videoH.toFloat())
                val scaledW = (videoW * scale) / viewW
                val scaledH = (videoH * scale) / viewH
                val matrix = Matrix()
                // Scaling about the view's center keeps the crop centered on both axes.
                matrix.setScale(scaledW, scaledH, viewW / 2f, viewH / 2f)
                textureView.setTransform(matrix)
            }

            textureView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                applyCrop()
            }

            textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
                    // The player is set up here because it needs a surface. Listeners are set
                    // before prepareAsync so the prepared callback can start playback. Any failure
                    // is swallowed and leaves the view blank.
                    try {
                        surface = Surface(st)
                        mediaPlayer.setSurface(surface)
                        mediaPlayer.setDataSource(url)
                        mediaPlayer.isLooping = true
                        mediaPlayer.setVolume(0f, 0f)
                        mediaPlayer.setOnVideoSizeChangedListener { _, w, h ->
                            videoW = w
                            videoH = h
                            applyCrop()
                        }
                        mediaPlayer.setOnPreparedListener { mp ->
                            mp.start()
                        }
                        mediaPlayer.prepareAsync()
                    } catch (e: Throwable) {}
                }

                // A change in view size needs a new matrix, because the scale factors are relative
                // to the view's dimensions.
                override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {
                    applyCrop()
                }

                // Returning true lets the TextureView release its SurfaceTexture itself; the
                // Surface made from it is released here.
                override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
                    surface?.release()
                    return true
                }

                override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}
            }
            textureView
        },
        modifier = modifier
    ) }
}
