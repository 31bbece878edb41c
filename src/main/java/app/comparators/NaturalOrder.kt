/*
 * Comparator using each element's own compareTo; reversed() returns the ReverseOrder singleton
 * instead of a new wrapper.
 */
package app.comparators

import java.util.Comparator

object NaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(e1: Comparable<Any>, e2: Comparable<Any>): Int {
        return e1.compareTo(e2)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return ReverseOrder
    }

}
