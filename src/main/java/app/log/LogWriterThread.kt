/*
 * Single background consumer that blocks on the shared queue and passes each record to the chain's
 * handler, optionally preceded by a fresh device-info block.
 */
package app.log

import android.os.Process
import androidx.appcompat.app.u_2
import logchain.LogChain
import java.util.concurrent.BlockingQueue

/**
 * 日志线程
 */
class LogWriterThread(val queue: BlockingQueue<LogRecord>) : Thread() {

    val chain = u_2(6)

    @Volatile
    var stopped = false

    override fun run() {
        // 设置后台线程
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        while (true) {
            try {
                val record = queue.take()
                dispatch(record)
            } catch (ignored: InterruptedException) {
                // Interrupts are ignored until stopped is set; then the interrupt flag is restored
                // and the loop exits, so stopped must be set before interrupting.
                if (!stopped) {
                    continue
                } else {
                    currentThread().interrupt()
                    break
                }
            }
        }
    }

    /**
     * 分发元素
     */
    fun dispatch(record: LogRecord) {
        val (enabled, appendDeviceInfo) = chain.g()
        if (!enabled) {
            return
        }

        if (appendDeviceInfo) {
            (chain.b as LogChain?)?.handle(DeviceInfoLog())
        }
        (chain.b as LogChain?)?.handle(record)
    }

}
