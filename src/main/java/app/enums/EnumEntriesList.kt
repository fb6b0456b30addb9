/*
 * Gives a read-only list of enum constants that answers membership and index lookups from each
 * constant's ordinal instead of scanning. It writes a proxy in its place when serialized. The
 * suppressions let it implement the sealed EnumEntries and reach internal stdlib members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE")

package app.enums

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries
import kotlin.enums.EnumEntriesSerializationProxy

/**
 * [EnumEntries] implementation backed by an array of enum constants.
 */
class EnumEntriesList<E : Enum<E>>(val entries: Array<E>) : AbstractList<E>(), EnumEntries<E>, Serializable {
    override val size: Int get() = entries.size

    override fun contains(element: E): Boolean {
        val ordinal = element.ordinal
        // A constant is found only if the slot at its ordinal holds that exact instance; with two
        // entries, ordinal 2 gives false without any indexing.
        return ordinal >= 0 && ordinal < entries.size && entries[ordinal] === element
    }

    override fun get(index: Int): E {
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        if (ordinal >= 0 && ordinal < entries.size && entries[ordinal] === element) return ordinal
        return -1
    }

    /**
     * This reuses the ordinal check, so both lookups give the same answer.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)

    /**
     * Java serialization stores this proxy instead of the list.
     */
    private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)
}
