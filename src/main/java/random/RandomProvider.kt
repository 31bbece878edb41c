package random

import platform.BaseRandomProvider
import app.random.ThreadLocalRandomSource
import kotlin.random.Random

/**
 * 提供默认的伪随机源
 */
open class RandomProvider : BaseRandomProvider() {

    /**
     * Each call returns a new ThreadLocalRandomSource rather than a shared instance.
     */
    override fun createRandom(): Random {
        return ThreadLocalRandomSource()
    }

}
