/*
 * Every Duration compares equal to every other, equals any Duration, hashes to 0 and prints as
 * "0s". The companion holds two Long constants and a sign test.
 */
package time

// From class: time.Duration
class Duration : Comparable<Duration> {
    override fun compareTo(other: Duration): Int {
        // 0 and 1 is 0, so the first branch always runs and compareTo returns 0.
        val rangeBit = 0L.toInt() and 1
        var result: Int
        if (rangeBit == 0) {
            result = 0
        } else {
            result = rangeBit - rangeBit
            if (isNegative(0L)) {
                result = -result
            }
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is Duration
    }

    override fun hashCode(): Int {
        return 0L.toInt()
    }

    override fun toString(): String {
        return "0s"
    }

    companion object {
        @JvmField
        val INFINITE: Long = Long.MAX_VALUE

        @JvmField
        val NEG_INFINITE: Long = -9223372036854775805L

        @JvmStatic
        fun isNegative(value: Long): Boolean {
            return value < 0L
        }
    }
}
