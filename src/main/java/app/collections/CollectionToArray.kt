package app.collections

/**
 * Copies the elements into a new Array<Any?>, trusting the iterator over size when they disagree.
 * An empty result is always the shared EMPTY_ARRAY.
 */
fun Collection<*>.toArray(): Array<Any?> {
    var r: Array<Any?>
    val size = this.size
    if (size == 0) r = EMPTY_ARRAY
    else {
        val it = iterator()
        // size was nonzero but the iterator yields nothing, so the result is empty too.
        if (!it.hasNext()) r = EMPTY_ARRAY
        else {
            r = arrayOfNulls(size)
            var i = 0
            while (true) {
                r[i++] = it.next()
                if (i >= r.size) {
                    if (!it.hasNext()) return r
                    // The collection yielded more elements than its size reported: grow by about half
                    var newSize = (i * 3) + 1 ushr 1
                    // For large i, (i * 3) + 1 overflows and newSize can come out no larger than
                    // i. Clamp to Integer.MAX_VALUE - 2, or fail if i is already there.
                    if (newSize <= i) {
                        if (i >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Integer.MAX_VALUE - 2
                    }
                    // Example: i = 4 gives (12 + 1) ushr 1 = 6 slots.
                    r = r.copyOf(newSize)
                } else if (!it.hasNext()) return r.copyOf(i)
            }
        }
    }
    return r
}

val EMPTY_ARRAY = arrayOfNulls<Any>(0)

/**
 * Like [toArray], but fills the given array when the elements fit into it and otherwise
 * creates a new array of the given array's runtime component type.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.toArray(a: Array<T?>): Array<T?> {
    var r: Array<T?>
    val size = this.size
    if (size == 0) {
        if (a.isNotEmpty()) {
            // When a is reused, the null after the last element marks where the elements end.
            a[0] = null
        }
        r = a
    } else {
        val it = iterator()
        if (!it.hasNext()) {
            if (a.isNotEmpty()) a[0] = null
            r = a
        } else {
            // a is reused only when size fits. Otherwise a new array of a's runtime component type
            // is made.
            r = if (size <= a.size) a
            // If a is bigger than the collection, a[i] will be set to null later
            else (java.lang.reflect.Array.newInstance(a.javaClass.componentType, size) as Array<T?>)
            var i = 0
            while (true) {
                // The cast is unchecked. On the JVM, an element that does not fit the array's
                // component type fails here with ArrayStoreException.
                r[i++] = it.next() as T
                if (i >= r.size) {
                    if (!it.hasNext()) return r
                    // The collection yielded more elements than its size reported: grow by about half
                    var newSize = (i * 3) + 1 ushr 1
                    if (newSize <= i) {
                        if (i >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Integer.MAX_VALUE - 2
                    }
                    r = java.util.Arrays.copyOf(r, newSize)
                } else if (!it.hasNext()) {
                    // a keeps its length, so only the slot after the last element is nulled. A
                    // smaller array made here is trimmed to the count instead.
                    if (r === a) {
                        a[i] = null
                    } else {
                        r = java.util.Arrays.copyOf(r, i)
                    }
                    return r
                }
            }
        }
    }
    return r
}
