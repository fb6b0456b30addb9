package app.comparators

import com.prinorel.sytenor.repository.network.responses.RTStatement

// Orders wallet statements newest first by their created_at time (the transaction history's date headers follow it).
class DateComparator(private val kind: Int) : Comparator<RTStatement> {
    override fun compare(first: RTStatement, second: RTStatement): Int =
        (second.createdAt ?: 0L).compareTo(first.createdAt ?: 0L)
}
