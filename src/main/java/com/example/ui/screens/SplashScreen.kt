/*
 * Shows a full-screen black splash whose logo and titles fade in, hold, and fade out, and then
 * calls the view model's finishSplash. One remembered Animatable drives the alpha of all the
 * content through a single launched sequence. Separately, an infinite transition keeps pulsing the
 * alpha and scale of a radial glow behind the icon for as long as the composable stays in
 * composition. finishSplash is reached only after the fade-out finishes, so the call always
 * happens while the content is fully invisible.
 */
package com.example.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInCubic
import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.viewmodel.WallpaperViewModel
import kotlinx.coroutines.delay

/**
 * Because LaunchedEffect is keyed on Unit, the sequence runs once each time the screen enters
 * composition. If the screen leaves composition early, the coroutine is cancelled and finishSplash
 * is never called. The total run is 500 + 700 + 300 = 1500 ms before the callback. Both pulse
 * values use the same 750 ms tween in Reverse mode, so they rise and fall together. One full
 * up-and-down cycle therefore takes 1500 ms.
 */
@Composable
fun SplashScreenView(viewModel: WallpaperViewModel) {
    // Master container fade
    val splashAlpha = remember { Animatable(0f) }

    // Launch coordinated fade transition cycle
    LaunchedEffect(Unit) {
        // Soft opening entrance (~0.5s smooth fade-in)
        splashAlpha.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 500, easing = EaseOutCubic)
        )
        
        // Breathing hold time
        delay(700L)

        // Elegant, seamless fade-out exit (~0.3s fade-out)
        splashAlpha.animateTo(
            targetValue = 0f,
            animationSpec = tween(durationMillis = 300, easing = EaseInCubic)
        )

        // Signal that the splash has finished
        viewModel.finishSplash()
    }

    // Dynamic animated pulse states
    val infiniteTransition = rememberInfiniteTransition(label = "AtmosphericPulse")

    // Soft background atmospheric pulse alpha between 0.12 and 0.28
    val glowAlpha by infiniteTransition.animateFloat(
        initialValue = 0.12f,
        targetValue = 0.28f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 750, easing = EaseInOutSine),
            repeatMode = RepeatMode.Reverse
        ),
        label = "GlowAlpha"
    )

    // Soft background atmospheric pulse scaling between 0.95 and 1.12
    val glowScale by infiniteTransition.animateFloat(
        initialValue = 0.95f,
        targetValue = 1.12f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 750, easing = EaseInOutSine),
            repeatMode = RepeatMode.Reverse
        ),
        label = "GlowScale"
    )

    // The black root background is never faded, so only the Column's content fades in and out
    // against a constant black screen. The test tag lets UI tests find the splash.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF000000))
            .testTag("splash_screen"),
        contentAlignment = Alignment.Center
    ) {
        // splashAlpha.value is read during composition, so every frame of the fade recomposes this
        // Column. Because the Animatable starts at 0, nothing is visible before the first frame.
        // The glow's own alpha multiplies with this one. Scale is applied before size, so at its
        // peak the 180 dp glow draws at 180 × 1.12 = 201.6 dp, which still fits inside the 240 dp
        // icon box. At that peak the purple centre is about 0.5 × 0.28 = 0.14 opaque.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(splashAlpha.value),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Icon + atmospheric pulse backdrop
            Box(
                modifier = Modifier
                    .size(240.dp),
                contentAlignment = Alignment.Center
            ) {
                // Pulsing radial glow behind the icon
                Box(
                    modifier = Modifier
                        .scale(glowScale)
                        .size(180.dp)
                        .alpha(glowAlpha)
                        .background(
                            Brush.radialGradient(
                                listOf(
                                    Color(0xFF7C4DFF).copy(alpha = 0.5f),
                                    Color(0xFFFF4D6D).copy(alpha = 0.25f),
                                    Color.Transparent
                                )
                            )
                        )
                )

                // App icon rendered on top of the atmospheric glow background
                Image(
                    painter = painterResource(id = R.drawable.glowall_icon),
                    contentDescription = "Glowall Approved Icon",
                    modifier = Modifier
                        .size(130.dp)
                        .testTag("splash_logo"),
                    contentScale = ContentScale.Fit
                )
            }

            // The 240 dp icon box is larger than the 130 dp icon, so the visible gap between icon
            // and title is bigger than this spacer alone. That extra room keeps the scaled glow
            // from overlapping the title.
            Spacer(modifier = Modifier.height(36.dp))

            // Elegant semi-bold sans-serif text: "Glowall"
            Text(
                text = "Glowall",
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 32.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = androidx.compose.ui.text.font.FontFamily.SansSerif,
                letterSpacing = 2.5.sp,
                textAlign = TextAlign.Center
            )

            // The tagline uses white at 0.45 alpha and a smaller size so it reads as secondary to
            // the title. Its opacity is further multiplied by the Column's fade, so at full
            // fade-in it stays at 0.45.
            Spacer(modifier = Modifier.height(10.dp))

            // Tagline: "4K Wallpapers • Live Wallpapers"
            Text(
                text = "4K Wallpapers • Live Wallpapers",
                modifier = Modifier.fillMaxWidth(),
                color = Color.White.copy(alpha = 0.45f),
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = androidx.compose.ui.text.font.FontFamily.SansSerif,
                letterSpacing = 2.0.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
