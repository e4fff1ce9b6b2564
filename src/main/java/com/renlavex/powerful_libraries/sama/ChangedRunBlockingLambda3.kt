package com.renlavex.powerful_libraries.sama

import androidx.databinding.Observable
import kotlinx.coroutines.CoroutineScope

/**
 * Lambda run inside runBlocking.
 * It calls [f] with the current value of [observable].
 */
class ChangedRunBlockingLambda3<T>(private val observable: Observable, private val skipFirst: Boolean, private val scope: CoroutineScope?, private val f: suspend (T) -> Unit) {
    /**
     * The value is read each time invoke runs, not when this lambda is created.
     */
    suspend operator fun invoke() = f(this.observable.get() as T)
}
