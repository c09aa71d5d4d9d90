package search

/**
 * Told what happens in a search box: text cleared, a search submitted, or a filter chosen.
 */
interface SearchListener {
    fun onClear()

    fun onSearch(content: String)

    fun onFilter(filter: String)

    /** The close button cleared the text; same as [onClear]. */
    fun onSearchCleared() = onClear()
}
