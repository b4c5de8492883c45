/*
 * One process-wide bitmap cache keyed by string that keeps at most 100 entries and evicts the
 * least recently used.
 */
package com.example.ui.components

import android.graphics.Bitmap
import android.util.LruCache

object VideoThumbnailCache {
    val cache = LruCache<String, Bitmap>(100)
}
