/*
 * Supplies a comparator for trending counter entries; keys are ignored, so equal counts compare as
 * 0.
 */
package com.example.viewmodel

import java.util.Comparator

/**
 * Orders counter entries by their count, highest first.
 */
internal class TrendingCountComparator : Comparator<Map.Entry<String, Long>> {
    override fun compare(a: Map.Entry<String, Long>, b: Map.Entry<String, Long>): Int {
        return compareValues(b.value, a.value)
    }
}
