// Stand-in for RxHttp's Await: a request that runs when awaited.
package rxhttp

fun interface Await<T> {
    suspend fun await(): T
}
