/*
 * Checks the three ChangedCallback factories and six Changed lambda classes against Holder, a
 * hand-written Observable. Each callback is tried without a scope, with a live runBlocking scope
 * and with an already-cancelled scope. Each lambda must read the holder's value when it is
 * invoked.
 */
package com.renlavex.powerful_libraries.sama

import androidx.databinding.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The caller's own Observable: [set] notifies its callbacks. */
class Holder(private var value: Int) : Observable {
    private val callbacks = mutableListOf<Observable.OnPropertyChangedCallback>()
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) { callbacks += callback }
    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) { callbacks -= callback }
    fun get() = value
    fun set(value: Int) {
        this.value = value
        // Iterates over a copy so a callback that adds or removes callbacks while running cannot
        // break the loop; property id 0 is sent for every change.
        callbacks.toList().forEach { it.onPropertyChanged(this, 0) }
    }
}

class ChangedTest {

    @Test
    fun callbackRunsBlockingWithoutScopeLaunchesInLiveScopeAndSkipsCancelledOne() {
        // The constructor references share one shape: an optional scope, the observed Holder and
        // the suspend block that takes the new Int.
        val callbacks = listOf<(CoroutineScope?, Observable, suspend (Int) -> Unit) -> Observable.OnPropertyChangedCallback>(
            ::ChangedCallback1, ::ChangedCallback2, ::ChangedCallback3
        )
        for (callback in callbacks) {
            val seen = mutableListOf<Int>()
            // With no scope, the block must already have run when set returns.
            Holder(0).apply { addOnPropertyChangedCallback(callback(null, this) { seen += it }) }.set(1)
            assertEquals(listOf(1), seen)

            runBlocking {
                // this@runBlocking is needed because this means the Holder inside apply; the
                // runBlocking thread stays busy here, so the launched block cannot run before the
                // assertion.
                Holder(0).apply { addOnPropertyChangedCallback(callback(this@runBlocking, this) { seen += it }) }.set(2)
                assertEquals("launched, not yet run", listOf(1), seen)
            }
            // runBlocking waits for its children, so the launched block has run by now.
            assertEquals(listOf(1, 2), seen)

            // The Job is cancelled before use, so the block must never run.
            val cancelled = CoroutineScope(Job().apply { cancel() })
            Holder(0).apply { addOnPropertyChangedCallback(callback(cancelled, this) { seen += it }) }.set(3)
            assertEquals(listOf(1, 2), seen)
        }
    }

    @Test
    fun lambdasCallTheBlockWithTheValueAtInvocation() {
        val holder = Holder(1)
        val seen = mutableListOf<Int>()
        val f: suspend (Int) -> Unit = { seen += it }
        val lambdas = listOf<suspend () -> Unit>(
            ChangedLaunchLambda1(holder, false, null, f)::invoke,
            ChangedLaunchLambda2(holder, false, null, f)::invoke,
            ChangedLaunchLambda3(holder, false, null, f)::invoke,
            ChangedRunBlockingLambda1(holder, false, null, f)::invoke,
            ChangedRunBlockingLambda2(holder, false, null, f)::invoke,
            ChangedRunBlockingLambda3(holder, false, null, f)::invoke,
        )
        // The lambdas were built while the value was 1, so seeing 2 shows they read the value on
        // invocation.
        holder.set(2)
        runBlocking { lambdas.forEach { it() } }
        assertEquals(List(6) { 2 }, seen)
    }
}
