/*
 * Holds fixed Compose content blocks for a wallpaper detail screen: a gradient scrim, icon and
 * label contents for buttons, two badges, three set-as menu rows, dialog labels, a mock weather
 * widget and a faint text line. Each block is a stored lambda value built once when its enclosing
 * object initializes, so every use gets the same instance. The receiver type of each value decides
 * where it can be invoked: with an AnimatedVisibilityScope, a RowScope, a BoxScope or no receiver.
 * No block reads state except MaterialTheme colors, so they share no data and need no call order.
 */
package com.example.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComposableSingletons {

    /**
     * Groups every block used by the wallpaper detail screen; the values are internal, so only
     * this module can reach them.
     */
    object WallpaperDetailScreenKt {

        /**
         * Three even stops darken the top to 0.55 black, leave the middle clear and darken the
         * bottom to 0.85 black, so white content over the image stays readable at both edges;
         * fillMaxSize makes the scrim cover whatever bounds the animated content gets.
         */
        internal val scrimGradient: @Composable (AnimatedVisibilityScope.() -> Unit) = {
            Box(
                modifier = Modifier.fillMaxSize().background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.55f),
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.85f)
                        )
                    )
                )
            )
        }

        /**
         * Only the icon is drawn here; the click handling belongs to whatever slot receives this
         * block.
         */
        internal val backIcon: @Composable (() -> Unit) = {
            Icon(
                Icons.Default.ArrowBack,
                contentDescription = "Back",
                tint = Color.White
            )
        }

        /**
         * Uses the same 8 by 4 dp padding and 10 sp size as the PREMIUM badge, so both tags have
         * matching insets and height.
         */
        internal val freeTodayBadge: @Composable (() -> Unit) = {
            Text(
                text = "FREE TODAY",
                color = Color.Black,
                fontSize = 10.sp,
                fontWeight = FontWeight.Black,
                maxLines = 1,
                modifier =
                    Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
            )
        }

        /**
         * The 12 dp icon roughly matches the 10 sp text height, and centering keeps them aligned
         * on one baseline row.
         */
        internal val premiumBadge: @Composable (() -> Unit) = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier =
                    Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                Icon(
                    Icons.Default.WorkspacePremium,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(12.dp)
                )
                Spacer(Modifier.width(4.dp))
                // softWrap false together with maxLines 1 keeps the label on a single line even
                // when the badge is squeezed.
                Text(
                    text = "PREMIUM",
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }

        internal val shareIcon: @Composable (() -> Unit) = {
            Icon(
                Icons.Default.Share,
                contentDescription = "Share",
                tint = Color.White
            )
        }

        /**
         * A RowScope receiver lets the icon, 6 dp gap and text sit side by side in the caller's
         * row.
         */
        internal val previewButtonText: @Composable (RowScope.() -> Unit) = {
            Icon(Icons.Default.Visibility, null,
                Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
            Text("Preview", fontWeight = FontWeight.Bold, fontSize = 12.sp, maxLines = 1)
        }

        /**
         * This row and the next two share one layout, differing only in icon and label, so any
         * spacing or color change should be made to all three.
         */
        internal val homeScreenOption: @Composable (RowScope.() -> Unit) = {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.Home, null)
                Spacer(Modifier.width(12.dp))
                // onSurface comes from the current theme, so the label follows light or dark mode,
                // unlike the fixed white text elsewhere.
                Text(
                    "Home Screen Icon background",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        internal val lockScreenOption: @Composable (RowScope.() -> Unit) = {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.Lock, null)
                Spacer(Modifier.width(12.dp))
                Text(
                    "Lock Screen background",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        /**
         * Same 12 dp icon gap as the other two options, which keeps their labels aligned in a
         * column.
         */
        internal val bothScreensOption: @Composable (RowScope.() -> Unit) = {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.SystemUpdate, null)
                Spacer(Modifier.width(12.dp))
                Text(
                    "Set on Both screens",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        internal val cancelTextButtonLabel: @Composable (RowScope.() -> Unit) = {
            Text("Cancel")
        }

        internal val getPremiumButtonText: @Composable (RowScope.() -> Unit) = {
            Text("Get Premium", fontWeight = FontWeight.Bold, fontSize = 15.sp)
        }

        /**
         * 0.6 alpha white makes this secondary choice visibly weaker than the main action.
         */
        internal val maybeLaterTextButtonLabel: @Composable (RowScope.() -> Unit) = {
            Text("Maybe later", color = Color.White.copy(alpha = 0.6f))
        }

        /**
         * SpaceBetween inside a full-size column pins the title to the top, the condition row to
         * the bottom and the temperature in between.
         */
        internal val weatherWidget: @Composable (BoxScope.() -> Unit) = {
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Text("Weather",
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                // A 46 sp line height only 2 sp above the 44 sp font keeps the large number's line
                // box tight inside the widget.
                Text("24°",
                    color = Color.White, fontSize = 44.sp, fontWeight = FontWeight.Light, lineHeight = 46.sp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The sun tint is a fixed color, so it does not change with the theme.
                    Icon(Icons.Default.WbSunny, null, Modifier.size(16.dp), tint = Color(0xFFFFD60A))
                    Spacer(Modifier.width(5.dp))
                    // maxLines 1 keeps the condition and high and low readings on one line in the
                    // narrow widget.
                    Text("Sunny  H:27° L:18°", color = Color.White.copy(alpha = 0.85f), fontSize = 11.sp, maxLines = 1)
                }
            }
        }

        internal val closeButtonIcon: @Composable (() -> Unit) = {
            Icon(Icons.Default.Close, "Close", tint = Color.White)
        }

        /**
         * 0.7 alpha white keeps this action quieter than full-white controls.
         */
        internal val resetTextButtonLabel: @Composable (RowScope.() -> Unit) = {
            Text("Reset", color = Color.White.copy(alpha = 0.7f))
        }

        /**
         * At 0.35 alpha this is the faintest white text in the object, so it reads as a hint
         * rather than entered content.
         */
        internal val inputHint: @Composable (() -> Unit) = {
            Text("বাংলা বা English, যা খুশি লেখো", color = Color.White.copy(alpha = 0.35f))
        }

    }
}
