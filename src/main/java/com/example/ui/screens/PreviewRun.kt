/*
 * Immutable counts of a run's total, done and failed items, plus a finished flag.
 */
package com.example.ui.screens

internal data class PreviewRun(
    val total: Int,
    val done: Int = 0,
    val failed: Int = 0,
    val finished: Boolean = false,
)
