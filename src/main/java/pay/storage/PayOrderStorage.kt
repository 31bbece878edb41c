/*
 * Holds pay orders in one shared map keyed by string, kept in insertion order and filled on first
 * access from the DataManager cache when that cache is non-empty.
 */
package pay.storage

import app.core.DataManager
import com.zalnevan.pay.objects.JBPayOrder

// From class: pay.storage.PayOrderStorage
object PayOrderStorage {
    @JvmField
    val orders: MutableMap<String?, JBPayOrder?> = LinkedHashMap()

    init {
        val cachedOrders = DataManager.getCache("jb_pay_order_storage_key") as Map<String?, JBPayOrder?>?
        if (!cachedOrders.isNullOrEmpty()) {
            orders.clear()
            orders.putAll(cachedOrders)
        }
    }
}
