package app.empty

/**
 * Shared empty [IndexedMap]: it holds no entries and rejects every write.
 */
object EmptyList : IndexedMap<Nothing>() {

    override val size: Int
        get() = 0

    /**
     * Every index, even a negative one, yields null; nothing is bounds-checked.
     */
    override operator fun get(index: Int): Nothing? = null

    override operator fun set(index: Int, value: Nothing) {
        throw IllegalStateException()
    }

    override fun iterator(): Iterator<Nothing> = EmptyIterator()
}
