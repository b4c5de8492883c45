/*
 * Returns null for every wallpaper, so favorites items carry no explicit key.
 */
package com.example.ui.screens

import com.example.model.Wallpaper

object FavoritesItemsDefaultKey : Function1<Wallpaper, Any?> {
    override fun invoke(item: Wallpaper): Any? = null
}
