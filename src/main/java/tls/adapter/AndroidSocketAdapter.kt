/*
 * Extends OkHttp's Android socket adapter for a given SSL socket class; the other two constructor
 * classes are not passed to it.
 */
package tls.adapter

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class AndroidSocketAdapter(
    sslSocketClass: Class<in SSLSocket>,
    sslSocketFactoryClass: Class<in SSLSocketFactory>,
    paramClass: Class<*>
) : okhttp3.internal.platform.android.AndroidSocketAdapter(sslSocketClass) {

    companion object
}
