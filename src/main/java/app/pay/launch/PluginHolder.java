/*
 * Holds a single shared payment plugin instance, created with null.
 */
package app.pay.launch;

import com.ipaynow.plugin.api.IpaynowPlugin;

public final class PluginHolder {

    /**
     * 支付插件
     */
    public static final IpaynowPlugin plugin = new IpaynowPlugin(null);

}
