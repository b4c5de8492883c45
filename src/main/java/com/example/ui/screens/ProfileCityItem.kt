/*
 * Draws one city chip of a lazy list by position, comparing its name with the selected city state
 * to pick colors. Tapping passes the view model and city to ProfileCityClick, and the label shows
 * the city's bangla field.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.viewmodel.WallpaperViewModel
import com.example.work.PrayerTimes

class ProfileCityItem(
    internal val items: List<PrayerTimes.City>,
    internal val viewModel: WallpaperViewModel,
    internal val prayerCity: State<String>
)

@Composable
internal operator fun ProfileCityItem.invoke(scope: LazyItemScope, index: Int) {
    val c = items[index]
    /**
     * Selection matches by name, so cities sharing a name all appear selected.
     */
    val sel = prayerCity.value == c.name
    /**
     * Clipping comes before background and clickable, so the fill and ripple stay within the
     * rounded corners. Padding comes after, so the padded area is also tappable.
     */
    Box(
        Modifier.clip(RoundedCornerShape(14.dp))
            .background(if (sel) Color.White else Color.White.copy(alpha = .07f))
            .clickable(onClick = SelectPrayerCity(viewModel, c))
            .padding(horizontal = 12.dp, vertical = 7.dp)
    ) { Text(c.bangla, color = if (sel) Color.Black else Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold) }
}
