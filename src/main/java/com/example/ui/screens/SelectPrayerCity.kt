/*
 * Click action that stores the chosen city's name as the prayer city in the view model.
 */
package com.example.ui.screens

import com.example.viewmodel.WallpaperViewModel
import com.example.work.PrayerTimes

internal class SelectPrayerCity(
    private val viewModel: WallpaperViewModel,
    private val city: PrayerTimes.City,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.setPrayerCity(city.name)
    }
}
