/*
 * Base class for home fragments. It holds a change-argument Bundle and a PageNavigator, both
 * passed in through setters and null until they are set.
 */
package com.galvovik.weather.home

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.galvovik.weather.common.app.KiiNavFragment
import app.home.callbacks.PageNavigator

abstract class HomeBaseFragment<T : ViewBinding> : KiiNavFragment<T>() {

     var mChangeFragmentArgs: Bundle? = null
     var mHomeFragController: PageNavigator? = null

    fun setChangeFragmentArgs(args: Bundle?) {
        mChangeFragmentArgs = args
    }

    fun setHomeFragController(controller: PageNavigator?) {
        mHomeFragController = controller
    }

    /**
     * The property already generates a JVM getter named getMHomeFragController, so this function
     * needs a different JVM name to avoid a signature clash.
     */
    @JvmName("homeFragController")
    fun getMHomeFragController(): PageNavigator? = mHomeFragController
}
