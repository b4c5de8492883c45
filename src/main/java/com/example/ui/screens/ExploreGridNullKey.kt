/*
 * Item mapper that ignores its argument and yields null for every item.
 */
package com.example.ui.screens

private object ExploreGridNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}

/*
 * Ignores its argument and returns null for any item passed in.
 */
// Default content type: every item gets none.
internal fun ExploreGridNullKey(item: Any?): Nothing? {
    return null
}
