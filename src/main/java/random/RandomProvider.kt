/*
 * Overrides the internal Kotlin platform hook that supplies the default Random, with visibility
 * checks suppressed to reach it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package random

import kotlin.internal.PlatformImplementations
import app.random.ThreadLocalRandomSource
import kotlin.random.Random

/**
 * 提供默认的伪随机源
 */
open class RandomProvider : PlatformImplementations() {

    override fun defaultPlatformRandom(): Random {
        return ThreadLocalRandomSource()
    }

}
