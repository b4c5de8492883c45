/*
 * Sorts categories by descending count, because o2's count is compared against o1's.
 */
package com.example.viewmodel

import com.example.model.Category

import java.util.Comparator

import kotlin.comparisons.compareValues

class CategoryCountComparator : Comparator<Category> {
    override fun compare(o1: Category, o2: Category): Int {
        return compareValues(o2.count, o1.count)
    }
}
