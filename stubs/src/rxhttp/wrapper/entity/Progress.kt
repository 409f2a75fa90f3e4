// Stand-in for RxHttp's download Progress: the whole percentage.
package rxhttp.wrapper.entity

/**
 * Only the whole percentage is kept, while RxHttp's Progress also carries the current and total
 * byte counts.
 */
class Progress(val progress: Int)
