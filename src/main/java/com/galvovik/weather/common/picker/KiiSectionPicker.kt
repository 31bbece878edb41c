package com.galvovik.weather.common.picker

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.NumberPicker
import data.NamedValue

/**
 * Wheel over a list of named values: the wheel shows each label, and the value is chosen by label.
 */
class KiiSectionPicker<T : NamedValue> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnValueChangedListener {
        fun onValueChanged(picker: KiiSectionPicker<*>?, oldVal: NamedValue?, newVal: NamedValue?)
    }

    private val wheel = NumberPicker(context).also {
        it.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    var minValue: Int
        get() = wheel.minValue
        set(min) {
            wheel.displayedValues = null
            wheel.minValue = min
        }

    var maxValue: Int
        get() = wheel.maxValue
        set(max) {
            wheel.displayedValues = null
            wheel.maxValue = max
        }

    var displayedValues: List<T>? = null
        set(values) {
            field = values
            wheel.displayedValues = values?.map { it.label }?.toTypedArray()
        }

    val currentValue: T?
        get() = displayedValues?.getOrNull(wheel.value - wheel.minValue)

    /** The label of the selected entry; setting a label not in the list changes nothing. */
    var value: String?
        get() = currentValue?.label
        set(label) {
            val index = displayedValues?.indexOfFirst { it.label == label } ?: -1
            if (index >= 0) wheel.value = index + wheel.minValue
        }

    fun setWrapSelectorWheel(wrap: Boolean) {
        wheel.wrapSelectorWheel = wrap
    }

    fun setOnValueChangedListener(listener: OnValueChangedListener?) {
        wheel.setOnValueChangedListener { _, oldVal, newVal ->
            listener?.onValueChanged(
                this,
                displayedValues?.getOrNull(oldVal - wheel.minValue),
                displayedValues?.getOrNull(newVal - wheel.minValue)
            )
        }
    }
}
