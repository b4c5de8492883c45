/*
 * Shows the view model's active promotional offer as a dialog card with a live countdown and a
 * coupon that can be copied. OfferPopupHost reads the active offer and the current user as state
 * and checks several gates before it shows anything. It builds an OfferCard and routes the card's
 * claim, close and "don't show again" actions back to the view model. OfferCard picks an
 * image-poster layout or a drawn gradient layout, and both read the same ticking value from
 * rememberCountdown. Tapping CouponBox puts the code on the clipboard through copy.
 */
package com.example.ui.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.example.viewmodel.WallpaperViewModel
import kotlinx.coroutines.delay

// ============================================================
// Gradient palettes an offer picks by its theme index
// ============================================================
val offerThemes = listOf(
    "Glow" to listOf(Color(0xFF7C3AED), Color(0xFFDB2777)),
    "Gold" to listOf(Color(0xFFB45309), Color(0xFFF59E0B)),
    "Ocean" to listOf(Color(0xFF0369A1), Color(0xFF06B6D4)),
    "Emerald" to listOf(Color(0xFF047857), Color(0xFF10B981)),
    "Night" to listOf(Color(0xFF111827), Color(0xFFBE123C))
)

/**
 * Formats the remaining time for the card, using a day form when at least one day is left and a
 * clock form otherwise; for example, 90061000 ms becomes 90061 s, which gives d=1, h=1, m=1 and
 * "1d 1h 1m", while 3725000 ms gives "01:02:05".
 */
fun countdownText(msLeft: Long): String {
    // Integer division drops the sub-second part, and the floor at zero turns any overdue or
    // negative input into "00:00:00" instead of negative fields.
    val s = (msLeft / 1000).coerceAtLeast(0)
    val d = s / 86400
    val h = (s % 86400) / 3600
    val m = (s % 3600) / 60
    val sec = s % 60
    return when {
        // The day form leaves out seconds, so across a day boundary the text changes style from
        // words to the hh:mm:ss clock.
        d > 0 -> "${d}d ${h}h ${m}m"
        else -> "%02d:%02d:%02d".format(h, m, sec)
    }
}

/**
 * Returns the milliseconds left until expiresAt and writes a new state value about once a second,
 * so the calling composable recomposes each tick.
 */
@Composable
fun rememberCountdown(expiresAt: Long): Long {
    // Keyed on expiresAt so a new deadline resets the value; it may start at zero or below when
    // the offer has already expired.
    val ms = remember(expiresAt) { mutableStateOf(expiresAt - System.currentTimeMillis()) }
    // The effect restarts whenever expiresAt changes and is cancelled when the caller leaves
    // composition.
    LaunchedEffect(expiresAt) {
        // The loop stops once the time reaches zero or less, so an expired deadline never starts
        // ticking and a live one stops after its final update.
        while (ms.value > 0) {
            delay(1000)
            // Each tick recomputes from the wall clock instead of subtracting 1000, so any
            // lateness in delay does not add up over time.
            ms.value = expiresAt - System.currentTimeMillis()
        }
    }
    return ms.value
}

/**
 * Copies the code as plain text labelled "coupon" to the system clipboard and confirms with a
 * short toast that shows the code.
 */
private fun copy(context: Context, code: String) {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText("coupon", code))
    Toast.makeText(context, "Coupon $code copied", Toast.LENGTH_SHORT).show()
}

