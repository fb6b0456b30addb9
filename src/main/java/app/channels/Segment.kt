/*
 * Stores one block of channel cells and moves each cell through its state markers, including when
 * a waiting sender or receiver is interrupted. Every cell uses two adjacent slots of one atomic
 * array, with the stored value at index*2 and the state marker at index*2+1. The accessors below
 * hide that layout, and g uses them to replace a suspended waiter's state with an interrupted
 * marker. For an interrupted sender, g also passes the element to the channel's
 * undelivered-element handler.
 */
package app.channels

import J8.C_2
import J8.G0_2
import O8.a_2
import O8.w_2
import app.coroutine2.ResumeToken
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

class Segment(
    id: Long,
    prev: Segment?,
    @JvmField val channel: Channel?,
    pointers: Int
) : w_2(id, prev, pointers) {

    override fun f(): Int = ChannelConstants.SEGMENT_SIZE
    /**
     * Twice SEGMENT_SIZE slots, because each cell has a value slot and a state slot; for cell 3
     * these are slots 6 and 7.
     */
    val cells: AtomicReferenceArray<Any?> = AtomicReferenceArray(ChannelConstants.SEGMENT_SIZE * 2)

    // Indices at or above SEGMENT_SIZE refer to the sender side of the same cell.
    override fun g(index: Int, context: CoroutineContext) {
        // For example, an index of SEGMENT_SIZE + 3 maps to cell 3 and selects the sender side.
        val realIndex = if (index >= ChannelConstants.SEGMENT_SIZE) index - ChannelConstants.SEGMENT_SIZE else index
        // The value is read once, before the loop, so the handler later gets the element that was
        // present on entry even though the cell is cleared afterwards.
        val cellVal = cells.get(realIndex * 2)

        while (true) {
            val state = getState(realIndex)
            when {
                // The waiter is still parked, so this thread races to mark the cell interrupted,
                // and a failed CAS loops to re-read the new state.
                state is G0_2 || state is Suspended -> {
                    if (casState(realIndex, state, if (index >= ChannelConstants.SEGMENT_SIZE) ChannelConstants.INTERRUPTED_SEND else ChannelConstants.INTERRUPTED_RCV)) {
                        setCellLazily(realIndex, null)
                        // The channel's cell index is updated only for an interrupted receiver,
                        // never for a sender.
                        finishSlot(realIndex, incrementCounter = index < ChannelConstants.SEGMENT_SIZE)
                        if (index >= ChannelConstants.SEGMENT_SIZE) {
                            // When the channel has an onUndeliveredElement handler, a non-null
                            // result from a_2.a is passed with the context to C_2.a.
                            channel!!.onUndeliveredElement?.let { handler ->
                                val exception = a_2.a(handler, cellVal, null)
                                if (exception != null) {
                                    C_2.a(context, exception)
                                }
                            }
                        }
                        return
                    }
                }
                // The cell already finished normally, so there is nothing to undo.
                state === ChannelConstants.BUFFERED || state === ChannelConstants.DONE_RCV -> return
                // Another party is in the middle of resuming this cell, so the loop spins until
                // that party publishes a final state.
                state === ChannelConstants.RESUMING_BY_RCV || state === ChannelConstants.RESUMING_BY_EB -> continue
                // The cell is already marked interrupted, so only the value is cleared and, on the
                // sender side, the element is handed to the handler.
                state === ChannelConstants.INTERRUPTED_SEND || state === ChannelConstants.INTERRUPTED_RCV -> {
                    setCellLazily(realIndex, null)
                    if (index >= ChannelConstants.SEGMENT_SIZE) {
                        channel!!.onUndeliveredElement?.let { handler ->
                            val exception = a_2.a(handler, cellVal, null)
                            if (exception != null) {
                                C_2.a(context, exception)
                            }
                        }
                    }
                    return
                }
                state === ChannelConstants.CHANNEL_CLOSED -> return
                else -> error("unexpected state: $state")
            }
        }
    }

    /**
     * Retries only while the slot still holds the expected object by identity, and returns false
     * as soon as it holds anything else.
     */
    fun casState(index: Int, expected: Any?, update: Any?): Boolean {
        val ind = index * 2 + 1
        while (!cells.compareAndSet(ind, expected, update)) {
            if (cells.get(ind) !== expected) return false
        }
        return true
    }

    fun getState(index: Int): Any? = cells.get(index * 2 + 1)

    fun finishSlot(index: Int, incrementCounter: Boolean) {
        // The value passed is c * SEGMENT_SIZE + index; with c = 2 and index 5 this gives 2 *
        // SEGMENT_SIZE + 5.
        if (incrementCounter) channel!!.updateCellIndex((c * ChannelConstants.SEGMENT_SIZE) + index)
        h()
    }

    fun setCellLazily(index: Int, value: ResumeToken?) {
        // lazySet is an ordered write that other threads may observe later, which is enough here
        // because only the value slot is cleared.
        cells.lazySet(index * 2, value)
    }

    fun setState(index: Int, state: Any?) {
        // A plain volatile write with no comparison, so it overwrites whatever state the cell
        // held.
        cells.set(index * 2 + 1, state)
    }
}
