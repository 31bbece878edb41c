/*
 * Links splash ad steps into a one-way chain. show skips an unavailable node by advancing, advance
 * moves to the next node or calls the callback at the tail, and complete ends the chain at once.
 * The finished flag lets each node act only once per show.
 */
package splash

// From class: splash.AdChainNode
abstract class AdChainNode {
    @JvmField
    var callback: Callback? = null
    private var finished = false
    @JvmField
    var next: AdChainNode? = null

    abstract fun isAvailable(): Boolean

    fun append(node: AdChainNode) {
        var tail: AdChainNode? = this
        while (true) {
            val n = tail!!.next ?: break
            tail = n
        }
        tail!!.next = node
    }

    fun advance() {
        if (!finished) {
            finished = true
            val n = next
            if (n != null) {
                n.show()
            } else {
                val cb = callback
                cb?.onComplete()
            }
        }
    }

    fun complete() {
        if (!finished) {
            finished = true
            val cb = callback
            cb?.onComplete()
        }
    }

    fun show() {
        finished = false
        if (!isAvailable()) {
            advance()
        }
    }

    interface Callback {
        fun onComplete()
    }
}