// ============================================================
// One offer card (image-first or auto-designed)
// ============================================================
@Composable
fun OfferCard(
    offer: WallpaperViewModel.Offer,
    isTargeted: Boolean,
    onClaim: () -> Unit,
    onClose: () -> Unit,
    onSecondary: (() -> Unit)?
) {
    // The context is captured here because the copy lambdas below run outside composition and
    // cannot read LocalContext.
    val context = LocalContext.current
    val msLeft = rememberCountdown(offer.expiresAt)
    // A theme index that is negative or past the fifth palette falls back to the first palette,
    // "Glow".
    val palette = offerThemes.getOrNull(offer.theme)?.second ?: offerThemes.first().second
    // Style "image" with a blank URL still uses the gradient layout, so an offer always has
    // something to show.
    val hasImage = offer.style == "image" && offer.imageUrl.isNotBlank()

    // In the image layout the background is a flat dark colour, because the gradient has two
    // identical stops; otherwise the theme palette runs diagonally.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(28.dp))
            .background(
                if (hasImage) Brush.verticalGradient(listOf(Color(0xFF111118), Color(0xFF111118)))
                else Brush.linearGradient(palette)
            )
    ) {
        if (hasImage) {
            // ===== Full poster image OFFER =====
            Column {
                // The image is capped at 420 dp tall, and tapping it has the same effect as the
                // claim button.
                AsyncImage(
                    model = offer.imageUrl,
                    contentDescription = offer.title,
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 420.dp)
                        .clickable { onClaim() }
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The coupon appears only when the code is non-blank, and tapping it copies
                    // that code.
                    if (offer.coupon.isNotBlank()) CouponBox(offer.coupon, Color.White) { copy(context, offer.coupon) }
                    // The countdown line hides once the remaining time reaches zero, because
                    // rememberCountdown's final value is at or below zero.
                    if (msLeft > 0) Text(
                        "⏳ " + countdownText(msLeft) + " left", color = Color.White.copy(.8f),
                        fontSize = 13.sp, fontWeight = FontWeight.Bold
                    )
                    // The button takes the palette's first colour, which may be the fallback
                    // palette when the theme index is out of range.
                    Button(
                        onClick = onClaim,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = palette.first())
                    ) { Text("Grab this offer", fontWeight = FontWeight.ExtraBold) }
                    // The secondary link appears only when a callback is supplied.
                    if (onSecondary != null) TextButton(onSecondary) {
                        Text(
                            "Don't show again",
                            color = Color.White.copy(.85f),
                            fontSize = 12.sp,
                            textDecoration = TextDecoration.Underline
                        )
                    }
                }
            }
        } else {
            // ===== Auto-designed gradient + poster OFFER =====
            Canvas(Modifier.matchParentSize()) {
                // The circle is centred on the top-right corner, so only its lower-left quarter
                // falls inside the clipped card as a soft highlight.
                drawCircle(
                    Color.White.copy(alpha = 0.10f), radius = size.width * 0.45f,
                    center = Offset(size.width * 1.0f, 0f)
                )
                // The second circle sits on the bottom-left corner, so only a quarter of it shows,
                // which balances the first.
                drawCircle(
                    Color.White.copy(alpha = 0.07f), radius = size.width * 0.35f,
                    center = Offset(0f, size.height)
                )
            }
            // The Column is declared after the Canvas, so its content draws over the decorative
            // circles.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 22.dp, vertical = 26.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(Color.White.copy(alpha = 0.20f))
                        .padding(horizontal = 12.dp, vertical = 5.dp)
                ) {
                    // The badge wording depends on isTargeted, which the host derives from the
                    // user's email.
                    Text(
                        if (isTargeted) "🎁  JUST FOR YOU" else "🔥  LIMITED OFFER",
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 1.sp
                    )
                }
                Spacer(Modifier.height(14.dp))
                Text(text = "👑", fontSize = 44.sp)
                Spacer(Modifier.height(6.dp))
                // A blank title is replaced by a fixed product headline, so the heading is never
                // empty.
                Text(
                    text = offer.title.ifBlank { "Glowall Premium" },
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Black,
                    textAlign = TextAlign.Center,
                    lineHeight = 28.sp
                )
                if (offer.message.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = offer.message,
                        color = Color.White.copy(.88f),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 19.sp
                    )
                }
                // The price block, including the plan line, shows only with a price; an old price
                // without a price is never shown.
                if (offer.price.isNotBlank()) {
                    Spacer(Modifier.height(16.dp))
                    Row(verticalAlignment = Alignment.Bottom) {
                        // The old price sits to the left with a strike-through and a small bottom
                        // padding, so it lines up near the baseline of the larger price.
                        if (offer.oldPrice.isNotBlank()) {
                            Text(
                                text = offer.oldPrice,
                                color = Color.White.copy(.6f),
                                fontSize = 18.sp,
                                textDecoration = TextDecoration.LineThrough,
                                modifier = Modifier.padding(bottom = 6.dp)
                            )
                            Spacer(Modifier.width(10.dp))
                        }
                        Text(text = offer.price, color = Color.White, fontSize = 42.sp, fontWeight = FontWeight.Black)
                    }
                    // With a blank plan this line still shows, reading "Premium · ".
                    Text(
                        text = "Premium · " + offer.plan,
                        color = Color.White.copy(.8f),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                if (offer.coupon.isNotBlank()) {
                    Spacer(Modifier.height(16.dp))
                    CouponBox(offer.coupon, Color.White) { copy(context, offer.coupon) }
                }
                if (msLeft > 0) {
                    Spacer(Modifier.height(12.dp))
                    Text(
                        "⏳ Ends in " + countdownText(msLeft),
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.height(18.dp))
                // The colours here are the reverse of the image layout: a white button with text
                // in the palette's first colour, so it stands out on the gradient.
                Button(
                    onClick = onClaim,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = palette.first())
                ) { Text("Grab this offer", fontWeight = FontWeight.ExtraBold) }
                if (onSecondary != null) TextButton(onSecondary) {
                    Text(
                        "Don't show again",
                        color = Color.White.copy(.85f),
                        fontSize = 12.sp,
                        textDecoration = TextDecoration.Underline
                    )
                }
            }
        }
        // Close button overlay
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(10.dp)
                .size(32.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = .35f))
                .clickable { onClose() },
            contentAlignment = Alignment.Center
        ) { Icon(Icons.Default.Close, "Close", tint = Color.White, modifier = Modifier.size(18.dp)) }
    }
}

