/*
 * Comparator that swaps the operands of compareTo; reversed() returns the NaturalOrder singleton.
 */
package app.comparators

import java.util.Comparator

object ReverseOrder: Comparator<Comparable<Any>> {
    override fun compare(e1: Comparable<Any>, e2: Comparable<Any>): Int {
        return e2.compareTo(e1)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrder
    }
}
