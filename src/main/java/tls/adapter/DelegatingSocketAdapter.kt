/*
 * Socket adapter that hands work to a delegate built by a factory. Matching is always answered by
 * the factory itself. Protocol lookup and TLS setup create the delegate on the first call for a
 * matching socket and reuse it afterwards.
 */
package tls.adapter

import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol

class DelegatingSocketAdapter(val socketAdapterFactory: Factory) : SocketAdapter {
    /** Lazily initialized, synchronized with [Factory.create]. */
    var delegate: SocketAdapter? = null

    override fun matchesSocket(socket: SSLSocket): Boolean {
        return socketAdapterFactory.matchesSocket(socket)
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        return getOrInitDelegate(socket)?.getSelectedProtocol(socket)
    }

    @Throws(IOException::class)
    override fun configureTls(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        getOrInitDelegate(socket)?.configureTls(socket, hostname, protocols)
    }

    /**
     * Synchronized so that concurrent first calls create at most one delegate.
     */
    @Synchronized
    fun getOrInitDelegate(socket: SSLSocket): SocketAdapter? {
        // Once set, the delegate is reused for every later socket without matching again. If no
        // delegate exists and the socket does not match, null is returned and the callers above do
        // nothing.
        if (delegate == null && socketAdapterFactory.matchesSocket(socket)) {
            delegate = socketAdapterFactory.create(socket)
        }
        return delegate
    }

    /**
     * Always reports support, whatever the factory would say.
     */
    override fun isSupported(): Boolean {
        return true
    }

    interface Factory {
        fun matchesSocket(socket: SSLSocket): Boolean
        fun create(socket: SSLSocket): SocketAdapter
    }
}
