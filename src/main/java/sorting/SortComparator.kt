/*
 * Supplies several orderings picked by mode, for use in sorts. Modes 1 to 3 sort reports newest
 * first, modes 4 and 6 sort files by modification time or name descending, and mode 5 sorts
 * entries by key. Other modes compare the file name prefixes.
 */
package sorting

import crashguard.CrashGuard
import entries.Entry
import entries.KeyedEntry
import errors.ErrorReport
import files.FileNames
import instrument.InstrumentManager
import instrument.InstrumentReport
import java.io.File
import java.util.Comparator

class SortComparator(val mode: Int) : Comparator<Any?> {

	override fun compare(lhs: Any?, rhs: Any?): Int {
		when (mode) {
			0 -> {
				val left = lhs as ByteArray
				val right = rhs as ByteArray
				// Shorter arrays sort first; arrays of equal length compare as signed bytes, so
				// 0x80 (-128) sorts before 0x01.
				if (left.size != right.size) return left.size - right.size
				for (i in left.indices) {
					val lValue = left[i]
					val rValue = right[i]
					if (lValue != rValue) return lValue - rValue
				}
				return 0
			}
			1 -> {
				val first = (lhs as InstrumentReport)
				val second = (rhs as InstrumentReport)

				// While InstrumentManager is blocked, and after any caught throwable, every pair
				// is treated as equal, so the sort keeps the existing order.
				return if (!CrashGuard.isBlocked(InstrumentManager::class.java)) {
					try {
						val firstNode = first.timestamp
						val secondNode = second.timestamp

						// Newest first; entries without a timestamp come first
						when {
							firstNode == null && secondNode == null -> 0
							firstNode == null -> -1
							secondNode == null -> 1
							else -> secondNode.compareTo(firstNode)
						}
					} catch (th: Throwable) {
						CrashGuard.handleThrowable(th, InstrumentManager::class.java)
						0
					}
				} else 0
			}
			2 -> {
				// Same ordering as mode 1, but without CrashGuard, so exceptions reach the caller
				// of the sort.
				val first = (lhs as InstrumentReport)
				val second = (rhs as InstrumentReport)

				val firstNode = first.timestamp
				val secondNode = second.timestamp

				return when {
					firstNode == null && secondNode == null -> 0
					firstNode == null -> -1
					secondNode == null -> 1
					else -> secondNode.compareTo(firstNode)
				}
			}
			3 -> {
				val first = (lhs as ErrorReport)
				val second = (rhs as ErrorReport)
				val firstExif = first.timestamp
				val secondExif = second.timestamp
				// Null timestamps sort first, then the newest reports.
				return when {
					firstExif == null && secondExif == null -> 0
					firstExif == null -> -1
					secondExif == null -> 1
					else -> secondExif.compareTo(firstExif)
				}
			}
			4 -> {
				val first = lhs as File
				val second = rhs as File
				// Files modified more recently sort first.
				return java.lang.Long.valueOf(second.lastModified())
					.compareTo(java.lang.Long.valueOf(first.lastModified()))
			}
			5 -> {
				val a = lhs as Entry
				val b = rhs as Entry
				// Entries must be KeyedEntry instances and sort by ascending key.
				return (a as KeyedEntry).key.compareTo((b as KeyedEntry).key)
			}
			6 -> {
				val first = lhs as File
				val second = rhs as File
				// Names sort in reverse, so "b.log" comes before "a.log".
				return second.name.compareTo(first.name)
			}
			else -> {
				val first = lhs as File
				val second = rhs as File
				// Compare only the fixed-length name prefix
				val lName = first.name.substring(0, FileNames.prefixLength)
				val rName = second.name.substring(0, FileNames.prefixLength)
				return lName.compareTo(rName)
			}
		}
	}

}
