// Stand-in for RxLife's RxLifeScope (com.rxlife.coroutine), which no registry serves: launches on
// the main thread, runs the block in its own coroutineScope so that a failed child (a request
// started with async) ends the block too, and hands failures to onError (without one, logs them)
// instead of crashing.
package com.rxlife.coroutine

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class RxLifeScope(private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)) {

    fun launch(block: suspend CoroutineScope.() -> Unit, onError: ((Throwable) -> Unit)? = null): Job =
        scope.launch {
            try {
                coroutineScope { block() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                if (onError != null) onError(e) else Log.e("RxLifeScope", e.toString(), e)
            }
        }

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launch(block, null)
}
