/*
 * The one way screens draw a wallpaper picture: Coil loads the URL (http, file or asset), and a
 * plain violet surface stands in while it loads or when it can't be loaded.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

@Composable
fun UnifiedWallpaperImage(
    url: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    onClick: (() -> Unit)? = null,
    onError: (() -> Unit)? = null,
) {
    AsyncImage(
        model = url,
        contentDescription = contentDescription,
        contentScale = contentScale,
        onError = { onError?.invoke() },
        modifier = modifier.background(Color(0xFF1E1838)).then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
    )
}
