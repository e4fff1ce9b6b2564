package com.renlavex.powerful_libraries.sama

import androidx.databinding.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Change Callback of an [Observable]
 */
class ChangedCallback1<T>(
    private val scope: CoroutineScope?,
    private val observable: Observable,
    private val f: suspend (T) -> Unit
) : Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        // An inactive scope skips the call; a missing scope runs it blocking
        if (scope != null && !scope.isActive) return
        // With a scope, launch returns at once and reads the value when the coroutine runs;
        // without one, runBlocking holds the notifying thread until f ends.
        scope?.launch { f(observable.get() as T) } ?: runBlocking { f(observable.get() as T) }
    }
}
