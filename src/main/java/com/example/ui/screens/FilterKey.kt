/*
 * Adapts a per-filter key function into index-based lookup over the filter strings.
 */
package com.example.ui.screens

/**
 * Maps an index of the filter row to the key of the filter at that index.
 */
internal class FilterKey(
    private val key: (String) -> Any,
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
