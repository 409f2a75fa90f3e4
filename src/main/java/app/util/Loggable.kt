package app.util

/**
 * Gives a class a log tag: its simple name, cut to the 23 characters Android allows.
 */
interface Loggable {
    val loggerTag: String
        get() = javaClass.simpleName.take(23)
}
