package util

import au.com.dortelio.entity.BaseEntity

/** Sorts records in place, oldest first (by id, which the server hands out in order), so the newest is last. */
object CollectionSorter {

    @JvmStatic
    fun <T : BaseEntity> sort(list: MutableList<T>) {
        list.sortWith(compareBy<T>({ it.id?.toLongOrNull() ?: Long.MAX_VALUE }, { it.id ?: "" }))
    }
}
