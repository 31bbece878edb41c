/*
 * Builds string ids from the current epoch milliseconds followed by a random number from 0000 to
 * 9999, zero-padded to four digits.
 */
package randomid

import kotlin.random.Random

object IdGenerator {
    val random = Random(System.currentTimeMillis())


    fun generateId(): String {
        val millis = System.currentTimeMillis()
        val rand = random.nextInt(10000)
        return String.format("%d%04d", millis, rand)
    }
}
