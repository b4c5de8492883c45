/*
 * Sorts notifications newest first by comparing the arguments in swapped order.
 */
package com.example.viewmodel

import java.util.Comparator

import kotlin.comparisons.compareValues

class AppNotificationTimestampComparator : Comparator<AppNotification> {
    override fun compare(o1: AppNotification, o2: AppNotification): Int {
        return compareValues(o2.timestamp, o1.timestamp)
    }
}
