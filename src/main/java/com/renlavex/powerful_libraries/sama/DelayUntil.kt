/*
 * Gives suspending code a polling wait on any Boolean check, 50 milliseconds apart.
 */
package com.renlavex.powerful_libraries.sama

import kotlinx.coroutines.delay

/** Suspends until [condition] is true, checking it again after a short delay until then. */
suspend fun delayUntil(condition: () -> Boolean) {
    while (!condition()) delay(50)
}
