/*
 * Ignores its argument and returns null for any item passed in.
 */
package com.example.ui.screens

// Default content type: every item gets none.
internal fun ExploreGridNullKey(item: Any?): Nothing? {
    return null
}
