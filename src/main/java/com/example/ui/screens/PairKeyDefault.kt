package com.example.ui.screens

// Default content type for the categories list: null for every item.
internal object PairKeyDefault : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
