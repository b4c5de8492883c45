/*
 * Holds fixed Compose UI fragments for a wallpaper detail screen: a gradient scrim, icon buttons'
 * icons, price badges, a preview label, three wallpaper-target rows, dialog button labels, a
 * sample weather widget, a reset label and a faint hint text. Each fragment is a val in a
 * singleton object, so it is created once and the same lambda instance is handed out on every use.
 * The lambda receiver types decide where each one can go: AnimatedVisibilityScope for animated
 * content, RowScope for Row-based slots such as button content, BoxScope for Box content, and no
 * receiver for plain slots. All text, sizes and colors are fixed here, and no fragment reads
 * outside state.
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

internal object ComposableSingletonsWallpaperDetailScreenKt {
  /**
   * The receiver means this scrim can only run inside an AnimatedVisibility content block. The
   * gradient runs top to bottom from black at 0.55 alpha, through transparent, to black at 0.85
   * alpha. That darkens both edges where white overlays sit, with the bottom darker, and leaves
   * the middle of the image clear.
   */
  internal val scrimGradient: @Composable AnimatedVisibilityScope.() -> Unit =
      {
              Box(modifier = Modifier
                      .fillMaxSize()
                      .background(brush = Brush.verticalGradient(colors = listOf(Color.Black.copy(alpha
                      = 0.55F), Color.Transparent, Color.Black.copy(alpha = 0.85F)))))
      }

  internal val backIcon: @Composable () -> Unit =
      {
              Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "Back", tint =
                      Color.White)
      }

  /**
   * Black text with a fixed single line keeps the badge to one row. It assumes a light badge
   * background, which the caller sets.
   */
  internal val freeTodayBadge: @Composable () -> Unit =
      {
              Text(text = "FREE TODAY", modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), color = Color.Black, fontSize = 10.sp, fontWeight = FontWeight.Black, maxLines = 1)
      }

  /**
   * Icon and label sit in one padded row. softWrap = false plus maxLines = 1 stops the label from
   * breaking inside a narrow badge.
   */
  internal val premiumBadge: @Composable () -> Unit =
      {
              Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment
                    = Alignment.CenterVertically) {
                  Icon(imageVector = Icons.Filled.WorkspacePremium, contentDescription = null,
                        modifier = Modifier.size(12.dp), tint = Color.White)
                  Spacer(modifier = Modifier.width(4.dp))
                  Text(text = "PREMIUM", color = Color.White, fontSize = 10.sp, fontWeight =
                        FontWeight.Bold, softWrap = false, maxLines = 1)
              }
      }

  internal val shareIcon: @Composable () -> Unit =
      {
              Icon(imageVector = Icons.Filled.Share, contentDescription = "Share", tint =
                      Color.White)
      }

  /**
   * The RowScope receiver matches Material3 button content slots typed RowScope.() -> Unit. The
   * 18dp icon and 6dp gap sit directly in the caller's row.
   */
  internal val previewButtonText: @Composable RowScope.() -> Unit =
      {
              Icon(imageVector = Icons.Filled.Visibility, contentDescription = null, modifier =
                      Modifier.size(18.dp))
              Spacer(modifier = Modifier.width(6.dp))
              Text(text = "Preview", fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
      }

  /**
   * The caller's RowScope is not used for layout. An inner full-width Row lays out the icon, a
   * 12dp gap and the label. The next two options repeat this shape for the lock screen and for
   * both screens.
   */
  internal val homeScreenOption: @Composable RowScope.() -> Unit =
      {
              Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                  Icon(imageVector = Icons.Filled.Home, contentDescription = null)
                  Spacer(modifier = Modifier.width(12.dp))
                  // The color comes from the current MaterialTheme, so this label follows the
                  // surface it is drawn on. The white labels elsewhere in this object do not.
                  Text(text = "Home Screen Icon background", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Medium)
              }
      }

  internal val lockScreenOption: @Composable RowScope.() -> Unit =
      {
              Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                  Icon(imageVector = Icons.Filled.Lock, contentDescription = null)
                  Spacer(modifier = Modifier.width(12.dp))
                  Text(text = "Lock Screen background", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Medium)
              }
      }

  internal val bothScreensOption: @Composable RowScope.() -> Unit =
      {
              Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                  Icon(imageVector = Icons.Filled.SystemUpdate, contentDescription = null)
                  Spacer(modifier = Modifier.width(12.dp))
                  Text(text = "Set on Both screens", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Medium)
              }
      }

  internal val cancelTextButtonLabel: @Composable RowScope.() -> Unit =
      {
              Text(text = "Cancel")
      }

  /**
   * The larger bold text marks this as the main action next to the dimmer "Maybe later" label
   * below.
   */
  internal val getPremiumButtonText: @Composable RowScope.() -> Unit =
      {
              Text(text = "Get Premium", fontSize = 15.sp, fontWeight = FontWeight.Bold)
      }

  internal val maybeLaterTextButtonLabel: @Composable RowScope.() -> Unit =
      {
              Text(text = "Maybe later", color = Color.White.copy(alpha = 0.6F))
      }

  /**
   * The column fills the Box it is placed in. SpaceBetween then pushes the label to the top, the
   * temperature to the middle and the conditions row to the bottom, so the spacing grows with the
   * Box's height. Every reading shown is a fixed string.
   */
  internal val weatherWidget: @Composable BoxScope.() -> Unit =
      {
              Column(modifier = Modifier.fillMaxSize(), verticalArrangement =
                    Arrangement.SpaceBetween, horizontalAlignment = Alignment.Start) {
                  Text(text = "Weather", color = Color.White.copy(alpha = 0.85F), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                  // A 46sp lineHeight on 44sp text keeps the large temperature's line box close to
                  // the glyph size, so it takes little extra vertical space.
                  Text(text = "24°", color = Color.White, fontSize = 44.sp, fontWeight =
                        FontWeight.Light, lineHeight = 46.sp)
                  Row(verticalAlignment = Alignment.CenterVertically) {
                      Icon(imageVector = Icons.Filled.WbSunny, contentDescription = null, modifier =
                            Modifier.size(16.dp), tint = Color(0xFFFFD60A))
                      Spacer(modifier = Modifier.width(5.dp))
                      Text(text = "Sunny  H:27° L:18°", color = Color.White.copy(alpha = 0.85F), fontSize = 11.sp, maxLines = 1)
                  }
              }
      }

  /**
   * The lambda below calls this, so the close icon is defined in one function.
   */
  @Composable
  private fun closeIcon() {
      Icon(imageVector = Icons.Filled.Close, contentDescription = "Close", tint = Color.White)
  }

  internal val closeButtonIcon: @Composable () -> Unit =
      {
              closeIcon()
      }

  internal val resetTextButtonLabel: @Composable RowScope.() -> Unit =
      {
              Text(text = "Reset", color = Color.White.copy(alpha = 0.7F))
      }

  /**
   * Alpha 0.35 draws this bilingual line faintly, in the style of hint text.
   */
  internal val inputHint: @Composable () -> Unit =
      {
              Text(text = "বাংলা বা English, যা খুশি লেখো", color = Color.White.copy(alpha = 0.35F))
      }
}
