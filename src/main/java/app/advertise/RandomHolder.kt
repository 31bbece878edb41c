/*
 * Shares one Random, seeded from the clock when the companion loads.
 */
package app.advertise

import java.util.Random

class RandomHolder {
    companion object {
        @JvmField
        val instance: RandomHolder? = null

        @JvmField
        val random = Random(System.currentTimeMillis())
    }
}
