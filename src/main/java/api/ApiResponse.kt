package api

/** A response whose body a mapper reads (ActionHandler.VALUE_MAPPER). */
interface ApiResponse<T> {
    fun body(): T?
}
