package support

/**
 * A list screen that loads its next page on request.
 */
interface LoadMoreAction {
    fun onLoadMore()
}
