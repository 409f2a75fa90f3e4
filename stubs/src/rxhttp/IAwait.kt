// Stand-in for RxHttp's Await operators: results, concurrency and filtering.
package rxhttp

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** The result of awaiting, a failure instead of a throw (a cancellation still cancels). */
suspend fun <T> Await<T>.awaitResult(): Result<T> = try {
    Result.success(await())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}

suspend fun <T> Await<T>.awaitResult(onSuccess: (T) -> Unit): Result<T> = awaitResult().onSuccess(onSuccess)

/** Starts the request now in [scope]. */
fun <T> Await<T>.async(scope: CoroutineScope): Deferred<T> = scope.async { await() }

suspend fun <T> Deferred<T>.awaitResult(onSuccess: (T) -> Unit): Result<T> = Await { await() }.awaitResult(onSuccess)

fun <T> Await<out Iterable<T>>.filter(predicate: (T) -> Boolean): Await<ArrayList<T>> =
    Await { await().filterTo(ArrayList(), predicate) }
