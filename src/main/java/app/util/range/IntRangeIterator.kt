/*
 * Iterates from first toward last by step, in either direction, and yields last exactly once. A
 * range such as first 5, last 1, step 1 is empty, so hasNext is false and nextInt throws.
 */
package app.util.range

import java.util.NoSuchElementException

internal class IntRangeIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val end: Int = last

    private var hasRemaining: Boolean = if (step > 0) first <= last else first >= last
    private var next: Int = if (hasRemaining) first else last

    override fun hasNext(): Boolean = hasRemaining

    override fun nextInt(): Int {
        val ret = next
        // The end test is equality, so last must be reachable from first in whole steps; first 1,
        // last 7, step 3 yields 1, 4, 7 and stops.
        if (ret == end) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false
        }
        else {
            next += step
        }
        return ret
    }
}
