/*
 * Content-type function that returns null for every item it receives.
 */
package com.example.ui.screens

internal object ItemsDefaultContentType : (Any?) -> Any? {
    override operator fun invoke(item: Any?): Any? = null
}
