package com.renlavex.powerful_libraries.sama.utils

import androidx.room.RoomDatabase
import com.renlavex.powerful_libraries.sama.delayUntil
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Use this to run an asynchronous Room transaction easily.
 */
class RoomTransaction(private val db: RoomDatabase, private var onSuccess: () -> Unit, private var onError: (Throwable) -> Unit) : CoroutineScope {

    /**
     * An exception from the launch, the block's included, lands here, marking failure and calling
     * onError instead of onSuccess.
     */
    override val coroutineContext = SupervisorJob() + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            success = false
            onError(exception)
        }
    }

    companion object {
        /**
         * Run a suspending block on the database as a transaction.
         * Returns true if the transaction was successful, false otherwise.
         */
        suspend fun run(db: RoomDatabase, f: suspend () -> Unit): Boolean {
            var success: Boolean? = null
            RoomTransaction(db, { success = true }, { success = false }).runTransaction { f() }
            // Polls every 200 ms until onSuccess or onError sets the flag; this is the only
            // completion signal, so a block that never finishes keeps this suspended.
            while (success == null) delay(200)
            return success!!
        }
    }


    /**
     * Null while running, then true or false.
     */
    private var success: Boolean? = null


    private fun runTransaction(f: suspend () -> Unit): RoomTransaction = apply {
        launch {
            db.runInTransaction {
                // success becomes true only after f returns; a throw skips it and reaches the
                // handler.
                runBlocking {
                    f()
                    success = true
                }
            }

            // wait for transaction success
            delayUntil { success != null }
            if (success == true) onSuccess()
        }
    }


}
