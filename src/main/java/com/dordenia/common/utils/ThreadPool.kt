/*
 * Wraps one ExecutorService chosen by Type and exposes a shared instance that runs fire-and-forget
 * tasks.
 */
package com.dordenia.common.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ThreadPool private constructor(type: Type, corePoolSize: Int) {

    private val executor: ExecutorService = when (type) {
            Type.FixedThread -> Executors.newFixedThreadPool(corePoolSize)
            Type.CachedThread -> Executors.newCachedThreadPool()
            Type.SingleThread -> Executors.newSingleThreadExecutor()
    }

    fun execute(task: () -> Unit) = executor.execute(task)

    enum class Type {
        FixedThread,
        CachedThread,
        SingleThread,
    }

    companion object {

        /**
         * Created on first access under a lock; on a machine with 4 processors it is a fixed pool
         * of 8 threads.
         */
        val instance: ThreadPool by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            val cpuCount = Runtime.getRuntime().availableProcessors()
            ThreadPool(Type.FixedThread, 2 * cpuCount)
        }

    }

}
