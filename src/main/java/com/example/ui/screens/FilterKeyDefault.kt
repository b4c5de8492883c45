package com.example.ui.screens

// Default content type for the filter row: null for every item.
internal object FilterKeyDefault : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
