package com.example.ui.screens

// Default content type for the wallpaper grid: null for every item.
internal object GridKeyDefault : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
