/*
 * Adapts a Kotlin function to OnSuccessListener; the function's return value is discarded.
 */
package com.example.viewmodel

import com.google.android.gms.tasks.OnSuccessListener

internal class OnSuccessListenerWrapper(private val function: Function1<Any?, Unit?>) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        function.invoke(result)
    }
}
