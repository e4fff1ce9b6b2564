package com.renlavex.powerful_libraries.sama

import androidx.databinding.Observable
import kotlinx.coroutines.CoroutineScope

/**
 * Lambda launched in a coroutine.
 * It calls [f] with the current value of [observable].
 */
class ChangedLaunchLambda1<T>(private val observable: Observable, private val skipFirst: Boolean, private val scope: CoroutineScope?, private val f: suspend (T) -> Unit) {
    suspend operator fun invoke() {
        // The value is read each time invoke runs, not when this lambda is created.
        f(observable.get() as T)
    }
}
