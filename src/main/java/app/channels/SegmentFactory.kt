/*
 * Creates the segment that follows a given one, reusing the previous segment's channel and
 * starting with zero pointers.
 */
package app.channels

class SegmentFactory : Function2<Long, Segment, Segment> {
    /**
     * Throws NullPointerException if the previous segment has no channel.
     */
    override fun invoke(id: Long, prev: Segment): Segment = Segment(id, prev, prev.channel!!, 0)

    companion object {
        val CREATE_SEGMENT = SegmentFactory()
    }
}
