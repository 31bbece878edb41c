package com.dordenia.common.app

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import bus.CardManager
import com.zalnevan.uc.login.JBUserCenterLoginActivity
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import app.core.DataManager
import java.lang.ref.SoftReference

/**
 * Base activity with ViewBinding, Handler, and status bar management.
 */
abstract class KiiBaseActivity<T : ViewBinding> : AppCompatActivity() {

    companion object {
        const val NO_FLAGS = 0
    }

    lateinit var binding: T
    private var startTime: Long = 0L
    /** Elapsed time since activity creation in milliseconds */
    val elapsedTime: Long get() = System.currentTimeMillis() - startTime

    class ActivityHandler<K : ViewBinding>(activity: KiiBaseActivity<K>) : Handler(Looper.getMainLooper()) {
        /**
         * SoftReference lets the activity be collected while messages are still queued; once it is
         * gone, handleMessage returns at once.
         */
        private val activityRef = SoftReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get() ?: return
        }
    }

    val handler = ActivityHandler(this)

    /** Create ViewBinding for this activity */
    abstract fun createBinding(inflater: LayoutInflater): T

    /** Parse extras from intent */
    open fun onExtrasParsed(extras: Bundle?) {}

    /** Initialize views after binding is created */
    abstract fun initViews()

    /** Called after views are initialized */
    open fun initListeners() {}

    /** Return target view for status bar configuration */
    open fun getStatusBarTargetView(): View? = null

    /** Configure status bar appearance */
    open fun setupStatusBar() {
        getStatusBarTargetView()?.let { targetView ->
            UltimateBarX.statusBar(this).transparent().light(isLightStatusBar()).apply()
            UltimateBarX.addStatusBarTopPadding(targetView)
        }
    }

    /** Whether the status bar uses light mode */
    open fun isLightStatusBar(): Boolean = this is JBUserCenterLoginActivity

    /**
     * Alive means neither destroyed nor finishing. Both must be false before touching views from
     * late callbacks.
     */
    fun isActivityAlive(): Boolean {
        return !isDestroyed && !isFinishing
    }

    /**
     * A null runnable is ignored. A delay of zero or less posts to the main thread without delay.
     */
    fun postRunnable(runnable: Runnable?, delayMills: Long = 0) {
        runnable ?: return
        if (delayMills <= 0) {
            handler.post(runnable)
        } else {
            handler.postDelayed(runnable, delayMills)
        }
    }

    /**
     * The default font scale is kept unless DataManager.isInitialized is true.
     */
    override fun getResources(): Resources? {
        // Keep the default font scale unless font auto mode is enabled
        if (DataManager.isInitialized) {
            return super.getResources()
        }

        // When DataManager.isInitialized is false, any font scale other than 1.0 is replaced by
        // default configuration values (fontScale 1.0). Text then ignores the system font size
        // setting.
        val resources = super.getResources() ?: return null
        if (resources.configuration?.fontScale != 1.0f) {
            val newConfiguration = Configuration()
            newConfiguration.setToDefaults()
            resources.updateConfiguration(newConfiguration, resources.displayMetrics)
        }
        return resources
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reset the font scale through getResources
        if(!DataManager.isInitialized && newConfig.fontScale != 1.0f) {
            // Reading resources goes through the getResources override, which puts the default
            // configuration back.
            resources
        }

        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate, so elapsedTime counts from here, not from process start.
        startTime = System.currentTimeMillis()

        // parse extras
        onExtrasParsed(intent?.extras)
        // create binding
        binding = createBinding(layoutInflater)
        // The binding must exist before setContentView. The resources read that follows applies
        // the font scale reset before initViews runs.
        setContentView(binding.root)
        // resources
        this.resources

        // status bar setting
        setupStatusBar()
        // init views
        initViews()
        // init listeners
        initListeners()
        // notify once creation has finished
        postRunnable(Runnable { onPageShown() })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    /** Posted to the main thread once creation has finished */
    open fun onPageShown() {}

    override fun onStop() {
        super.onStop()
    }

    /**
     * Final so the teardown order holds. onPreDestroy still sees pending handler tasks, which are
     * then dropped before onReleaseResources.
     */
    final override fun onDestroy() {
        super.onDestroy()
        CardManager.unregister(this)
        // notify subclasses before clearing the handler
        onPreDestroy()

        // drop pending tasks
        handler.removeCallbacksAndMessages(null)
        // release resource
        onReleaseResources()
    }

    open fun onPreDestroy() {}
    open fun onReleaseResources() {}
}
