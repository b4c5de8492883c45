/*
 * Turns a per-filter content-type function into an index-based one over the filter strings.
 */
package com.example.ui.screens

/**
 * Maps an index of the filter row to the content type of the filter at that index.
 */
internal class FilterContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
