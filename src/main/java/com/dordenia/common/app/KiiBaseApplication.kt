/*
 * Sets up process-wide state when the application starts. attachBaseContext gives each non-main
 * process its own WebView data directory. onCreate fills DataManager, storage, request signing
 * keys and the base URL, then starts a background initialization task. It then decides whether the
 * running process is the main one and calls exactly one of the two abstract init hooks, which
 * subclasses supply along with the common parameters, base URL and debug flag. The memory
 * callbacks trim Glide caches, and onTerminate stops the log writer thread.
 */
package com.dordenia.common.app

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.webkit.WebView
import api.ApiConfig
import com.bumptech.glide.Glide
import com.dordenia.common.utils.BlockAction
import com.dordenia.common.utils.Utils
import compat.MainThreadCallback
import app.core.DataManager
import io.paperdb.Paper
import io.reactivex.Observable
import app.scheduler.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import app.reflect.AppHelpers
import app.log.AppLog
import navigation.ActivityNavigator
import security.SignKeys
import time.TimeSync

abstract class KiiBaseApplication : Application() {

    companion object {
        const val NO_VALUE = 0
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Give every process other than the main one its own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && base != null) {
            // From Android P, several processes cannot share one WebView data directory, so every
            // process whose name differs from the package name gets its own suffix; any exception
            // here is swallowed by runCatching.
            runCatching {
                var processName: String? = Utils.getProcessName()
                if (processName.isNullOrEmpty()) {
                    processName = Utils.getProcessNameByPid(android.os.Process.myPid())
                }
                val packageName = Utils.getPackageName(base)
                if (processName != packageName) {
                    // A null process name still differs from the package name and reaches this
                    // line, where the pid is used instead, e.g. pid 4321 gives the suffix fix4321.
                    WebView.setDataDirectorySuffix(processName ?: "fix${android.os.Process.myPid()}")
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first because onLowMemory and onTrimMemory read the application context through
        // DataManager.application.
        DataManager.application = this
        registerActivityLifecycleCallbacks(ActivityNavigator.lifecycleCallbacks)
        val argsData = Bundle()
        argsData.putString("args_logger_tag", "SAMPLE-APP")
        argsData.putString("args_channel_value", null)
        argsData.putBoolean("args_debug_mode", isDebugMode())
        argsData.putBoolean("args_font_auto_mode", false)
        DataManager.isDebug = argsData.getBoolean("args_debug_mode", false)
        // isInitialized takes the font auto flag, which is false here, so getResources in
        // KiiBaseActivity resets any non-default font scale.
        DataManager.isInitialized = argsData.getBoolean("args_font_auto_mode", false)
        argsData.getString("args_logger_tag", "sample")
        DataManager.channel = argsData.getString("args_channel_value", null)

        // paper db
        Paper.init(this)
        // network
        val commonParams = getCommonParams()
        // Only entries with a non-empty key and a non-empty value are copied into SignKeys; a null
        // or empty map adds nothing.
        if (!commonParams.isNullOrEmpty()) {
            for ((key, value) in commonParams) {
                if (key.isNotEmpty() && value.isNotEmpty()) {
                    SignKeys.signKeys[key] = value
                }
            }
        }
        ApiConfig.baseUrl = getBaseUrl()

        // 初始化异常监听
        RxJavaPlugins.setErrorHandler { }

        val initializeAction: () -> Unit = {
            TimeSync.sync()
            // Disable the finalizer watchdog on old OPPO ROMs
            if (AppHelpers.systemProps.isSet("ro.build.version.opporom") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // The watchdog singleton is read through its INSTANCE field. The thread field in
                // its superclass is set to null; if that throws, the superclass stop method is
                // invoked instead, and any further failure is swallowed.
                runCatching {
                    val watchdogClass = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
                    val instanceField = watchdogClass.getDeclaredField("INSTANCE")
                    instanceField.isAccessible = true
                    val watchdog = instanceField.get(null)
                    try {
                        val threadField = watchdogClass.superclass?.getDeclaredField("thread")
                        threadField?.isAccessible = true
                        threadField?.set(watchdog, null)
                    } catch (e: Throwable) {
                        runCatching {
                            val stopMethod = watchdogClass.superclass?.getDeclaredMethod("stop")
                            stopMethod?.isAccessible = true
                            stopMethod?.invoke(watchdog)
                        }
                    }
                }
            }
            // Install a callback on the main thread handler before Android O
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // The main thread handler mH is read from the current ActivityThread, and its
                // mCallback is replaced with a MainThreadCallback; a Handler consults mCallback
                // before its own handleMessage.
                runCatching {
                    val activityThreadClass = Class.forName("android.app.ActivityThread")
                    val activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null)
                    val handlerField = activityThreadClass.getDeclaredField("mH")
                    handlerField.isAccessible = true
                    val handler = handlerField.get(activityThread) as Handler
                    val callbackField = Handler::class.java.getDeclaredField("mCallback")
                    callbackField.isAccessible = true
                    callbackField.set(handler, MainThreadCallback())
                }
            }
        }

        // subscribeOn moves the source to an IO thread and observeOn moves delivery to the main
        // thread. subscribe has no error callback, so an error reaches the empty RxJava handler
        // set above.
        Observable.create(BlockAction(initializeAction, 0))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe()

        // 基于进程初始化操作
        val isMainProcess: Boolean? = try {
            val currentPackageName = packageName
            var processName: String? = Utils.getProcessName()
            if (processName.isNullOrEmpty()) {
                processName = Utils.getProcessNameByPid(android.os.Process.myPid())
            }
            !processName.isNullOrEmpty() && processName == currentPackageName
        } catch (e: Throwable) {
            AppLog.error("Utils.runSafety", e)
            null
        }
        if (isMainProcess ?: false) {
            onMainProcessInit()
        } else {
            onOtherProcessInit()
        }
    }

    /**
     * 通用参数
     */
    abstract fun getCommonParams(): Map<String, String>?

    abstract fun getBaseUrl(): String

    /**
     * 当前是否Debug模式
     */
    abstract fun isDebugMode(): Boolean
    /**
     * 主进程初始化
     */
    abstract fun onMainProcessInit()

    /**
     * 其他进程初始化
     */
    abstract fun onOtherProcessInit()

    override fun onLowMemory() {
        super.onLowMemory()
        val context: Context = DataManager.application.applicationContext
        runCatching { Glide.get(context).clearMemory() }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        val context: Context = DataManager.application.applicationContext
        runCatching {
            // At UI_HIDDEN the whole Glide memory cache is cleared; every other level is passed to
            // Glide to decide how much to trim.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                Glide.get(context).clearMemory()
            } else {
                Glide.get(context).trimMemory(level)
            }
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        // Stops the log writer by setting its stopped flag and then interrupting the thread.
        val logThread = AppLog.writer
        logThread.stopped = true
        logThread.interrupt()
    }
}
