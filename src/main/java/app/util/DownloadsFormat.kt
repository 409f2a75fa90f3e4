package app.util

/** A download count as shown on the details page: 9999, 1.2万, 3.4亿. */
fun Long.formatDownloads(): String = when {
    this < 10_000 -> toString()
    this < 100_000_000 -> String.format("%.1f万", this / 10_000.0)
    else -> String.format("%.1f亿", this / 100_000_000.0)
}