/**
 * Draws a dashed, rounded outline around the coupon code, and the whole box, not just the icon,
 * triggers onClick.
 */
@Composable
private fun CouponBox(code: String, color: Color, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(14.dp))
            .background(Color.Black.copy(alpha = .18f))
            .clickable { onClick() }
    ) {
        Canvas(Modifier.matchParentSize()) {
            // The dash lengths are raw pixels, 14 on and 10 off, so the pattern looks denser on
            // high-density screens.
            val dash = PathEffect.dashPathEffect(floatArrayOf(14f, 10f), 0f)
            // The outline's corner radius matches the 14 dp clip, so the dashes follow the rounded
            // edge; the stroke is centred on the canvas bounds, and the clip keeps only its inner
            // half.
            drawRoundRect(
                color = color.copy(.8f),
                style = Stroke(width = 2.dp.toPx(), pathEffect = dash),
                cornerRadius = CornerRadius(14.dp.toPx())
            )
        }
        // The Row's padding sets the box size, and the Canvas sizes itself to match through
        // matchParentSize.
        Row(
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    "COUPON",
                    color = color.copy(.7f),
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp
                )
                Text(
                    code,
                    color = color,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 2.sp
                )
            }
            Spacer(Modifier.width(12.dp))
            // The copy icon does nothing on its own; taps reach the enclosing clickable box.
            Icon(Icons.Default.ContentCopy, "Copy", tint = color, modifier = Modifier.size(18.dp))
        }
    }
}

// ============================================================
// Global host — shows the active offer in a dialog
// ============================================================
@Composable
fun OfferPopupHost(viewModel: WallpaperViewModel, enabled: Boolean) {
    // collectAsState recomposes the host whenever the view model publishes a new offer or user.
    val offer = viewModel.activeOffer.collectAsState().value
    val user = viewModel.currentUser.collectAsState().value
    // Every action increments this counter, which key() below uses to throw away and rebuild the
    // dialog subtree.
    var version by remember { mutableStateOf(0) }
    // These checks return early before any effect is registered, so an offer counts as shown only
    // when it actually gets this far.
    if (offer == null) return
    if (enabled == false || offer.isLive() == false) return
    if (viewModel.shouldShowOfferPopup(offer) == false) return
    // Keyed on the offer id, so offerPopupShown runs once per distinct offer while the host stays
    // in composition, not on every recomposition.
    LaunchedEffect(offer.id) { viewModel.offerPopupShown(offer) }
    // The match ignores case, and a missing user or email gives false.
    val isTargeted = user?.email?.equals(offer.target, ignoreCase = true) ?: false
    // Changing version forces a fresh Dialog instance, so whether it appears again depends only on
    // the view model's gates on the next recomposition.
    key(version) {
        // A back press or a tap outside the dialog is handled the same way as the close button.
        Dialog(
            onDismissRequest = { viewModel.offerDismissed(offer); version++ },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Platform default width is turned off, so this 88% width fraction is what sets the
            // card's size.
            Box(modifier = Modifier.fillMaxWidth(0.88f)) {
                // Each callback tells the view model first and then bumps version, so the dialog
                // rebuilds after the action has been recorded.
                OfferCard(
                    offer = offer,
                    isTargeted = isTargeted,
                    onClaim = { viewModel.claimOffer(offer); version++ },
                    onClose = { viewModel.offerDismissed(offer); version++ },
                    onSecondary = { viewModel.closeOfferForever(offer); version++ }
                )
            }
        }
    }
}
