/*
 * Contract for per-socket TLS handling: deciding whether an adapter fits a socket, configuring TLS
 * with a hostname and protocols, and reading the negotiated protocol.
 */
package tls.adapter

import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol

interface SocketAdapter {
    fun matchesSocket(socket: SSLSocket): Boolean
    fun getSelectedProtocol(socket: SSLSocket): String?

    @Throws(IOException::class)
    fun configureTls(socket: SSLSocket, hostname: String?, protocols: List<Protocol>)
    fun isSupported(): Boolean
}
