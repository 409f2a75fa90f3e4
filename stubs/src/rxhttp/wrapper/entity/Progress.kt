// Stand-in for RxHttp's download Progress: whole percentage and byte counts.
package rxhttp.wrapper.entity

class Progress(val progress: Int, val currentSize: Long, val totalSize: Long)
