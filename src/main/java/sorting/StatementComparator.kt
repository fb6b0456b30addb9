package sorting

import com.prinorel.sytenor.repository.network.responses.RTStatement

// Orders wallet statements newest first by their creation time; statements without one go last.
class StatementComparator : Comparator<RTStatement> {
    override fun compare(first: RTStatement, second: RTStatement): Int =
        (second.createdAt ?: Long.MIN_VALUE).compareTo(first.createdAt ?: Long.MIN_VALUE)
}
