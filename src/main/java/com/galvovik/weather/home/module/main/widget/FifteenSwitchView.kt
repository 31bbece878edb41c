package com.galvovik.weather.home.module.main.widget

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.binding2.CurveItemBinding
import ui.click.DebouncedClickListener
import com.galvovik.weather.R

/**
 * A custom view used to switch between 15-day display modes.
 */
class FifteenSwitchView @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    /**
     * Currently selected mode (0 or 1)
     */
    private var mode = 0
    
    private var modeChangedListener: OnModeChangedListener? = null
    
    private val binding: CurveItemBinding
    
    /**
     * Mode change listener interface
     */
    interface OnModeChangedListener {
        fun onModeChanged(mode: Int)
    }
    
    init {
        // Inflate the layout
        val view = LayoutInflater.from(context).inflate(R.layout.fifteen_switch_view, this, false)
        // The root is added by hand because it was inflated with attachToRoot false. It must be a
        // LinearLayout for the cast below.
        addView(view)
        
        // Create view binding; a tab missing from the layout is an error
        val secondTab = ViewBindings.findChildViewById<TextView>(view, 2131231259)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131231259))
        val firstTab = ViewBindings.findChildViewById<TextView>(view, 2131231260)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131231260))
        // A missing tab throws with the resource name, so a layout change fails at construction
        // instead of on the first click.
        binding = CurveItemBinding(view as LinearLayout, secondTab, firstTab, 0)
        
        // Set horizontal orientation
        orientation = HORIZONTAL
        
        // Set click listeners with debounce protection
        binding.firstTab.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // changed is read before mode is overwritten, so a repeated click restyles the
                // tabs without notifying the listener.
                val changed = mode != 0
                mode = 0
                updateTabStyles()
                if (changed && modeChangedListener != null) {
                    modeChangedListener?.onModeChanged(0)
                }
            }
        })
        
        binding.secondTab.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val changed = mode != 1
                mode = 1
                updateTabStyles()
                if (changed && modeChangedListener != null) {
                    modeChangedListener?.onModeChanged(1)
                }
            }
        })
    }

    /**
     * Updates the visual style of the tabs based on current mode
     */
    private fun updateTabStyles() {
        if (mode == 0) {
            binding.firstTab.setTextColor(Color.parseColor("#ffffff"))
            binding.secondTab.setTextColor(Color.parseColor("#66ffffff"))
            binding.firstTab.setBackgroundResource(R.drawable.radius_16dp_4c6882)
            // Color 0 replaces the other tab's rounded background, so only the selected tab shows
            // it.
            binding.secondTab.setBackgroundColor(0)
        } else {
            binding.secondTab.setTextColor(Color.parseColor("#ffffff"))
            binding.firstTab.setTextColor(Color.parseColor("#66ffffff"))
            binding.secondTab.setBackgroundResource(R.drawable.radius_16dp_4c6882)
            binding.firstTab.setBackgroundColor(0)
        }
    }

    /**
     * Sets the current display mode
     * @param mode The mode to set (0 or 1; any other value selects 1)
     */
    fun setCurrentMode(mode: Int) {
        // This only restyles the tabs; the listener is not called, so setting the mode from code
        // never reports a change.
        this.mode = if (mode == 0) 0 else 1
        updateTabStyles()
    }

    /**
     * Sets the mode change listener
     * @param listener The listener to be called when mode changes
     */
    fun setOnModeChangedListener(listener: OnModeChangedListener?) {
        modeChangedListener = listener
    }
}
