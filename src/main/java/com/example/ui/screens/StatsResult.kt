/*
 * Holds computed statistics: nested per-event counts, totals, user figures and a series.
 */
package com.example.ui.screens

private class StatsResult(
    val perEvent: Map<String, Map<String, Long>>,
    val totals: Map<String, Long>,
    val newUsers: Long,
    val activeNow: Long,
    val activeToday: Long,
    val avgDailyActive: Long,
    val series: List<Bucket>
)
