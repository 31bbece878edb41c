package api

/** A request whose query a mapper reads (ActionHandler.QUERY_MAPPER). */
interface ApiRequest {
    fun query(): Any?
}
